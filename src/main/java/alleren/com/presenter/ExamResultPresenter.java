/*
 * Backs the exam result screen. It loads the questions a test record got wrong from the local
 * LitePal database and opens the exam activity to review them, or restarts an exam. It also sets
 * the score tip and progress view, and posts the record to the server. All screen access goes
 * through the IExamResultView given at construction, and the presenter holds no other state.
 * jumpRecordDetail is reached only from the async query callbacks in lookExamErrorQuestions, after
 * the loading view has been closed.
 */
package alleren.com.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

import alleren.com.bean.TestQuestionBean;
import alleren.com.bean.TestRecordBean;
import alleren.com.presenter.view.IExamResultView;
import alleren.com.util.ExamUtil;
import alleren.com.view.CompletedView;
import alleren.modelquestion.R;

public class ExamResultPresenter {
    /**
     * View supplied by the constructor; every method uses it for loading indicators or to find
     * child views inside its container.
     */
    private IExamResultView resultView;

    public ExamResultPresenter(IExamResultView resultView) {
        this.resultView = resultView;
    }

    /**
     * 查看错题
     *
     * @param betweens       题目id集合
     * @param recordUserBean 考试记录实体
     * @param userPhone      用户手机号码
     * @param userId         用户id
     */
    public void lookExamErrorQuestions(final Activity activity, long[] betweens, final TestRecordBean recordUserBean,
                                       final String userPhone, String userId) {
        // The loading view opened here is closed in whichever query callback below runs.
        resultView.showLoadingView();

        // The user id is stored on the record so jumpRecordDetail can read it back into the
        // bundle.
        recordUserBean.setUserId(userId);
        // Without explicit ids, the wrong question ids come from the record's errorList, a
        // "|"-separated string.
        if (betweens == null) {
            String[] ids = recordUserBean.getErrorList().split("\\|");
            // Slot 0 holds the WHERE clause and the remaining slots hold its bound arguments,
            // hence one more slot than ids; e.g. errorList "3|7" gives {"testid=? or testid=? ",
            // "3", "7"}.
            String[] conditions = new String[ids.length + 1];
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                builder.append("testid=");
                builder.append("?").append(" ");
                // "or" goes between terms only, so the clause never ends with a dangling operator.
                if (i != ids.length - 1) {
                    builder.append("or");
                    builder.append(" ");
                }
                conditions[i + 1] = ids[i];
            }
            conditions[0] = builder.toString();
            // LitePal's where takes the clause first and then its arguments in order; the query
            // runs asynchronously and reports through the listener.
            DataSupport.where(conditions).findAsync(TestQuestionBean.class).listen(new FindMultiCallback() {
                @Override
                public <T> void onFinish(List<T> examData) {
                    resultView.closeLoadingView();
                    // The cast to ArrayList is what putParcelableArrayList in jumpRecordDetail
                    // requires.
                    jumpRecordDetail(activity, (ArrayList<TestQuestionBean>) examData, recordUserBean, userPhone);
                }
            });
        } else {
            // With explicit ids, questions are fetched directly by their LitePal ids instead of by
            // testid.
            DataSupport.findAllAsync(TestQuestionBean.class, betweens).listen(new FindMultiCallback() {
                @Override
                public <T> void onFinish(List<T> examData) {
                    resultView.closeLoadingView();
                    jumpRecordDetail(activity, (ArrayList<TestQuestionBean>) examData, recordUserBean, userPhone);
                }
            });
        }
    }

    /**
     * 跳转到错题解析界面
     *
     * @param activity       上下文
     * @param examData       数据集合
     * @param recordUserBean 考试记录实体
     * @param userPhone      用户手机号码
     */
    private void jumpRecordDetail(Activity activity, ArrayList<TestQuestionBean> examData, TestRecordBean
            recordUserBean, String userPhone) {
        // errorAnswer holds one "|"-separated answer per wrong question, paired by position with
        // examData; answers are copied into testData6 only when the counts match, otherwise none
        // are set.
        String[] data = recordUserBean.getErrorAnswer().split("\\|");
        if (data.length == examData.size()) {
            for (int i = 0; i < examData.size(); i++) {
                examData.get(i).setTestData6(data[i]);
            }
        }
        Bundle bundle = new Bundle();
        // "exam_test_error" is the mode value for reviewing wrong answers, in contrast to
        // "exam_test" used by repeatExam.
        bundle.putString("exam_type", "exam_test_error");
        bundle.putString("user_phone", userPhone);
        bundle.putString("user_id", recordUserBean.getUserId());
        bundle.putString("library_type", recordUserBean.getData7());
        bundle.putParcelableArrayList("exam_list", examData);
        ExamUtil.getInstance().jumpExamActivity(activity, bundle);
    }

    /**
     * 再来一组
     *
     * @param activity       当前activity
     * @param recordUserBean 考试记录
     * @param userPhone      用户手机号码
     * @param mixPosition    混合题库的位置
     * @param userId         用户id
     */
    public void repeatExam(Activity activity, TestRecordBean recordUserBean, String userPhone, int mixPosition, String userId) {
        // Only library type "1" starts a new exam; for any type the current activity is then
        // finished.
        if ("1".equals(recordUserBean.getData7())) {
            Bundle bundle = new Bundle();
            bundle.putString("exam_type", "exam_test");
            bundle.putString("user_phone", userPhone);
            bundle.putString("user_id", userId);
            bundle.putString("library_type", recordUserBean.getData7());
            bundle.putInt("mix_position", mixPosition);
            ExamUtil.getInstance().jumpExamActivity(activity, bundle);
        }
        activity.finish();
    }

    /**
     * 设置界面状态
     *
     * @param recordUserBean 考试记录实体
     */
    public void setViewState(TestRecordBean recordUserBean) {
        // Score bands: below 60, 60–79, 80–89, and 90 or more; e.g. 85 falls to the third message.
        int score = recordUserBean.getScore();
        TextView tvTip = resultView.getContainerView().findViewById(R.id.tvTip);

        if (score < 60) {
            tvTip.setText("别灰心，继续努力");
        } else if (score < 80) {
            tvTip.setText("尚需努力，继续加油");
        } else if (score < 90) {
            tvTip.setText("哎呦，不错哟");
        } else {
            tvTip.setText("我就是学霸，学霸就是我");
        }

        CompletedView tasksView = resultView.getContainerView().findViewById(R.id.tasks_view);
        // The raw score is passed unchanged as the progress value.
        tasksView.setProgress(score);

        // The entry to the error review is hidden when the record has no wrong questions; nothing
        // here makes it visible again.
        if (TextUtils.isEmpty(recordUserBean.getErrorList())) {
            resultView.getErrorView().setVisibility(View.GONE);
        }
    }

    /**
     * 上传考试记录
     *
     * @param recordUserBean 考试实体
     */
    public void submitRecord(TestRecordBean recordUserBean) {
        // Optional fields are added only when non-empty, so the request omits them instead of
        // sending blanks; numeric fields are always sent, converted to strings.
        Map<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(recordUserBean.getUserId())) {
            params.put("testRecordUser.userId", recordUserBean.getUserId());
        }
        params.put("testRecordUser.subjectId", String.valueOf(recordUserBean.getSubjectId()));
        params.put("testRecordUser.score", String.valueOf(recordUserBean.getScore()));
        params.put("testRecordUser.totalTime", String.valueOf(recordUserBean.getTotalTime()));
        params.put("testRecordUser.rightCount", String.valueOf(recordUserBean.getRightCount()));
        params.put("testRecordUser.errorCount", String.valueOf(recordUserBean.getErrorCount()));
        params.put("testRecordUser.testCount", String.valueOf(recordUserBean.getTestCount()));
        params.put("testRecordUser.testTime", recordUserBean.getTestTime());
        if (!TextUtils.isEmpty(recordUserBean.getData2())) {
            params.put("testRecordUser.data2", recordUserBean.getData2());
        }
        if (!TextUtils.isEmpty(recordUserBean.getData3())) {
            params.put("testRecordUser.data3", recordUserBean.getData3());
        }
        if (!TextUtils.isEmpty(recordUserBean.getData4())) {
            params.put("testRecordUser.data4", recordUserBean.getData4());
        }
        if (!TextUtils.isEmpty(recordUserBean.getData5())) {
            params.put("testRecordUser.data5", recordUserBean.getData5());
        }
        if (!TextUtils.isEmpty(recordUserBean.getData7())) {
            params.put("testRecordUser.data7", recordUserBean.getData7());
        }
        if (!TextUtils.isEmpty(recordUserBean.getData8())) {
            params.put("testRecordUser.data8", recordUserBean.getData8());
        }
        if (!TextUtils.isEmpty(recordUserBean.getErrorList())) {
            params.put("testRecordUser.errorList", recordUserBean.getErrorList());
        }
        if (!TextUtils.isEmpty(recordUserBean.getErrorAnswer())) {
            params.put("testRecordUser.errorAnswer", recordUserBean.getErrorAnswer());
        }

        // Both callbacks are empty, so the outcome of the upload is not shown to the view and
        // nothing is retried.
        OkHttpUtils.post().url(ExamUtil.getInstance().addExamRecord()).params(params)
                .build().execute(

        new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
            }

            @Override
            public void onResponse(String s, int i) {
            }
        });
    }
}
