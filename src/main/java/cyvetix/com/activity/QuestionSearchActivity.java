/*
 * Hosts the question-search fragment, always replacing whatever flContent holds with a fresh
 * instance. On return to the screen it refreshes the fragment's subject label with the current
 * subject from ExamUtil.
 */
package cyvetix.com.activity;

import android.os.Bundle;

import com.belrovio.ui.activity.BaseActivity;

import cyvetix.com.R;
import cyvetix.com.fragment.QuestionSearchFragment;
import cyvetix.com.task.UserTask;

import alleren.com.bean.ExamSubjectBean;
import alleren.com.util.ExamUtil;

/**
 * 题库-搜索
 */
public class QuestionSearchActivity extends BaseActivity {
    private QuestionSearchFragment fragment;

    @Override
    protected void initView() {
        fragment = new QuestionSearchFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.flContent, fragment).commit();
    }

    @Override
    protected void getData() {

    }

    @Override
    protected void setData() {

    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_fl;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs only for a logged-in user, and the label changes only when a current subject
        // exists; otherwise the old text stays.
        if (UserTask.getInstance().getUser() != null) {
            //获取当前科目
            ExamSubjectBean currentSubject = ExamUtil.getInstance().getCurrentSubject(3);
            if (currentSubject != null) {
                // Relies on the fragment's view having been created, which holds by the time the
                // activity restarts.
                fragment.tvSubject.setText(currentSubject.getSubjectName());
            }
        }
    }
}
