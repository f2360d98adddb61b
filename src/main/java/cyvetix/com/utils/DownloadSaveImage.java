/*
 * Downloads an image over HTTP with OkHttpUtils into the public DCIM/Camera folder, naming the
 * file after the user id. On success it broadcasts a media-scanner request for the saved file so
 * that it is indexed like other camera pictures. A failed download only shows a toast and leaves
 * nothing to retry automatically.
 */
package cyvetix.com.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.belrovio.util.ToastUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

/**
 * 下载用户的分享图（邀请二维码），存为 DCIM/Camera/{userId}share.jpg，供分享时读取
 */
public class DownloadSaveImage {

    public static void downloadImg(final Activity activity, String url, long userId) {
        String dir = Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/";
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(dir, userId + "share.jpg") {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtil.show("分享图片下载失败，请重试");
            }

            @Override
            public void onResponse(File response, int id) {
                activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(response)));
            }
        });
    }
}
