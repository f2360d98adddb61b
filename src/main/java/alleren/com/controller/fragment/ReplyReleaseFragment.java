/*
 * Lets the user post a reply to an existing comment, reusing the comment-release layout with its
 * own hint and title. commentId is read once at setup. replyUserId is read from the same bundle on
 * each tap. Text that is not empty goes through CommentUtil.releaseReply. When the first message
 * contains the reply-success text, it broadcasts "update_exam_comment" and closes the activity.
 */
package alleren.com.controller.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.belrovio.interfaces.CommonBack;
import com.belrovio.ui.fragment.BaseFragment;
import com.belrovio.util.BroadcastUtil;
import com.belrovio.util.ToastUtil;

import alleren.com.CommentUtil;
import alleren.com.ModelUserUtil;
import alleren.modelquestion.R;

public class ReplyReleaseFragment extends BaseFragment {

    private EditText etContent;

    @Override
    protected int setContentView() {
        return R.layout.fragment_comment_release;
    }

    @Override
    protected void lazyLoad() {
        ImmersionBar(true, "#ffffff");
        etContent = findView(R.id.etContent);
        // The shared layout's hint is replaced so the field asks for reply text.
        etContent.setHint("请编辑回复内容");

        findView(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ((TextView) findView(R.id.title)).setText("发布回复");
        ((TextView) findView(R.id.btn_right)).setVisibility(View.GONE);

        Intent intent = activity.getIntent();
        // The host intent must carry "bundle". It is captured by the submit listener below.
        Bundle bundle = intent.getBundleExtra("bundle");
        // Defaults to -1 when absent, and is then sent as the string "-1".
        final int commentId = bundle.getInt("commentId", -1);
        findView(R.id.btnSummit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes input that is only whitespace count as empty.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请编辑发布内容");
                } else {
                    // Read at tap time, so it is null if the bundle lacks "replyUserId".
                    String replyUserId = bundle.getString("replyUserId");
                    CommentUtil.getInstance().releaseReply(ModelUserUtil.getInstance().rsaAppId(),
                            ModelUserUtil.getInstance().rsaUserId(), replyUserId, content, String.valueOf(commentId),
                            new CommonBack() {
                                @Override
                                public void success(String... msg) {
                                    // Success depends only on this substring in msg[0]. Any other
                                    // success text shows the failure toast.
                                    if (msg[0].contains("回复成功")) {
                                        // Uses the same action as comment posting, so one receiver
                                        // covers both.
                                        Intent intent1 = new Intent("update_exam_comment");
                                        BroadcastUtil.sendDataChangeBroadcast(activity, intent1);
                                        activity.finish();
                                    } else ToastUtil.show("回复失败");
                                }

                                @Override
                                public void fail(String msg) {
                                    // The message from CommentUtil is shown unchanged.
                                    ToastUtil.show(msg);
                                }
                            });
                }
            }
        });
    }
}
