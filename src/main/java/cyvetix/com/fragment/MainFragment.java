/*
 * Home screen that binds a Banner carousel, a comment list and a two-page ViewFlipper of promotion
 * views, then starts two independent requests. setBanner fetches banner entries through
 * CommonTask. Its callback builds image-URL and title lists, index-aligned with the entries, which
 * drive both the display and the click handling. getCommentList posts a fixed first-page query
 * with OkHttp and fills the list through a CommonAdapter. The two callbacks touch separate views,
 * so their completion order does not matter.
 */
package cyvetix.com.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrovio.adapter.CommonAdapter;
import com.belrovio.adapter.ViewHolder;
import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JsonUtil;
import com.google.gson.reflect.TypeToken;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.activity.ApplyActivity;
import cyvetix.com.activity.CommentListActivity;
import cyvetix.com.activity.MineTestCardActivity;
import cyvetix.com.activity.QuestionStudyActivity;
import cyvetix.com.bean.CommentBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.SplashBean;
import cyvetix.com.interfaces.CommonCallBack;
import cyvetix.com.task.CommonTask;
import cyvetix.com.task.GlideImageLoader;
import cyvetix.com.task.IntentTask;
import cyvetix.com.utils.CommonUtil;
import com.belrovio.util.ListUtils;
import com.belrovio.util.ToastUtil;
import cyvetix.com.view.ScrollListView;

import okhttp3.Call;

public class MainFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Configured and started only inside the banner success callback; if that request fails, the
     * banner is never configured.
     */
    private Banner banner;
    private ScrollListView comment_listView;

    @Override
    protected void lazyLoad() {
        // This id comes from the library module's R class, not the app's.
        banner = (Banner) findView(com.belrovio.R.id.banner);
        comment_listView = (ScrollListView) findView(R.id.comment_listView);
        findView(R.id.rl_doQuestion).setOnClickListener(this);
        findView(R.id.rl_comment).setOnClickListener(this);
        // Only view1's two areas get click listeners; view2 is added for display only.
        ViewFlipper vf = (ViewFlipper) findView(R.id.vf);
        View view1 = View.inflate(activity, R.layout.view_advertisement01, null);
        View view2 = View.inflate(activity, R.layout.view_advertisement02, null);
        vf.addView(view1);
        vf.addView(view2);
        view1.findViewById(R.id.ll_comment_card).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTask.getInstance().jumpActivity(activity, MineTestCardActivity.class);
            }
        });
        view1.findViewById(R.id.ll_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentTask.getInstance().jumpActivity(activity, ApplyActivity.class);
            }
        });
        setBanner("default");
        getCommentList();
    }


    private void setBanner(String bannerPosition) {
        CommonTask.getInstance().loadBanner(activity,getClass().getSimpleName(),bannerPosition, 5, new CommonCallBack() {
            @Override
            public void success(String... data) {
                // bannerList, titles and banners are filled in the same loop, so index i refers to
                // the same entry in all three. The click handler relies on this.
                final ArrayList<String> bannerList = new ArrayList<>();//轮播图图片
                final ArrayList<String> titles = new ArrayList<>();//轮播图标题
                TypeToken<ArrayList<SplashBean>> collectionType = new TypeToken<ArrayList<SplashBean>>() {
                };
                Logger.getDefaultLogger().e(data[0]);
                System.out.println(data[0]);
                // The TypeToken keeps the generic element type, so each array item is deserialized
                // as a SplashBean.
                final List<SplashBean> banners = JsonUtil.fromJson(data[0], collectionType);

                for (int i = 0; i < banners.size(); i++) {
                    SplashBean splash = banners.get(i);
                    String url = splash.getSplash_image_url();
                    // 相对路径的图片补全服务器地址
                    if (TextUtils.isEmpty(url)||!url.startsWith("http")){
                        bannerList.add("http://www.exam-app.example/files/images/banner" + url);
                    }else {
                        bannerList.add(url);
                    }
                    titles.add(splash.getSplash_title());
                }
                // One title is added per entry, so this list is empty only when no banners came
                // back; then the title-less style number is used instead.
                if (!ListUtils.isEmpty(titles)) {
                    banner.setBannerStyle(5);
                    banner.setBannerTitles(titles);
                } else {
                    banner.setBannerStyle(1);
                }
                banner.setImageLoader(new GlideImageLoader());
                banner.setImages(bannerList);
                banner.setBannerAnimation(Transformer.Default);
                banner.isAutoPlay(true);
                banner.setDelayTime(5000);
                banner.setIndicatorGravity(7);
                banner.setOffscreenPageLimit(5);
                banner.setOnBannerListener(new OnBannerListener() {
                    @Override
                    public void OnBannerClick(int position) {
                        Logger.getDefaultLogger().e("轮播位置：" + position);
                        // position indexes banners and bannerList together. An entry with no web
                        // link opens its own image; otherwise its web link opens, with
                        // splash_data5 as the third argument.
                        SplashBean splash = banners.get(position);
                        String webUrl = splash.getSplash_web_url();
                        if (TextUtils.isEmpty(webUrl)) {
                            String url = bannerList.get(position);
                            IntentTask.getInstance().jumpImageActivity(activity, url,0);
                        } else {
                            IntentTask.getInstance().jumpUserWebActivity(getActivity(), webUrl, splash.getSplash_data5(),false);
                        }
                    }
                });
                // start() runs last, after all the settings above have been applied.
                banner.start();
            }

            // A failed banner load is ignored silently.
            @Override
            public void fail(int code, String msg) {

            }

        });
    }


    @Override
    public void onClick(View v) {
        // The bundle is filled and used only by the comment-list branch.
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.rl_doQuestion://我做题
                IntentTask.getInstance().jumpActivity(activity, QuestionStudyActivity.class);
                break;
            case R.id.rl_comment://评价列表
                // The extras are all strings: a page size of ten plus three flags set to "1".
                bundle.putString("pageSize", "10");
                bundle.putString("commentType", "1");
                bundle.putString("commentCheck", "1");
                bundle.putString("commentShow", "1");
                IntentTask.getInstance().jumpActivity(activity, CommentListActivity.class, bundle);
                break;
        }
    }



    @Override
    protected int setContentView() {
        return R.layout.fragment_main;
    }


    /**
     * Requests page 1 with five comments and sets the int3, int4 and int5 flags to "1". The full
     * list opened from onClick asks for ten per page instead.
     */
    private void getCommentList() {
        Map<String, String> map = new HashMap<>();
        map.put("pageNow", "1");
        map.put("pageSize", "5");
        map.put("int3", "1");
        map.put("int4", "1");
        map.put("int5", "1");
        OkHttpUtils.post().params(map).url("https://www.exam-app.example/kzbd/comment/list").build()
                .execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Logger.getDefaultLogger().e(e);
                        ToastUtil.show("获取评论列表失败");
                    }

                    @Override
                    public void onResponse(RetStringResult ret, int id) {
                        if (null != ret) {
                            if (ret.isOk()) {
                                TypeToken<ArrayList<CommentBean>> typeToken = new TypeToken<ArrayList<CommentBean>>() {};
                                // ret.getData() is itself a JSON string, which is parsed a second
                                // time into CommentBean items.
                                final List<CommentBean> list = JsonUtil.fromJson(ret.getData(), typeToken);
                                // Each successful response builds a new adapter that replaces any
                                // existing one.
                                CommonAdapter<CommentBean> adapter = new CommonAdapter<CommentBean>(activity, list, R.layout.item_list_card_evaluate) {
                                    @Override
                                    public void convert(ViewHolder holder, CommentBean comment, int position) {
                                        CommonUtil.loadImage((ImageView) holder.getView(R.id.iv_head), comment.getComment_user_image(), R.mipmap.default_head_icon);

                                        // The display name falls back in this order: nickname,
                                        // then masked phone (only if it has at least 11
                                        // characters), then a fixed placeholder. For example,
                                        // "12345678901" becomes "12345****01": characters 0 to 4,
                                        // four asterisks, then characters 9 and 10.
                                        if (!TextUtils.isEmpty(comment.getComment_user_nick())){
                                            holder.setText(R.id.tv_nick, comment.getComment_user_nick());
                                        }else if (!TextUtils.isEmpty(comment.getComment_user_phone()) && comment.getComment_user_phone().length() >= 11){
                                            holder.setText(R.id.tv_nick, comment.getComment_user_phone().substring(0, 5) + "****" + comment.getComment_user_phone().substring(9, 11));
                                        }else {
                                            holder.setText(R.id.tv_nick, "路人甲");
                                        }

                                        RatingBar ratingBar = (RatingBar) holder.getView(R.id.rb_star);
                                        ratingBar.setRating(comment.getComment_star());
                                        // Indicator mode makes the rating bar read-only.
                                        ratingBar.setIsIndicator(true);
                                        // Province and city are joined with "-" as they come, so
                                        // an empty value leaves a bare dash on one side.
                                        holder.setText(R.id.tv_city, comment.getComment_user_province()+"-"+comment.getComment_user_city());
                                        holder.setText(R.id.tv_content, comment.getComment_content());
                                        holder.setText(R.id.tv_object_name, comment.getComment_object_name());
                                        TextView tvTime = (TextView) holder.getView(R.id.tv_time);
                                        tvTime.setText(comment.getComment_check_time());
                                        // The time text is still set, but its view is hidden, so
                                        // it never appears.
                                        tvTime.setVisibility(View.GONE);
                                    }
                                };
                                comment_listView.setAdapter(adapter);
                            } else {
                                ToastUtil.show(ret.getMessage());
                            }
                        } else {
                            ToastUtil.show("获取评论失败");
                        }
                    }
                });
    }
}
