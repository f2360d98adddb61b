/*
 * Presents subject table rows to the subject tree and the question bank screens. Each getter
 * forwards to an inherited Subject accessor, and the three tree annotations tell the tree view
 * which getter gives a node's id, its parent's id and its label.
 */
package alleren.com.bean;

import com.belrovio.ui.view.tree.TreeNodeId;
import com.belrovio.ui.view.tree.TreeNodeLabel;
import com.belrovio.ui.view.tree.TreeNodePid;

import cyvetix.com.bean.Subject;

/**
 * 考试科目：科目表 Subject 的字段（subject_id、parent_id、subject_name、subject_data*），
 * 以科目树和题库界面使用的名称读出；科目树按 subject_id、parent_id 连接，显示 subject_name
 */
public class ExamSubjectBean extends Subject {

    @TreeNodeId
    public int getSubjectId() {
        return getSubject_id();
    }

    @TreeNodePid
    public int getParentId() {
        return getParent_id();
    }

    @TreeNodeLabel
    public String getSubjectName() {
        return getSubject_name();
    }

    /**
     * 合作题库地址
     */
    public String getData5() {
        return getSubject_data5();
    }

    /**
     * 理论考试及格分
     */
    public String getData13() {
        return getSubject_data13();
    }

    /**
     * 实操考试及格分
     */
    public String getData14() {
        return getSubject_data14();
    }

    /**
     * "1" 表示有实操
     */
    public String getData17() {
        return getSubject_data17();
    }
}
