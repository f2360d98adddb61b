/*
 * Lets a user rate and review one object whose type, id and name arrive as intent extras, then
 * posts the review. lazyLoad binds the views and reads those extras, so onClick relies on it
 * having run. Submitting checks for text and a star score and shows the loading dialog while the
 * request runs. On success it finishes the activity with RESULT_OK.
 */
package cyvetix.com.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.R;
import cyvetix.com.bean.CommentBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.bean.User;
import cyvetix.com.task.UserTask;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class CommentPublishFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_tip;
    private RatingBar ratingBar;
    private EditText etEvaluateContent;
    private CommentBean bean = new CommentBean();
    /**
     * type and commentObject come from the "type" and "object" extras, defaulting to -1 and 0 when
     * absent; both are sent as strings.
     */
    private int type;
    private long commentObject;
    private String commentObjectName;

    @Override
    protected int setContentView() {
        return R.layout.fragment_comment_publish;
    }

    @Override
    protected void lazyLoad() {
        ImmersionBar(true, "#ffffff");
        ratingBar = (RatingBar) findView(R.id.rb_star);
        etEvaluateContent = (EditText) findView(R.id.et_evaluate_content);
        tv_tip = (TextView) findView(R.id.tv_tip);
        TextView tvSubject = (TextView) findView(R.id.tv_subject);
        Intent intent = activity.getIntent();
        type = intent.getIntExtra("type", -1);
        commentObject = intent.getLongExtra("object", 0);
        commentObjectName = intent.getStringExtra("objectName");
        tvSubject.setText(commentObjectName);
        setCenterTitle("发布评论");
        rightButton().setVisibility(View.GONE);
        backClick();
        findView(R.id.tv_summit).setOnClickListener(this);

        // A step of 1.0 limits ratings to whole stars, so a rating below 0.5 can only mean none
        // was chosen.
        ratingBar.setStepSize(1.0f);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_summit:
                // Content is trimmed first, so text made only of spaces counts as empty.
                String content = etEvaluateContent.getText().toString().trim();
                float score = ratingBar.getRating();

                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("亲，您忘写评价内容了，快去写点东西吧！");
                    return;
                }
                // With whole-star steps this check catches a rating of 0.
                if (score < 0.5) {
                    ToastUtil.show("亲，您忘记打分了！");
                    return;
                }

                User user = UserTask.getInstance().getUser();

                Map<String, String> map = new HashMap<>();
                // The score is sent in float form, so four stars goes out as "4.0".
                map.put("comment_star", String.valueOf(score));
                map.put("comment_content", content);
                map.put("comment_user_id", user.getUser_id() + "");
                map.put("comment_object_name", commentObjectName);
                map.put("comment_type", type + "");
                map.put("comment_object", commentObject + "");
                // The dialog is dismissed in both the error and the response callback, so it never
                // stays up after the request ends.
                loadDialog.show();
                OkHttpUtils.post().params(map)
                        .url("https://www.exam-guide.example/kzbd/comment/publish")
                        .build()
                        .execute(new StringCallback() {
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                loadDialog.dismiss();
                                ToastUtil.show("评价失败，请检查网络");
                            }

                            @Override
                            public void onResponse(String response, int id) {
                                loadDialog.dismiss();
                                if (!TextUtils.isEmpty(response)) {
                                    RetStringResult result = JsonUtil.fromJson(response, RetStringResult.class);
                                    if (result.isOk()) {
                                        ToastUtil.show("评价成功！");
                                        // RESULT_OK tells the launching activity the comment was
                                        // accepted, just before this screen closes.
                                        activity.setResult(Activity.RESULT_OK);
                                        activity.finish();
                                    } else {
                                        ToastUtil.show(result.getMessage());
                                    }
                                } else {
                                    // An empty body is treated as a failure, and the user is asked
                                    // to retry.
                                    ToastUtil.show("评价失败，请重试！");
                                }
                            }
                        });
                break;
        }
    }


}
