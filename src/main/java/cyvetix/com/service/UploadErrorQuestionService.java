/*
 * Sends a user's question report to the suggestion endpoint. The question extra becomes a
 * SuggestBean with a user id and the current date and is posted as a JSON body. A toast confirms
 * when the reply parses, and the service stops itself after the reply or an error.
 */
package cyvetix.com.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.belrovio.util.JsonUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import cyvetix.com.bean.HttpResultBean;
import cyvetix.com.bean.SuggestBean;
import cyvetix.com.utils.CommonUtil;
import cyvetix.com.utils.DateUtil;
import com.belrovio.util.ToastUtil;

import okhttp3.Call;

public class UploadErrorQuestionService extends Service {


    public UploadErrorQuestionService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, stops only this start and
        // returns START_NOT_STICKY.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        String response = intent.getStringExtra("question");
        SuggestBean suggestBean=new SuggestBean();
        suggestBean.setSuggestContent(response);
        suggestBean.setUserId(CommonUtil.getEntryString("0", 0));
        suggestBean.setSuggestTime(DateUtil.getNormalStringDate());
        OkHttpUtils.postString()
                .url("https://www.exam-app.example/kzbd/suggest/commit")
                .content(JsonUtil.toJson(suggestBean))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        UploadErrorQuestionService.this.stopSelf();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        HttpResultBean httpResultBean
                                = JsonUtil.fromJson(response, HttpResultBean.class);
                        // Any reply that parses as HttpResultBean counts as success here; its
                        // contents are not checked.
                        if (null != httpResultBean) {
                            ToastUtil.show("问题已经上传，技术人员会很快解决");
                        }
                        // stopSelf() without a start id ends the service even if another start
                        // arrived after this one.
                        UploadErrorQuestionService.this.stopSelf();
                    }
                });
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
