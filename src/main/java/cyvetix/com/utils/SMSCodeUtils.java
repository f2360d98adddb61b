/*
 * Runs the SMS verification-code flow. After the phone number passes validation, a dialog shows a
 * server-fetched image captcha and an input field, and the captcha image is refetched each time it
 * is tapped. Confirming sends the phone, action and typed captcha to the SMS endpoint, showing the
 * optional progress dialog during the request and hiding it on either outcome. Only a successful
 * response disables the trigger button and starts a 60-second countdown on it.
 */
package cyvetix.com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.ui.view.CustomProgress;
import com.belrovio.util.CountDownTimer;
import com.belrovio.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import cyvetix.com.R;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.bean.RetStringResult;

import okhttp3.Call;

/**
 * 获取短信验证码：先弹出图形验证码（点击图片换一张），填对后发送短信，并在按钮上倒计时 60 秒
 */
public class SMSCodeUtils {

    public static void showCodeImage(final Activity activity, final CustomProgress loadDialog, final String phone,
                                     final TextView codeButton, final String action) {
        // An invalid number stops here with a toast, so no captcha image is requested and no
        // dialog appears.
        if (!AccountValidatorUtil.isMobile(phone)) {
            ToastUtil.show(R.string.error_phone);
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        final ImageView ivCode = new ImageView(activity);
        final EditText etCode = new EditText(activity);
        etCode.setHint("请输入图中的验证码");
        // The captcha image fills the width with a fixed height of 150 pixels; the input field
        // below it uses default layout parameters.
        layout.addView(ivCode, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 150));
        layout.addView(etCode);
        // The first image is requested as soon as the dialog is built; each tap requests another
        // one for the same phone.
        loadCodeImage(phone, ivCode);
        ivCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadCodeImage(phone, ivCode);
            }
        });
        new AlertDialog.Builder(activity)
                .setTitle("图形验证码")
                .setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The AlertDialog closes on any button press, so an empty entry only shows
                        // a toast and the user has to open the flow again.
                        String code = etCode.getText().toString().trim();
                        if (TextUtils.isEmpty(code)) {
                            ToastUtil.show("请输入图形验证码");
                        } else {
                            sendSmsCode(loadDialog, phone, code, codeButton, action);
                        }
                    }
                })
                .show();
    }

    private static void loadCodeImage(String phone, final ImageView ivCode) {
        // The current-millisecond "time" parameter gives every captcha request a distinct URL.
        OkHttpUtils.get().url(ConstantsBean.GET_SMS_IMAGE_CODE).addParams("key1", phone)
                .addParams("time", String.valueOf(System.currentTimeMillis()))
                .build().execute(new BitmapCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("获取图形验证码失败，点击图片重试");
            }

            @Override
            public void onResponse(Bitmap response, int id) {
                // On error the previously shown image, if any, stays in place.
                ivCode.setImageBitmap(response);
            }
        });
    }

    private static void sendSmsCode(final CustomProgress loadDialog, String phone, String imageCode,
                                    final TextView codeButton, String action) {
        // loadDialog may be null; both callbacks check for null and for isShowing before
        // dismissing.
        if (loadDialog != null) {
            loadDialog.show();
        }
        OkHttpUtils.post().url(ConstantsBean.GET_SMS_NEW_CODE)
                .addParams("key1", phone)
                .addParams("key2", action)
                .addParams("key3", imageCode)
                .build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                ToastUtil.show("获取验证码失败");
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if (loadDialog != null && loadDialog.isShowing()) {
                    loadDialog.dismiss();
                }
                // The server's message is shown whether or not the request succeeded, but the
                // countdown starts only when isOk is true.
                ToastUtil.show(response.getMessage());
                if (response.isOk()) {
                    startTime(codeButton);
                }
            }
        });
    }

    private static void startTime(final TextView codeButton) {
        // The button is disabled before the timer starts, so it cannot trigger another request
        // until onFinish enables it again.
        codeButton.setEnabled(false);
        new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division shows whole seconds left; for example, 59500 ms remaining shows
                // as 59.
                codeButton.setText(millisUntilFinished / 1000 + "s后重获");
            }

            @Override
            public void onFinish() {
                codeButton.setEnabled(true);
                codeButton.setText("重新获取");
            }
        }.start();
    }
}
