/*
 * Wraps the system clipboard reached through CustomApplication.context: copying plain text,
 * reading the first item's text, resetting the primary clip and registering a change listener.
 * Each method fetches the ClipboardManager again. Every method except addListenter checks it for
 * null. getClipContent and clearClipboard are package-private.
 */
package cyvetix.com.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.belrovio.logger.Logger;
import com.belrovio.util.ToastUtil;

import cyvetix.com.app.CustomApplication;

public class ClipboardUtil {

    public static void copy(String str) {
        // Null or empty text is ignored without notice; the retry toast appears only when the
        // clipboard service is missing.
        if (!TextUtils.isEmpty(str)) {
            ClipboardManager myClipboard = (ClipboardManager) CustomApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);

            if (myClipboard != null) {
                ClipData myClip = ClipData.newPlainText(null, str);//给粘贴板设置内容
                myClipboard.setPrimaryClip(myClip);
            } else {
                ToastUtil.show("复制失败，请重试");
            }
        }
    }

    /**
     * 获取粘贴板内容
     */
    static String getClipContent() {
        ClipboardManager myClipboard = (ClipboardManager) CustomApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Presence and item count are checked before getItemAt(0), so an empty clipboard returns
        // "" instead of throwing.
        if (myClipboard != null && myClipboard.hasPrimaryClip() && myClipboard.getPrimaryClip().getItemCount() > 0) {
            CharSequence copyText = myClipboard.getPrimaryClip().getItemAt(0).getText();
            // A non-text item gives null text and falls through to the empty result.
            if (!TextUtils.isEmpty(copyText)) {
                return copyText.toString();
            }
        }
        return "";
    }

    static void clearClipboard() {
        ClipboardManager myClipboard = (ClipboardManager) CustomApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);

        if (myClipboard != null) {
            // Any exception from these clipboard calls is logged and not rethrown.
            try {
                ClipData primaryClip = myClipboard.getPrimaryClip();
                myClipboard.setPrimaryClip(primaryClip);
                myClipboard.setText(null);
            } catch (Exception e) {
                Logger.getDefaultLogger().e(e.getMessage());
            }
        }
    }

    public static void addListenter() {
        ClipboardManager myClipboard = (ClipboardManager) CustomApplication.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The listener only prints a line to standard output on each change.
        myClipboard.addPrimaryClipChangedListener(new ClipboardManager.OnPrimaryClipChangedListener() {

            @Override
            public void onPrimaryClipChanged() {
                System.out.println("onPrimaryClipChanged()");
            }
        });
    }


}
