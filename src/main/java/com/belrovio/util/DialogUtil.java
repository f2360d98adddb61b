/*
 * Shows the app's standard dialogs: a one-button notice, a confirm/cancel prompt and a
 * tap-to-close image popup. Callers reach it through getInstance. Each show method builds a fresh
 * dialog and fills a blank title or button text from string resources through ResUtil. It wires
 * the clicks so the dialog is dismissed before any callback runs, and calls show last.
 */
package com.belrovio.util;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.belrovio.R;
import com.belrovio.interfaces.OnClickBack;
import com.belrovio.interfaces.OnOkCancelListener;
import com.belrovio.ui.dialog.DialogSure;
import com.belrovio.ui.dialog.DialogTwo;
import com.belrovio.util.glide.GlideUtil;

public class DialogUtil {
    /**
     * Holder idiom: the single DialogUtil is created when getInstance first touches this class.
     */
    private static class DialogUtilHolder {
        private final static DialogUtil dialogUtil = new DialogUtil();
    }

    private DialogUtil() {
    }

    public static DialogUtil getInstance() {
        return DialogUtilHolder.dialogUtil;
    }


    /**
     *
     * @param activity
     * @param title 标题
     * @param message 描述
     * @param btnText 按钮文字
     * @param isFinish 点击后是否关闭页面
     * @param onClickBack 按钮点击事件
     */
    public void showDialogSure(final Activity activity, final String title, final String message, final String btnText
            , final boolean isFinish, final OnClickBack onClickBack) {
        // TextUtils.isEmpty treats null and "" alike, so either falls back to the resource text.
        final DialogSure dialogSure = new DialogSure(activity, TextUtils.isEmpty(title) ? ResUtil.getString(R.string.
                text_tip) : title, message);
        // Neither back nor an outside touch closes the dialog, so the button is the only way out
        // and its callback always decides what follows.
        dialogSure.setCancelable(false);
        dialogSure.setCanceledOnTouchOutside(false);
        dialogSure.getSureTextView().setText(TextUtils.isEmpty(btnText) ? ResUtil.getString(R.string.text_close) :
                btnText);
        dialogSure.getSureTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses before finishing the activity, so the window is closed while its
                // activity is still alive. The callback runs last and is skipped when null.
                dialogSure.dismiss();
                if (isFinish) {
                    activity.finish();
                }
                if (onClickBack != null) {
                    onClickBack.click();
                }
            }
        });
        dialogSure.show();
    }

    /**
     * 通用对话框带确定取消
     *
     * @param activity
     * @param title         标题
     * @param message       描述
     * @param okText        确定按钮文字
     * @param cancelText    取消按钮文字
     * @param onOkCancelListener
     */
    public void showDialogTwo(final Activity activity, final String title, final String message, final String okText
            , final String cancelText, final OnOkCancelListener onOkCancelListener) {
        // Same defaulting as showDialogSure, with separate fallbacks for the confirm and cancel
        // labels.
        final DialogTwo dialogTwo = new DialogTwo(activity, TextUtils.isEmpty(title) ? ResUtil.getString(R.string.
                text_tip) : title, message);
        dialogTwo.setCancelable(false);
        dialogTwo.setCanceledOnTouchOutside(false);
        dialogTwo.getSureTextView().setText(TextUtils.isEmpty(okText) ? ResUtil.getString(R.string.label_ok) : okText);
        dialogTwo.getCancelView().setText(TextUtils.isEmpty(cancelText) ? ResUtil.getString(R.string.label_cancel) :
                cancelText);
        dialogTwo.getSureTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTwo.dismiss();
                // The listener is called without a null check, so callers must pass a non-null
                // one; each button calls exactly one of its two methods.
                onOkCancelListener.okClick();
            }
        });
        dialogTwo.getCancelView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogTwo.dismiss();
                onOkCancelListener.cancelClick();
            }
        });
        dialogTwo.show();
    }


    /**
     * 显示图片对话框
     *
     * @param imgUrl
     */
    public void showImageDialog(final Activity activity, final String imgUrl) {
        // Uses a plain Dialog with a custom style and layout rather than the DialogSure or
        // DialogTwo classes.
        final Dialog dialog = new Dialog(activity, R.style.edit_AlertDialog_style);
        dialog.setContentView(R.layout.dialog_image_red_bag);
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        // GlideUtil shows the loading_image placeholder while the image at imgUrl loads.
        GlideUtil.loadImage(image, imgUrl, R.mipmap.loading_image);
        dialog.setCanceledOnTouchOutside(true);// 点击外部窗口，窗口正常关闭；
        Window window = dialog.getWindow();
        WindowManager.LayoutParams m = window.getAttributes();
        // Offsets the window by 0 horizontally and 40 vertically. onWindowAttributesChanged then
        // applies the changed parameters.
        m.x = 0;
        m.y = 40;
        dialog.onWindowAttributesChanged(m);
        // Tapping the image or touching outside the window both close the dialog.
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
