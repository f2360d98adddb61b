/*
 * Singleton that gathers Activity navigation in one place: dialing, plain and for-result Activity
 * starts, image details, and two web screens. The jumpActivity overloads differ only in whether
 * they use startActivityForResult, attach a Parcelable, and finish the caller. The extra keys
 * written here ("parcelable", "bean", "webPath", "title", "isHasMore" and others) must match what
 * the target screens read.
 */
package cyvetix.com.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;

import com.belrovio.util.IntentUtil;

import cyvetix.com.activity.ImageDetailActivity;
import cyvetix.com.activity.UserWebActivity;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.newkzbd.activity.BannerWebActivity;
import com.belrovio.util.ToastUtil;

/**
 * 说明：跳转任务类
 */
public class IntentTask {

    private IntentTask() {
    }

    private static class IntentHolder {
        private final static IntentTask intentTask = new IntentTask();
    }

    public static IntentTask getInstance() {
        return IntentHolder.intentTask;
    }

    /**
     * 说明：打电话拨号盘
     */
    public void callPhone(Context context, String phoneNum) {
        // ACTION_DIAL only opens the dialer with the number filled in and needs no call
        // permission. FLAG_ACTIVITY_NEW_TASK lets a non-Activity context start it.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_DIAL);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse("tel:" + phoneNum));
        // If IntentUtil.checkIntent rejects the intent, the number is shown in a toast for manual
        // dialing and nothing is started.
        if (IntentUtil.getInstance().checkIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            ToastUtil.show("调取手机拨号失败，请手动拨号：" + phoneNum);
        }
    }

    /**
     * 说明：打开activity
     */
    public void jumpActivity(Activity from, Class<?> to) {
        Intent intent = new Intent(from, to);
        from.startActivity(intent);
    }

    public void jumpActivity(Activity from, Class<?> to, int requestCode) {
        Intent intent = new Intent(from, to);
        from.startActivityForResult(intent, requestCode);
    }

    public void jumpActivity(Activity from, Class<?> to, int code, boolean isFinish) {
        Intent intent = new Intent(from, to);
        from.startActivityForResult(intent, code);
        if (isFinish) {
            from.finish();
        }
    }

    public void jumpActivity(Activity from, Class<?> to, Parcelable parcelable, int code, boolean isFinish) {
        Intent intent = new Intent(from, to);
        // Stored under "parcelable", while the three-argument overload further down uses "bean".
        intent.putExtra("parcelable", parcelable);
        from.startActivityForResult(intent, code);
        if (isFinish) {
            from.finish();
        }
    }

    public void jumpActivity(Activity from, Class<?> to, Parcelable parcelable, int code) {
        Intent intent = new Intent(from, to);
        intent.putExtra("parcelable", parcelable);
        from.startActivityForResult(intent, code);
    }

    /**
     * 说明：跳转图片详情
     */
    public void jumpImageActivity(Activity from, String imageUrl, int index) {
        Intent intent = new Intent(from, ImageDetailActivity.class);
        intent.putExtra(ConstantsBean.HEAD_IMAGE_PATH, imageUrl);
        intent.putExtra("position", index);
        from.startActivity(intent);
    }

    /**
     * 说明：跳转activity
     */
    public void jumpActivity(Activity context, Class<?> cls, Parcelable parcelable) {
        // Always uses request code 501 and the extra key "bean"; an onActivityResult handler has
        // to match 501.
        Intent intent = new Intent(context, cls);
        intent.putExtra("bean", parcelable);
        context.startActivityForResult(intent, 501);
    }

    /**
     * 说明：跳转web,可设置是否分享
     */
    public void jumpUserWebActivity(Context from, String url, String title, boolean isShare) {
        // Opens BannerWebActivity, not UserWebActivity. The NEW_TASK flag lets any Context start
        // it.
        Intent intent = new Intent(from, BannerWebActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("webPath", url);
        intent.putExtra("isShare", isShare);
        intent.putExtra("title", title);
        from.startActivity(intent);
    }

    /**
     * 说明：跳转webview ,isHasTitle表示是否需要标题
     */
    public void jumpUserWebActivity(Context context, String webPath, String title, boolean isHasMore, boolean isFinish, boolean isHasTitle) {
        // No NEW_TASK flag is set here, so context needs to be an Activity.
        Intent intent = new Intent(context, UserWebActivity.class);
        intent.putExtra("webPath", webPath);
        intent.putExtra("isHasTitle", isHasTitle);
        intent.putExtra("title", title);
        intent.putExtra("isHasMore", isHasMore);
        intent.putExtra("isFinish", isFinish);
        context.startActivity(intent);
    }

    public boolean isHttp(String path) {
        return path.startsWith("http") || path.startsWith("https") || path.startsWith("file");
    }

    /**
     * 说明：跳转web
     */
    public void jumpWebActivity(Context context, String url, String title, boolean isCanHasMore) {
        Intent intent = new Intent(context, BannerWebActivity.class);
        intent.putExtra("webPath", url);
        // CLEAR_TOP means that if a BannerWebActivity is already in the task, the activities above
        // it are closed instead of a new copy being stacked on top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("title", title);
        intent.putExtra("isHasMore", isCanHasMore);
        context.startActivity(intent);
    }
}
