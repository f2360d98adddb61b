/*
 * Shows one line of text in a full-width, 150-pixel-tall PopupWindow pinned to the window's
 * top-left and pushed down by the caller's offset, and closes it on request. Each showPopup call
 * builds a new window and overwrites the stored reference, so dismissPopup reaches only the latest
 * one.
 */
package cyvetix.com.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import cyvetix.com.R;

public class TopPopup {

    private final String tip;
    private PopupWindow popupWindow;

    public TopPopup(String tip) {
        this.tip = tip;
    }

    public void showPopup(Context context, int height) {
        // 加载布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.popup_tip, null);
        TextView tv = view.findViewById(R.id.tv_tip);
        tv.setText(tip);
        popupWindow = new PopupWindow(view, WindowManager.LayoutParams.MATCH_PARENT, 150);
        popupWindow.setFocusable(true);
        // 设置PopupWindow弹出窗体的背景
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // 显示在左上角，纵向偏移 height
        popupWindow.showAtLocation(view, Gravity.TOP|Gravity.START, 0, height);
    }

    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            // Clearing the reference makes any later dismissPopup call do nothing until showPopup
            // runs again.
            popupWindow = null;
        }
    }

}
