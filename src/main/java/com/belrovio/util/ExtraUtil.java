/*
 * Small helpers that resolve a Uri to a file path, check whether a package is installed, and open
 * a store page or a QQ chat. Each launcher first checks that some activity can handle its intent,
 * and shows a toast instead when none can.
 */
package com.belrovio.util;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 文件路径、应用安装、应用市场与QQ跳转
 */
public class ExtraUtil {

    /**
     * Uri 转本地文件路径：file 直接取路径，content 查询 _data 列，取不到为null
     */
    public static String getLocalPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        // Content Uris are looked up through the resolver's data column; a null cursor or an empty
        // result gives null, and the cursor is closed in every case.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor == null) {
                return null;
            }
            try {
                return cursor.moveToFirst() ? cursor.getString(0) : null;
            } finally {
                cursor.close();
            }
        }
        // Any other scheme, such as file, returns the Uri's path part as it is.
        return uri.getPath();
    }

    public static boolean isInstalled(Context context, String pkg) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed, and
            // that becomes false.
            context.getPackageManager().getPackageInfo(pkg, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 在指定应用市场打开应用详情
     */
    public static void launchAppDetail(Context context, String appPkg, String marketPkg) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
        // With a store package the intent goes only to that app; without one, any app that handles
        // market links can take it.
        if (!TextUtils.isEmpty(marketPkg)) {
            intent.setPackage(marketPkg);
        }
        // Needed because the context passed in may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (IntentUtil.getInstance().checkIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            ToastUtil.show("未找到应用市场");
        }
    }

    /**
     * 打开QQ临时会话
     */
    public static void jumpQQ(Activity activity, String qq) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("mqqwpa://im/chat?chat_type=wpa&uin=" + qq));
        if (IntentUtil.getInstance().checkIntent(activity, intent)) {
            activity.startActivity(intent);
        } else {
            ToastUtil.show("请先安装QQ，客服QQ：" + qq);
        }
    }
}
