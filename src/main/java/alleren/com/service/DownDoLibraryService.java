/*
 * Each start sends one POST with the current subject id and the stored sync time. A successful
 * reply updates the returned ids in the local database in batches, stores the reply's new time and
 * stops the service for that start id. A network error only stops it, so the stored time stays and
 * a later start asks again from the same point.
 */
package alleren.com.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.belrovio.util.JsonUtil;
import com.belrovio.util.PreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.Arrays;

import okhttp3.Call;

import org.litepal.crud.DataSupport;

import alleren.com.bean.TestQuestionBean;
import alleren.com.util.ExamUtil;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.bean.RetStringResult;

/**
 * 同步当前科目的实操题：取偏好 "科目id TestDoUpdateTime" 之后变动的实操题id（data，以 "|" 连接），
 * 在本地题库中把这些题标为实操（testdata3 = 2），并记下新的同步时间（data1）
 */
public class DownDoLibraryService extends Service {
    private static final String DO_LIBRARY = ConstantsBean.BASE_PATH + "/library/downDoLibrary";
    /**
     * Ids bound per update statement; 1200 ids become three statements of 500, 500 and 200.
     */
    private static final int BATCH = 500;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        int subjectId = ExamUtil.getInstance().getSubjectId();
        // One key per subject; subject 12 reads and writes "12TestDoUpdateTime", with "0" as the
        // fallback value.
        final String timeKey = subjectId + "TestDoUpdateTime";
        OkHttpUtils.post().url(DO_LIBRARY)
                .addParams("subjectId", String.valueOf(subjectId))
                .addParams("time", PreferenceUtil.getString(timeKey, "0"))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // stopSelf(startId) stops the service only if no later start has arrived.
                stopSelf(startId);
            }

            @Override
            public void onResponse(String response, int id) {
                RetStringResult result = JsonUtil.fromJson(response, RetStringResult.class);
                if (result != null && result.isOk()) {
                    if (!TextUtils.isEmpty(result.getData())) {
                        // split takes a regex, so the bar is escaped; "3|8|15" gives three ids.
                        markDo(result.getData().split("\\|"));
                    }
                    // The new time is stored even when no ids came back, so the next request sends
                    // this newer time.
                    PreferenceUtil.putString(timeKey, result.getData1());
                }
                stopSelf(startId);
            }
        });
        return START_NOT_STICKY;
    }

    private void markDo(String[] ids) {
        ContentValues values = new ContentValues();
        values.put("testdata3", "2");
        for (int start = 0; start < ids.length; start += BATCH) {
            String[] batch = Arrays.copyOfRange(ids, start, Math.min(ids.length, start + BATCH));
            StringBuilder where = new StringBuilder("testid in (");
            for (int i = 0; i < batch.length; i++) {
                where.append(i == 0 ? "?" : ",?");
            }
            // LitePal takes the where clause as the first element and its bind values after it;
            // ids {7, 9} give {"testid in (?,?)", "7", "9"}.
            String[] conditions = new String[batch.length + 1];
            conditions[0] = where.append(")").toString();
            System.arraycopy(batch, 0, conditions, 1, batch.length);
            DataSupport.updateAllAsync(TestQuestionBean.class, values, conditions).listen(null);
        }
    }
}
