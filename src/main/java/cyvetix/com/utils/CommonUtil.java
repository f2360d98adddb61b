/*
 * Static helpers with no shared state: image loading through GlideUtil or Glide, encryption
 * through SafeUtil, screen width, hiding the keyboard, clearing WebView cookies, and saving a
 * downloaded picture into the camera folder.
 */
package cyvetix.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.ImageView;

import com.belrovio.util.SafeUtil;
import com.belrovio.util.ToastUtil;
import com.belrovio.util.glide.GlideUtil;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 应用通用工具
 */
public class CommonUtil {

    public static void loadImage(ImageView imageView, String url, int placeholder) {
        GlideUtil.loadImage(imageView, url, placeholder);
    }

    public static void loadRoundImage(ImageView imageView, String url, int placeholder, int radius) {
        GlideUtil.loadRoundImage(imageView, url, placeholder, radius);
    }

    /**
     * 用户头像（圆形）
     */
    public static void loadUserImage(ImageView imageView, String url, int placeholder) {
        GlideUtil.loadCircleImage(imageView, url, placeholder);
    }

    /**
     * 轮播/大图：mode 1 裁剪铺满（轮播图），mode 0 完整显示（大图浏览）
     */
    public static void Bannner(ImageView imageView, String url, int placeholder, int mode) {
        // The application context ties the request to the app rather than to one Activity, and the
        // placeholder also serves as the error image. Mode 1 crops; any other mode uses fitCenter.
        DrawableRequestBuilder<String> request = Glide.with(imageView.getContext().getApplicationContext())
                .load(url).placeholder(placeholder).error(placeholder);
        (mode == 1 ? request.centerCrop() : request.fitCenter()).into(imageView);
    }

    /**
     * 加解密：mode 0 加密（存储、上报前），mode 1 解密（接口返回的加密串）
     */
    public static String getEntryString(String content, int mode) {
        // Any mode other than 0 decrypts, so callers must pass exactly 0 to encrypt.
        return mode == 0 ? SafeUtil.encryptData(content) : SafeUtil.decryptData(content);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static void hideInputSoft(Activity activity, View view) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The given view's window token selects which window's keyboard to close, and flag 0
            // adds no conditions.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 清除网页的登录 cookie
     */
    public static void removeCookie(Context context) {
        CookieManager cookieManager = CookieManager.getInstance();
        // Removes every cookie, not just login ones, with no completion callback. flush() then
        // writes the change to storage.
        cookieManager.removeAllCookies(null);
        cookieManager.flush();
    }

    /**
     * 下载图片到相册（DCIM/Camera）
     */
    public static void downImage(final Activity activity, String url) {
        // Files go under DCIM/Camera on the primary external storage, named by the current time in
        // ms plus .jpg, so saves collide only if made within the same millisecond.
        String dir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, System.currentTimeMillis() + ".jpg") {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("图片保存失败，请重试");
            }

            @Override
            public void onResponse(File response, int id) {
                // Asks the media scanner to index the new file so the gallery lists it.
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(response)));
                ToastUtil.show("图片已保存到相册");
            }
        });
    }
}
