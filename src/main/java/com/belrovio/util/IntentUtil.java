/*
 * Process-wide helper for starting activities and system intents. jumpActivity passes an optional
 * bundle under one extra, and checkIntent guards the launches that may have no handler.
 */
package com.belrovio.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * 页面跳转；Bundle 以 extra "bundle" 传递，其中有 "code" 时以它为请求码等待结果
 */
public class IntentUtil {
    private static final IntentUtil intentUtil = new IntentUtil();

    private IntentUtil() {
    }

    public static IntentUtil getInstance() {
        return intentUtil;
    }

    public void jumpActivity(Activity from, Class<?> to, boolean isFinish) {
        jumpActivity(from, to, isFinish, null);
    }

    public void jumpActivity(Activity from, Class<?> to, boolean isFinish, Bundle bundle) {
        Intent intent = new Intent(from, to);
        if (bundle != null) {
            intent.putExtra("bundle", bundle);
        }
        // A "code" entry turns the jump into startActivityForResult with that int as the request
        // code; for example, code 3 makes the result arrive in onActivityResult with requestCode
        // 3.
        if (bundle != null && bundle.containsKey("code")) {
            from.startActivityForResult(intent, bundle.getInt("code"));
        } else {
            from.startActivity(intent);
        }
        // Finishing after the start lets the new screen replace this one in the back stack.
        if (isFinish) {
            from.finish();
        }
    }

    /**
     * 是否有应用能处理该Intent
     */
    public boolean checkIntent(Context context, Intent intent) {
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * 打开拨号盘
     */
    public void CallPhone(Context context, String phone) {
        // ACTION_DIAL only fills in the number; the user still has to press call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (checkIntent(context, intent)) {
            context.startActivity(intent);
        } else {
            ToastUtil.show("调取手机拨号失败，请手动拨号：" + phone);
        }
    }
}
