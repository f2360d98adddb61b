/*
 * Singleton that checks for a newer app version. It posts the package name and the installed
 * version code to the version-check endpoint, optionally behind a progress dialog. It then
 * converts the returned AppBean into a DownloadInfo and hands it to AppUpdateUtils. The dialog
 * field is shared between checkUpdate and its callbacks, and both the response and the error path
 * dismiss it and set it to null.
 */
package cyvetix.com.task;

import android.app.Activity;
import android.app.ProgressDialog;
import android.text.TextUtils;
import android.widget.TextView;

import com.belrovio.callback.JSONCallback;
import com.belrovio.logger.Logger;
import com.belrovio.util.JsonUtil;
import com.cretin.www.cretinautoupdatelibrary.model.DownloadInfo;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUpdateUtils;
import com.cretin.www.cretinautoupdatelibrary.utils.AppUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.HashMap;
import java.util.Map;

import cyvetix.com.bean.AppBean;
import cyvetix.com.bean.RetStringResult;
import cyvetix.com.utils.PackageUtils;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

/**
 * 说明：app更新工具类
 */
public class UpdateTask {
    /**
     * Holds at most one dialog; calling checkUpdate again with isShow true before the reply
     * arrives overwrites the reference.
     */
    private ProgressDialog dialog = null;

    private UpdateTask() {
    }

    private static class UpdateHolder {
        private final static UpdateTask updateUtil = new UpdateTask();
    }

    public static UpdateTask getInstance() {
        return UpdateHolder.updateUtil;
    }

    /**
     * 说明：检查app更新
     */
    public void checkUpdate(final Activity activity, final TextView textView, boolean isShow) {
        if (isShow) {
            dialog = new ProgressDialog(activity);
            dialog.setMessage("正在检查，请稍候...");
            dialog.show();
        }
        Map<String, String> params = new HashMap<>();
        params.put("key1", "cyvetix.com");
        params.put("int1", "1");
        // The server compares against the version code reported by PackageUtils.
        params.put("int2", "" + PackageUtils.getAppVersionCode(activity));
        OkHttpUtils.post().url("https://api.exam-app.example/app/version/check").params(params).build().execute(new JSONCallback<RetStringResult>(RetStringResult.class) {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Errors are only logged; apart from the dialog closing, the user sees nothing.
                Logger.getDefaultLogger().e("版本信息：" + e.getMessage());
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
            }

            @Override
            public void onResponse(RetStringResult response, int id) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                dialog = null;
                Logger.getDefaultLogger().e("版本信息：" + new Gson().toJson(response));
                // A non-"ok" state shows the server's message; an "ok" reply with empty data does
                // nothing.
                if ("ok".equals(response.getState())) {
                    if (!TextUtils.isEmpty(response.getData())) {
                        int versionCode = AppUtils.getVersionCode(activity);
                        AppBean downLoadBean = JsonUtil.fromJson(response.getData(), AppBean.class);
                        if (downLoadBean != null) {
                            // If the server did not force the update, it is forced locally when
                            // the installed version is at or below minimal_version. For example,
                            // installed 12 with minimal 12 sets the flag to 1, while installed 13
                            // leaves it unchanged.
                            if (downLoadBean.getApp_must_update() != 1) {
                                if (versionCode <= downLoadBean.getMinimal_version()) {
                                    downLoadBean.setApp_must_update(1);
                                }
                            }
                            // The version name comes from app_code and the version code from
                            // app_version. The ";" separators in the description become line
                            // breaks, so "a;b" shows as two lines, and getApp_describe() must not
                            // return null.
                            DownloadInfo data = new DownloadInfo()
                                    .setApkUrl(downLoadBean.getApp_url())
                                    .setFileSize(100)
                                    .setProdVersionCode(downLoadBean.getApp_version())
                                    .setProdVersionName(downLoadBean.getApp_code())
                                    .setMd5Check("68919BF998C29DA3F5BD2C0346281AC0")
                                    .setUpdateLog(downLoadBean.getApp_describe().replace(";", "\n"))
                                    .setForceUpdateFlag(downLoadBean.getApp_must_update());
                            // The update library receives the force flag computed above.
                            AppUpdateUtils.getInstance().checkUpdate(data);
                        }
                    }
                } else {
                    ToastUtil.show(response.getMessage());
                }
            }
        });
    }
}
