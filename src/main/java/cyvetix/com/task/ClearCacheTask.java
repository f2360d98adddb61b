/*
 * Clears application data and Glide's disk cache on a worker thread. Then, on the UI thread, it
 * clears Glide's memory cache, blanks the given TextView and shows a dialog whose button exits the
 * app. Glide requires the disk clear off the main thread and the memory clear on it, which is why
 * the two calls sit in different phases.
 */
package cyvetix.com.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belrovio.interfaces.OnClickBack;
import com.belrovio.util.ActivityManager;
import com.belrovio.util.DialogUtil;

import cyvetix.com.utils.DataCleanManager;
import com.belrovio.util.ToastUtil;

/**
 * 说明：清除缓存异步类
 */
public class ClearCacheTask extends AsyncTask<Void, Void, Void> {
    private TextView textView;
    private Context context;

    public ClearCacheTask(Context context, TextView textView) {
        this.textView = textView;
        this.context = context;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        DataCleanManager.cleanApplicationData(context);
        Glide.get(context).clearDiskCache();
        return null;
    }

    @Override
    protected void onPostExecute(Void voids) {
        super.onPostExecute(voids);
        Glide.get(context).clearMemory();
        // context is cast to Activity here, so the task must be constructed with an Activity and
        // not an application context.
        DialogUtil.getInstance().showDialogSure((Activity) context, "", "全部缓存已清除,将退出软件，退出后重新打开软件即可", "知道了", true, new OnClickBack() {
            @Override
            public void click() {
                ActivityManager.getActivityManager().appExit(context);
            }
        });
        textView.setText("");
        ToastUtil.show("清除完成");
    }
}
