/*
 * Operations a subject-choosing screen offers: show or close loading, show a one-button dialog
 * that reports the click, and refresh the subject list.
 */
package alleren.com.presenter.view;

import com.belrovio.interfaces.OnClickBack;

import java.util.List;

import alleren.com.bean.ExamSubjectBean;

/**
 * 科目选择界面
 */
public interface ISubjectView {
    void showLoadingView();

    void closeLoadingView();

    void showDialogSure(String title, String content, String btnText, boolean finish, OnClickBack onClickBack);

    void refreshAdapter(List<ExamSubjectBean> data);
}
