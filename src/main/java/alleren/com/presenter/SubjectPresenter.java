/*
 * Drives the subject list screen. It reads exam subjects from an encrypted cache in preferences,
 * or else from SubjectModel, caching any non-empty result. It downloads a subject's question
 * library file into the app's databases directory while showing a progress dialog. After a
 * download finishes it marks questions, stores the library timestamp, resets the update time key
 * and starts DownDoLibraryService. Dialog buttons either retry downLibrary or leave through
 * updateHomePage.
 */
package alleren.com.presenter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.text.TextUtils;

import com.belrovio.interfaces.CommonBack;
import com.belrovio.interfaces.OnClickBack;
import com.belrovio.logger.Logger;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.ListUtils;
import com.belrovio.util.PreferenceUtil;
import com.belrovio.util.ResUtil;
import com.belrovio.util.SafeUtil;
import com.google.gson.reflect.TypeToken;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.UpdateOrDeleteCallback;

import alleren.com.bean.ExamSubjectBean;
import alleren.com.bean.TestQuestionBean;
import alleren.com.callback.ListCallBack;
import alleren.com.presenter.model.SubjectModel;
import alleren.com.presenter.view.ISubjectView;
import alleren.com.service.DownDoLibraryService;
import alleren.modelquestion.R;

public class SubjectPresenter {
    /**
     * View supplied by the constructor, used for loading indicators, dialogs and list refresh.
     */
    private ISubjectView subjectView;

    public SubjectPresenter(ISubjectView subjectView) {
        this.subjectView = subjectView;
    }

    /**
     * 加载列表数据
     */
    public void initSubjectView() {
        // A stored value means the subjects were cached before, so no network load is needed.
        String subjectData = PreferenceUtil.getString("exam_subject_data");
        if (TextUtils.isEmpty(subjectData)) {
            subjectView.showLoadingView();
            SubjectModel.getInstance().loadSubjectData(new ListCallBack<ExamSubjectBean>() {
                @Override
                public void success(List<ExamSubjectBean> data) {
                    // Only non-empty lists are cached, so an empty result is fetched again on the
                    // next call; the adapter is refreshed either way.
                    if (!ListUtils.isEmpty(data)) {
                        PreferenceUtil.putString("exam_subject_data", SafeUtil.encryptData(JsonUtil.toJson(data)));
                    }
                    subjectView.refreshAdapter(data);
                }

                @Override
                public void fail(String msg) {
                    subjectView.closeLoadingView();
                    subjectView.showDialogSure("",ResUtil.getString(R.string.text_subject_fail),
                            "",true,null);
                }
            });
        } else {
            // The cache holds encrypted JSON, so it is decrypted first and parsed through a
            // TypeToken to keep the generic list type.
            List<ExamSubjectBean> data = JsonUtil.fromJson(SafeUtil.decryptData(subjectData),
                    new TypeToken<ArrayList<ExamSubjectBean>>(){});
            subjectView.refreshAdapter(data);
        }
    }

    /**
     * 下载题库
     *
     * @param sId 考试类型的id
     */
    public void downLibrary(final Activity activity, final int sId) {
        subjectView.showLoadingView();
        // On success msg[0] is the download URL and msg[1] a timestamp that must parse as a long
        // (see the preference write below).
        SubjectModel.getInstance().checkLibraryDown(sId, new CommonBack() {
            @Override
            public void success(String... msg) {
                subjectView.closeLoadingView();
                // The dialog runs from 0 to 100 and cannot be cancelled, so the user waits for
                // onError or onResponse.
                final ProgressDialog dialog = new ProgressDialog(activity);
                dialog.setMax(100);
                dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                dialog.setTitle(ResUtil.getString(R.string.tip_library_down));
                dialog.setMessage(ResUtil.getString(R.string.tip_library_down_ing));
                dialog.setCancelable(false);
                dialog.show();
                // The file goes into the databases folder beside the app's files directory; the
                // name is cut from the last "/" onward, so ".../lib/q.db" gives "/q.db", leading
                // slash included.
                OkHttpUtils.post().url(msg[0]).build().execute(
                        new FileCallBack(activity.getFilesDir().getParent() +
                                "/databases", msg[0].substring(msg[0].lastIndexOf("/"))) {
                            @Override
                            public void inProgress(float progress, long total, int id) {
                                // progress is a fraction from 0 to 1; e.g. 0.425 becomes 42.
                                dialog.setProgress((int) (100 * progress));
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                dialog.dismiss();
                                subjectView.showDialogSure("",
                                        ResUtil.getString(R.string.tip_library_down_fail),
                                        ResUtil.getString(R.string.btn_exit_try),true, null);
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                dialog.dismiss();
                                // A missing or empty file counts as a failed download and offers a
                                // retry.
                                if (response != null && response.length() > 0) {
                                    ContentValues values = new ContentValues();
                                    // Questions whose testdata3 is null or empty are set to "1";
                                    // the update runs asynchronously and its row count is only
                                    // logged.
                                    values.put("testdata3", "1");
                                    DataSupport.updateAllAsync(TestQuestionBean.class, values,
                                            "testdata3 is null or testdata3=''")
                                            .listen(new UpdateOrDeleteCallback() {
                                                @Override
                                                public void onFinish(int rowsAffected) {
                                                    Logger.getDefaultLogger().e("理论：update count：" + rowsAffected);
                                                }
                                            });
                                    // The key joins the subject id and a suffix, e.g. sId 12 gives
                                    // "12down-library-time".
                                    PreferenceUtil.putLong(sId + "down-library-time", Long.parseLong(msg[1]));
                                    subjectView.showDialogSure("",
                                            ResUtil.getString(R.string.tip_library_down_success),
                                            ResUtil.getString(R.string.btn_know),false,
                                            new OnClickBack() {
                                        @Override
                                        public void click() {
                                            updateHomePage(activity);
                                        }
                                    });
                                } else {
                                    subjectView.showDialogSure("",
                                            ResUtil.getString(R.string.tip_library_down_fail),
                                            ResUtil.getString(R.string.btn_exit_try),false,
                                            new OnClickBack() {
                                        @Override
                                        public void click() {
                                            downLibrary(activity, sId);
                                        }
                                    });
                                }
                                // This reset and the service start run after both the success and
                                // the empty-file branch.
                                PreferenceUtil.putString(sId + "TestDoUpdateTime", "0");
                                activity.startService(new Intent(activity, DownDoLibraryService.class));
                            }
                        });
            }

            @Override
            public void fail(String msg) {
                subjectView.closeLoadingView();
                // Messages containing "下载失败" get a retry button; any other message is shown as is,
                // and acknowledging it leads to updateHomePage.
                if(msg.contains("下载失败")){
                    subjectView.showDialogSure("",
                            ResUtil.getString(R.string.tip_library_down_fail),
                            ResUtil.getString(R.string.btn_exit_try),false,
                            new OnClickBack() {
                        @Override
                        public void click() {
                            downLibrary(activity, sId);
                        }
                    });
                }else{
                    subjectView.showDialogSure("",
                            msg,
                            ResUtil.getString(R.string.btn_know),false,
                            new OnClickBack() {
                        @Override
                        public void click() {
                            updateHomePage(activity);
                        }
                    });
                }

            }
        });
    }

    /**
     * When hosted by an activity whose class name contains "MainActivity" nothing happens;
     * otherwise the activity returns RESULT_OK to its caller and finishes.
     */
    private void updateHomePage(Activity activity){
        if(activity.getClass().getName().contains("MainActivity")){
            return;
        }
        activity.setResult(Activity.RESULT_OK,new Intent());
        activity.finish();
    }
}
