/*
 * Lists comments for one subject and lets a logged-in user like one. The comments are filtered by
 * type, check and show flags taken from the launching intent's "bean" bundle. getDialog sets up
 * the title bar and reads that bundle, so setParams depends on it having run first. parseNetData
 * unpacks the reply data into CommentBean rows, each showing avatar, name, stars, location and
 * content. Tapping a row posts a like, and on success the row's icon view is triggered; its state
 * listener adjusts the visible count.
 */
package cyvetix.com.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import cyvetix.com.R;
import cyvetix.com.activity.MineTestCardActivity;
import cyvetix.com.bean.CommentBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.newkzbd.widget.iconcountview.IconCountView;
import cyvetix.com.task.UserTask;
import cyvetix.com.utils.ApiKit;
import cyvetix.com.utils.CommonUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

import alleren.com.view.StarBarView;

public class CommentListFragment extends BaseListFragment<CommentBean> implements View.OnClickListener {
    /**
     * Assigned in getDialog from the intent extra "bean"; setParams reads it, so it must be set by
     * then.
     */
    private Bundle bundle;

    @Override
    protected String getPath() {
        return "https://www.exam-guide.example/kzbd/comment/list";
    }

    @Override
    protected int setContentView() {
        ImmersionBar(true, "#ffffff");
        return R.layout.activity_common_list;
    }

    @Override
    protected void setParams() {
        // Filter values are copied as strings straight from the bundle; a key the bundle lacks
        // puts null into the map.
        map.put("int3", bundle.getString("commentType"));
        map.put("int4", bundle.getString("commentCheck"));
        map.put("int5", bundle.getString("commentShow"));
        map.put("subjectId", bundle.getString("subjectId"));
        // userId is an empty string when nobody is logged in.
        map.put("userId", String.valueOf(UserTask.getInstance().getUser() == null ? "" : UserTask.getInstance().getUser().getUser_id()));
    }

    @Override
    protected CommonAdapter<CommentBean> getAdapter() {
        return new CommonAdapter<CommentBean>(getActivity(), list, R.layout.item_list_comment_app) {
            @Override
            public void convert(ViewHolder h, final CommentBean item, int position) {
                CommonUtil.loadImage((ImageView) h.getView(R.id.iv_head), item.getComment_user_image(), R.mipmap.default_head_icon);
                // The display name falls back from nickname to a masked phone number, then to a
                // fixed placeholder name when neither is usable.
                if (!TextUtils.isEmpty(item.getComment_user_nick())) {
                    h.setText(R.id.tv_nick, item.getComment_user_nick());
                } else {
                    if (!TextUtils.isEmpty(item.getComment_user_phone()) && item.getComment_user_phone().length() >= 11) {
                        // Keeps the first five characters and the characters at positions 9 and 10
                        // of a number of at least 11 characters: "12345678901" becomes
                        // "12345****01". For longer strings the kept tail is still positions 9 and
                        // 10.
                        h.setText(R.id.tv_nick, item.getComment_user_phone().substring(0, 5) + "****" + item.getComment_user_phone().substring(9, 11));
                    } else {
                        h.setText(R.id.tv_nick, "路人甲");
                    }
                }
                StarBarView starBarView = (StarBarView) h.getView(R.id.rb_star);
                starBarView.setStarRating(item.getComment_star());
                h.setText(R.id.tv_city, item.getComment_user_province() + "-" + item.getComment_user_city());
                h.setText(R.id.tv_object_name, item.getComment_object_name());
                final TextView tv_content = (TextView) h.getView(R.id.tv_content);
                tv_content.setText(item.getComment_content());
                tv_content.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping the text raises the line limit to 100 so a collapsed comment can
                        // be read in full; nothing shrinks it back.
                        tv_content.setMaxLines(100);
                    }
                });
                final TextView tvPraiseCount = (TextView) h.getView(R.id.tv_praise_count);
                tvPraiseCount.setText(String.valueOf(item.getComment_praise_count()));
                final IconCountView iconView = (IconCountView) h.getView(R.id.icon_view);
                // The icon's initial state comes only from whether this comment's id is non-null.
                if (list.get(position).getId() != null) {
                    iconView.setState(true);
                } else {
                    iconView.setState(false);
                }

                iconView.setOnStateChangedListener(new IconCountView.OnSelectedStateChangedListener() {
                    @Override
                    public void select(boolean isUp) {
                        // The count is read back from the TextView rather than the bean, so
                        // repeated toggles build on what is shown: 7 becomes 8 when isUp is true
                        // and 6 otherwise. The text parses because it is only ever set from
                        // String.valueOf of an integer.
                        int countNum = Integer.parseInt(tvPraiseCount.getText().toString());
                        if (isUp) {
                            countNum++;
                        } else {
                            countNum--;
                        }
                        tvPraiseCount.setText(String.valueOf(countNum));
                    }
                });
                // The like request is sent when the whole row is tapped, not just the icon.
                h.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        User user = UserTask.getInstance().getUser();
                        // Liking needs a logged-in user
                        if (user == null) {
                            return;
                        }
                        OkHttpUtils
                                .post()
                                .url(ApiKit.getInstance().like())
                                .addParams("userId", String.valueOf(user.getUser_id()))
                                .addParams("commentId", String.valueOf(item.getComment_id()))
                                .build()
                                .execute(new StringCallback() {
                                    @Override
                                    public void onError(Call call, Exception e, int id) {
                                        ToastUtil.show("点赞失败！！");
                                    }

                                    @Override
                                    public void onResponse(String response, int id) {
                                        try {
                                            JSONObject ob = new JSONObject(response);
                                            ob.getString("msg");
                                            String state = ob.getString("state");
                                            // Only state "ok" calls iconView.onclick(). Any other
                                            // state, a network error or unparsable JSON shows the
                                            // failure toast instead, and the icon is not touched.
                                            if (state.equals("ok")) {
                                                iconView.onclick();
                                            } else {
                                                ToastUtil.show("点赞失败！！");
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                            ToastUtil.show("点赞失败！！");
                                        }
                                    }
                                });
                    }
                });
            }
        };
    }

    /**
     * Besides supplying the loading dialog, this sets the title, wires the right button to onClick
     * and loads the filter bundle that setParams needs.
     */
    @Override
    protected CustomProgress getDialog() {
        backClick();
        setCenterTitle("评价列表");
        rightButton().setText("我要评价");
        rightButton().setOnClickListener(this);
        bundle = activity.getIntent().getBundleExtra("bean");
        return new CustomProgress(getActivity());
    }

    @Override
    protected List<CommentBean> getLocalList() {
        return null;
    }

    @Override
    protected List<CommentBean> parseNetData(String json) {
        List<CommentBean> list;
        // The reply's status is not checked: any non-null wrapper has its data parsed into the
        // list, and a null wrapper returns null.
        RetStringResult retResult = JsonUtil.fromJson(json, RetStringResult.class);
        if (retResult != null) {
            TypeToken<ArrayList<CommentBean>> typeToken = new TypeToken<ArrayList<CommentBean>>() {
            };
            list = (List<CommentBean>) JsonUtil.fromJson(retResult.getData(), typeToken);
        } else {
            return null;
        }
        return list;
    }

    @Override
    protected int getLoadType() {
        return 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The right title button, labelled for writing a review, opens MineTestCardActivity.
            case R.id.btn_right:
                Intent intent = new Intent(activity, MineTestCardActivity.class);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
