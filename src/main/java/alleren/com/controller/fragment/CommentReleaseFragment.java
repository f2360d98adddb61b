/*
 * Lets the user post a comment on a product. It reads productId from the host activity's "bundle"
 * extra. On tap it checks the trimmed text and sends it through CommentUtil.releaseComment, along
 * with the values from rsaAppId and rsaUserId. When the first reply message contains the success
 * text, it broadcasts "update_exam_comment" and closes the activity. Otherwise it shows a toast.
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

import java.util.Arrays;

import alleren.com.CommentUtil;
import alleren.com.ModelUserUtil;
import alleren.modelquestion.R;

public class CommentReleaseFragment extends BaseFragment {

    /**
     * Bound once in lazyLoad and read again on each submit tap.
     */
    private EditText etContent;

    @Override
    protected int setContentView() {
        return R.layout.fragment_comment_release;
    }

    @Override
    protected void lazyLoad() {
        // Sets a white status bar for this screen.
        ImmersionBar(true, "#ffffff");

        etContent = findView(R.id.etContent);

        findView(R.id.back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
        ((TextView) findView(R.id.title)).setText("发布评论");
        ((TextView) findView(R.id.btn_right)).setVisibility(View.GONE);

        Intent intent = activity.getIntent();
        // The host intent must carry "bundle", since getString is called on it directly. productId
        // is read once here and captured by the submit listener.
        Bundle bundle = intent.getBundleExtra("bundle");
        String productId = bundle.getString("productId");
        findView(R.id.btnSummit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes text that is only spaces count as empty, so it gets the prompt
                // instead of a request.
                String content = etContent.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.show("请编辑发布内容");
                } else {
                    CommentUtil.getInstance().releaseComment(ModelUserUtil.getInstance().rsaAppId(),
                            ModelUserUtil.getInstance().rsaUserId(), content, productId,
                            new CommonBack() {
                                @Override
                                public void success(String... msg) {
                                    System.out.println("msg:" + Arrays.toString(msg));
                                    // Success is judged only by this substring in the first
                                    // message, so msg needs at least one element. Any other text
                                    // reaching success() still shows the failure toast.
                                    if (msg[0].contains("发布成功")) {
                                        // Receivers registered for this action can reload their
                                        // comment data before this screen closes.
                                        Intent intent1 = new Intent("update_exam_comment");
                                        BroadcastUtil.sendDataChangeBroadcast(activity, intent1);
                                        activity.finish();
                                    } else ToastUtil.show("发布失败");
                                }

                                @Override
                                public void fail(String msg) {
                                    // The failure text from CommentUtil is shown as is.
                                    ToastUtil.show(msg);
                                }
                            });
                }
            }
        });
    }
}
