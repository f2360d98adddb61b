/*
 * Builds and shows ready-made dialogs and a popup window from layout resources: two-button confirm
 * dialogs, a payment-method picker, a full-screen tip and an image-source chooser. Each factory
 * inflates its layout, fills the text views, shows the dialog, wires the clicks to the caller's
 * callback and returns a dialog that is already showing. Button listeners either dismiss first and
 * then call back, or only call back and leave closing to the caller. Where a width is set, it is
 * applied to the dialog window after show(), as 85 percent of the screen width reported by
 * CommonUtil.
 */
package cyvetix.com.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belrovio.interfaces.OnButtonClick;
import com.belrovio.interfaces.OnPaySelectClick;

import cyvetix.com.R;
import cyvetix.com.utils.CommonUtil;

public class CommonDialog {

    /**
     * Shows a confirm dialog whose two buttons both close it and then report the tap; button01 is
     * the tv_cancel view and button02 the tv_ok view in the layout.
     */
    public static AlertDialog getDialog(Activity context, final String title, String content, final String button01Text, String button02Text, final OnButtonClick OnButtonClick) {
        AlertDialog dialog;
        View viewDialog;
        Window dialogWindow;//dialog窗口
        WindowManager.LayoutParams lp;//设置窗口属性
        // create() builds the dialog without showing it, so the inflated view can be attached
        // before show().
        dialog = new AlertDialog.Builder(context).create();
        viewDialog = View.inflate(context, R.layout.dialog_common, null);

        TextView tv_button01 = viewDialog.findViewById(R.id.tv_cancel);
        tv_button01.setText(button01Text);
        TextView tv_button02 = viewDialog.findViewById(R.id.tv_ok);
        tv_button02.setText(button02Text);
        TextView tv_content = viewDialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        tv_title.setText(title);

        dialog.setView(viewDialog);
        dialog.show();

        tv_button01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Dismiss runs before the callback, so the callback may open another dialog; if
                // this one was already closed, dismiss is skipped but the callback still runs.
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                OnButtonClick.button01ClickListener();
            }
        });
        tv_button02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                OnButtonClick.button02ClickListener();
            }
        });

        dialogWindow = dialog.getWindow();
        lp = dialogWindow.getAttributes();

        // Example: a 1080-pixel-wide screen gives (int)(1080 * 0.85) = 918 pixels, and the cast
        // drops any fraction.
        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.85);//设置宽度
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Same layout and wiring as getDialog, but neither button dismisses the dialog, so the caller
     * must keep the returned dialog and close it when its callback decides to.
     */
    public static AlertDialog getDialogNoClose(Activity context, final String title, String content, final String button01Text, String button02Text, final OnButtonClick OnButtonClick) {
        AlertDialog dialog;
        View viewDialog;
        Window dialogWindow;//dialog窗口
        WindowManager.LayoutParams lp;//设置窗口属性
        dialog = new AlertDialog.Builder(context).create();
        viewDialog = View.inflate(context, R.layout.dialog_common, null);

        TextView tv_button01 = viewDialog.findViewById(R.id.tv_cancel);
        tv_button01.setText(button01Text);
        TextView tv_button02 = viewDialog.findViewById(R.id.tv_ok);
        tv_button02.setText(button02Text);
        TextView tv_content = viewDialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        tv_title.setText(title);

        dialog.setView(viewDialog);
        dialog.show();

        tv_button01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // No dismiss here: the dialog stays open and every further tap calls the callback
                // again.
                OnButtonClick.button01ClickListener();
            }
        });
        tv_button02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                OnButtonClick.button02ClickListener();
            }
        });

        dialogWindow = dialog.getWindow();
        lp = dialogWindow.getAttributes();

        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.85);//设置宽度
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Shows the pay layout with two radio buttons; cancel closes it and calls
     * button01ClickListener, ok closes it and passes the chosen payment label to
     * button02ClickListener.
     */
    public static AlertDialog getPayDialog(Activity context, final String title, String content, final String button01Text, String button02Text, final OnPaySelectClick OnPaySelectClick) {
        AlertDialog dialog;
        View viewDialog;
        Window dialogWindow;//dialog窗口
        WindowManager.LayoutParams lp;//设置窗口属性
        dialog = new AlertDialog.Builder(context).create();
        viewDialog = View.inflate(context, R.layout.dialog_pay, null);

        TextView tv_button01 = viewDialog.findViewById(R.id.tv_cancel);
        tv_button01.setText(button01Text);
        TextView tv_button02 = viewDialog.findViewById(R.id.tv_ok);
        tv_button02.setText(button02Text);
        TextView tv_content = viewDialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        tv_title.setText(title);
        RadioButton rbWXPay = viewDialog.findViewById(R.id.rb_wxPay);
        RadioButton rbALIPay = viewDialog.findViewById(R.id.rb_aliPay);

        dialog.setView(viewDialog);
        dialog.show();

        tv_button01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                OnPaySelectClick.button01ClickListener();
            }
        });
        tv_button02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Only a checked WeChat button sends the WeChat label; any other state, including
                // neither button checked, sends the Alipay label.
                if (rbWXPay.isChecked()) {//微信支付
                    OnPaySelectClick.button02ClickListener("微信");
                } else {
                    OnPaySelectClick.button02ClickListener("支付宝");
                }

            }
        });

        dialogWindow = dialog.getWindow();
        lp = dialogWindow.getAttributes();

        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.85);//设置宽度
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Like getDialogNoClose, the buttons only call back and never close the dialog, but the screen
     * behind it is dimmed as far as it can go.
     */
    public static AlertDialog getCustomDialog(Activity context, final String title,
                                              String content, final String button01Text, String button02Text, final OnButtonClick OnButtonClick) {
        AlertDialog dialog;
        View viewDialog;
        Window dialogWindow;//dialog窗口
        WindowManager.LayoutParams lp;//设置窗口属性
        dialog = new AlertDialog.Builder(context).create();
        viewDialog = View.inflate(context, R.layout.dialog_common, null);

        TextView tv_button01 = viewDialog.findViewById(R.id.tv_cancel);
        tv_button01.setText(button01Text);
        TextView tv_button02 = viewDialog.findViewById(R.id.tv_ok);
        tv_button02.setText(button02Text);
        TextView tv_content = viewDialog.findViewById(R.id.tv_content);
        tv_content.setText(content);
        TextView tv_title = viewDialog.findViewById(R.id.tv_title);
        tv_title.setText(title);

        dialog.setView(viewDialog);
        dialog.show();

        tv_button01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                OnButtonClick.button01ClickListener();
            }
        });
        tv_button02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                OnButtonClick.button02ClickListener();
            }
        });

        dialogWindow = dialog.getWindow();
        lp = dialogWindow.getAttributes();

        // dimAmount runs from 0 for no dimming to 1 for full dimming, so 1.0 hides the screen
        // behind the dialog.
        lp.dimAmount = 1.0f; //背景完全变暗

        lp.width = (int) (CommonUtil.getScreenWidth(context) * 0.85);//设置宽度
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * Shows a full-screen tip with a transparent background and one line of text; a touch on its
     * content or outside it closes it.
     */
    public static AlertDialog getTipDialog(final Activity context, String content) {
        AlertDialog dialog;
        View viewDialog;
        Window dialogWindow;//dialog窗口
        WindowManager.LayoutParams lp;//设置窗口属性
        dialog = new AlertDialog.Builder(context).create();
        viewDialog = View.inflate(context, R.layout.dialog_tip, null);

        TextView tv_content = viewDialog.findViewById(R.id.tv_tip);
        tv_content.setText(content);

        dialog.setView(viewDialog);
        dialog.setCanceledOnTouchOutside(true);
        viewDialog.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Returning true claims the gesture, so the first touch event on the content
                // closes the tip.
                return true;
            }
        });
        dialog.show();
        dialogWindow = dialog.getWindow();
        // The transparent window background removes the default dialog frame, so only the inflated
        // layout is drawn.
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        lp = dialogWindow.getAttributes();

        // Both dimensions are MATCH_PARENT, so the touch-to-dismiss area covers the whole window.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;//设置宽度
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;//设置高度
        dialogWindow.setAttributes(lp);
        return dialog;
    }

    /**
     * 选择本地图片或网络图片的对话框
     *
     * @param title
     * @param localId
     * @param webId
     * @param localText
     * @param webText
     * @param onButtonClick
     * @return
     */
    public static AlertDialog getImageDialog(Activity context, final String title, int localId, int webId, final String localText, String webText, final OnButtonClick onButtonClick) {
        // Unlike the other factories, this one sets the view on the Builder, calls create(), and
        // shows the dialog only after both rows are wired.
        final AlertDialog.Builder alertdialogbuilder = new AlertDialog.Builder(context);
        View viewDialog = View.inflate(context, R.layout.popup_image_store, null);

        TextView tvTitle = viewDialog.findViewById(R.id.tv_title);
        ImageView ivLocalImage = viewDialog.findViewById(R.id.iv_local_image);
        ImageView ivWebImage = viewDialog.findViewById(R.id.iv_web_image);
        TextView tvLocalImage = viewDialog.findViewById(R.id.tv_local_image);
        TextView tvWebImage = viewDialog.findViewById(R.id.tv_web_image);
        LinearLayout llLocal = viewDialog.findViewById(R.id.ll_local_image);
        LinearLayout llWb = viewDialog.findViewById(R.id.ll_web_image);

        tvTitle.setText(title);
        ivLocalImage.setImageResource(localId);
        ivWebImage.setImageResource(webId);
        tvLocalImage.setText(localText);
        tvWebImage.setText(webText);

        alertdialogbuilder.setView(viewDialog);
        final AlertDialog alertDialog = alertdialogbuilder.create();
        llLocal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local row closes the dialog and calls button01ClickListener; the web row
                // below calls button02ClickListener.
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                onButtonClick.button01ClickListener();
            }
        });
        llWb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
                onButtonClick.button02ClickListener();
            }
        });
        // show() comes after both listeners are attached, so a row can't be tapped before it is
        // wired.
        if (alertDialog != null) {
            alertDialog.show();
        }
        return alertDialog;
    }


    /**
     * 获取popupWindow方法
     *
     * @param layout
     * @param animationStyle
     */
    public static PopupWindow getPopupWindow(View layout, int animationStyle, int gravity) {
        // The popup spans the full width, and its height wraps the content of the given layout.
        PopupWindow popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that outside taps can dismiss the popup, which older
        // platform versions need together with setOutsideTouchable.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setOutsideTouchable(true);
        // 动画效果
        popupWindow.setAnimationStyle(animationStyle);
        popupWindow.update();
        popupWindow.setTouchable(true);
        // Being focusable lets the popup receive key events, so the back key also closes it.
        popupWindow.setFocusable(true);//空白处点击取消
        // 按传入的gravity显示在layout中

        popupWindow.showAtLocation(layout, gravity, 0, 0);
        // The popup comes back already showing, and the caller closes it with dismiss().
        return popupWindow;
    }
}
