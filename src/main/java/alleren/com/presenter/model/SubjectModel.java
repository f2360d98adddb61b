/*
 * Wraps two POST requests behind a lazily created singleton. One fetches the whole subject list
 * and parses it into ExamSubjectBean objects. The other sends a subject id with its last download
 * time to ask whether that subject's question bank has changed. Both turn each outcome into a
 * success or a fail call on the caller's callback.
 */
package alleren.com.presenter.model;

import android.content.Context;
import android.text.TextUtils;

import com.belrovio.CommonApplication;
import com.belrovio.interfaces.CommonBack;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.PreferenceUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;

import okhttp3.Call;

import alleren.com.bean.ExamSubjectBean;
import alleren.com.callback.ListCallBack;
import cyvetix.com.bean.ConstantsBean;
import cyvetix.com.bean.RetStringResult;

/**
 * 科目树与题库下载地址的网络数据
 */
public class SubjectModel {
    private SubjectModel() {
    }

    /**
     * The holder class is loaded, and the instance created, on the first call; JVM class
     * initialisation makes this thread-safe without locking.
     */
    public static SubjectModel getInstance() {
        return SubjectHolder.SUBJECT_MODEL;
    }

    /**
     * 全部科目（部门、父科目、科目），data 为科目列表的 JSON
     */
    public void loadSubjectData(final ListCallBack<ExamSubjectBean> callBack) {
        OkHttpUtils.post().url(ConstantsBean.SUBJECT_LIST).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Network failures pass on the exception message, which may be null.
                callBack.fail(e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {
                RetStringResult result = JsonUtil.fromJson(response, RetStringResult.class);
                // An OK result with empty data is treated as a failure.
                if (result != null && result.isOk() && !TextUtils.isEmpty(result.getData())) {
                    callBack.success(JsonUtil.fromJson(result.getData(), new TypeToken<ArrayList<ExamSubjectBean>>() {
                    }));
                } else {
                    // When the body cannot be parsed, the raw response text becomes the failure
                    // message.
                    callBack.fail(result == null ? response : result.getMessage());
                }
            }
        });
    }

    /**
     * 查询科目题库是否有更新：有则回调题库文件地址和题库时间，已是最新或出错则回调提示
     *
     * @param subjectId 科目id，连同上次下载的题库时间（偏好 "科目id down-library-time"）一起提交
     */
    public void checkLibraryDown(int subjectId, final CommonBack commonBack) {
        // Defaults to 0 when the preference was never stored; for subject 12 the key is
        // "12down-library-time".
        long time = CommonApplication.getContext().getSharedPreferences(PreferenceUtil.FILE_NAME, Context.MODE_PRIVATE)
                .getLong(subjectId + "down-library-time", 0);
        OkHttpUtils.post().url(ConstantsBean.TEST_LIBRARY_DOWN)
                .addParams("subjectId", String.valueOf(subjectId))
                .addParams("time", String.valueOf(time))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                commonBack.fail("题库下载失败");
            }

            @Override
            public void onResponse(String response, int id) {
                RetStringResult result = JsonUtil.fromJson(response, RetStringResult.class);
                // Parse failures and network errors share one fixed message, while a non-OK result
                // passes on the server's message.
                if (result == null) {
                    commonBack.fail("题库下载失败");
                } else if (result.isOk()) {
                    commonBack.success(result.getData(), result.getData1());
                } else {
                    commonBack.fail(result.getMessage());
                }
            }
        });
    }

    private static class SubjectHolder {
        private static final SubjectModel SUBJECT_MODEL = new SubjectModel();
    }
}
