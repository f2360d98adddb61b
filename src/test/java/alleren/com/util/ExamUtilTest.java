/*
 * Checks two ExamUtil paths: reading back a chosen subject from preferences, and searching the
 * question bank. The first test parses a three-level subject list, builds the tree with
 * SimpleTreeAdapter, and stores the department and the leaf as encrypted JSON plus plain int ids.
 * It then expects getCurrentSubject and the id getters to return those records. The second test
 * opens QuestionBank and runs searchQuestions through a callback, waiting on a flag until a result
 * comes back.
 */
package alleren.com.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.belrovio.CommonApplication;
import com.belrovio.ui.view.tree.Node;
import com.belrovio.util.JsonUtil;
import com.belrovio.util.PreferenceUtil;
import com.belrovio.util.SafeUtil;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import alleren.com.QuestionBank;
import alleren.com.adapter.SimpleTreeAdapter;
import alleren.com.bean.ExamSubjectBean;
import alleren.com.bean.TestQuestionBean;
import alleren.com.callback.ListCallBack;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamUtilTest {

    @Test
    public void chosenSubjectIsStoredAndReadBack() {
        // The application is set up before any preference is read or written below.
        Application app = RuntimeEnvironment.getApplication();
        CommonApplication.initialize(app);
        // Three subjects are chained by parent_id: 10001 (parent 0), then 101, then 11. Only the
        // department carries data13 and data14, and only the leaf carries data17, so the later
        // asserts show which stored record each getCurrentSubject argument reads.
        List<ExamSubjectBean> subjects = JsonUtil.fromJson("[{\"subject_id\":10001,\"parent_id\":0,\"subject_name\":\"应急管理\","
                + "\"subject_data13\":\"80\",\"subject_data14\":\"60\"},{\"subject_id\":101,\"parent_id\":10001,\"subject_name\":\"电工作业\"},"
                + "{\"subject_id\":11,\"parent_id\":101,\"subject_name\":\"低压电工\",\"subject_data17\":\"1\"}]",
                new TypeToken<ArrayList<ExamSubjectBean>>() {
                });
        // With root id 0, only the department (parent_id 0) becomes a root, so the tree has one
        // top node.
        SimpleTreeAdapter<ExamSubjectBean> tree = new SimpleTreeAdapter<>(app, subjects, 0);
        assertEquals(1, tree.mNodes.size());
        Node group = tree.mNodes.get(0).getChildren().get(0);
        Node leaf = group.getChildren().get(0);
        assertEquals("电工作业", group.getName());
        assertEquals(11, leaf.getId());
        assertEquals(101, leaf.getpId());

        // Nothing is stored yet, so the lookup is expected to give null rather than throw.
        assertNull(ExamUtil.getInstance().getCurrentSubject(3));
        // as SelectSubjectFragment stores the department and the chosen subject
        PreferenceUtil.putString("department_subject", SafeUtil.encryptData(JsonUtil.toJson(subjects.get(0))));
        // getPosition is the leaf's index in the source list (2 here), so this stores the leaf's
        // own record as the sub-subject.
        PreferenceUtil.putString("sub_subject", SafeUtil.encryptData(JsonUtil.toJson(subjects.get(leaf.getPosition()))));
        PreferenceUtil.putInt("departmentCode", 10001);
        PreferenceUtil.putInt("subjectId", leaf.getId());

        // Argument 3 reads the sub-subject record and argument 1 reads the department record, as
        // the data17 and data13 asserts show.
        ExamSubjectBean current = ExamUtil.getInstance().getCurrentSubject(3);
        assertEquals(11, current.getSubjectId());
        assertEquals("低压电工", current.getSubjectName());
        assertEquals("1", current.getData17());
        assertEquals("80", ExamUtil.getInstance().getCurrentSubject(1).getData13());
        assertEquals(11, ExamUtil.getInstance().getSubjectId());
        assertEquals(10001, ExamUtil.getInstance().getDepartmentId());
    }

    @Test
    public void searchFindsTheoryQuestionsByTheirText() {
        QuestionBank.open(RuntimeEnvironment.getApplication());
        // The key matches question text literally, including the percent sign; a term found in no
        // question gives an empty list.
        assertEquals("[1]", search("安全生产"));
        assertEquals("[5]", search("50%"));
        assertEquals("[]", search("触电"));
    }

    /**
     * Returns the test ids handed to success, in order, as a list string such as [1]. A failed
     * search also sets the flag, so it gives [] just like an empty result.
     */
    private static String search(String key) {
        final List<Long> ids = new ArrayList<>();
        // A one-element array lets the anonymous callback set the flag, since it can only capture
        // effectively final locals.
        final boolean[] done = {false};
        ExamUtil.getInstance().searchQuestions(key, new ListCallBack<TestQuestionBean>() {
            @Override
            public void success(List<TestQuestionBean> data) {
                for (TestQuestionBean bean : data) ids.add(bean.getTestId());
                done[0] = true;
            }

            @Override
            public void fail(String msg) {
                done[0] = true;
            }
        });
        // Waits until either callback branch has run.
        QuestionBank.until(() -> done[0]);
        return ids.toString();
    }
}
