/*
 * Views an exam result screen exposes for its content, error and score states, plus loading
 * toggles.
 */
package alleren.com.presenter.view;

import android.view.View;
import android.widget.TextView;

/**
 * 考试结果界面
 */
public interface IExamResultView {
    View getContainerView();

    View getErrorView();

    TextView getScoreView();

    void showLoadingView();

    void closeLoadingView();
}
