/*
 * Robolectric tests for the question-practice screen, run against a fresh bank seeded by
 * QuestionBank before every test. They check which rows each exam mode's where-condition selects
 * and that answering shows the result and stores a right or wrong state. They also check that
 * scoring builds the expected record, that the result presenter reacts to score and errors, and
 * that handing in a test opens the result screen.
 */
package alleren.com.controller.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import alleren.com.QuestionBank;
import alleren.com.bean.TestQuestionBean;
import alleren.com.bean.TestRecordBean;
import alleren.com.presenter.ExamResultPresenter;
import alleren.com.presenter.view.IExamResultView;
import alleren.com.view.CompletedView;
import alleren.modelquestion.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExamActivityTest {
    /**
     * Both fields are replaced in setUp before each test, so no test sees another test's answers.
     */
    private Application app;
    private SQLiteDatabase db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = QuestionBank.open(app);
    }

    /**
     * Runs the where-clause from ExamActivity.condition through QuestionBank.testIds and returns
     * the matching testids in id order.
     */
    private List<Long> chosen(String examType, String library, String chapter) {
        return QuestionBank.testIds(db, ExamActivity.condition(examType, library, chapter));
    }

    @Test
    public void eachModeChoosesItsQuestions() {
        // Library 1 holds rows 1–5, and row 5 is excluded, so the order and recite modes list 1–4
        // while exam_delete lists only 5. The error book is row 3, with state -1, and the
        // collection is row 4. Judge questions split by correct answer, A for 2 and B for 3, and
        // radio skips the excluded single-choice row 5.
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), chosen("exam_order", "1", null));
        assertEquals(Arrays.asList(1L, 2L, 3L, 4L), chosen("exam_recite", "1", null));
        assertEquals(Arrays.asList(3L), chosen("exam_error", "1", null));
        assertEquals(Arrays.asList(4L), chosen("exam_collect", "1", null));
        assertEquals(Arrays.asList(5L), chosen("exam_delete", "1", null));
        assertEquals(Arrays.asList(2L), chosen("exam_judge_right", "1", null));
        assertEquals(Arrays.asList(3L), chosen("exam_judge_error", "1", null));
        assertEquals(Arrays.asList(1L), chosen("exam_radio", "1", null));
        assertEquals(Arrays.asList(4L), chosen("exam_checkbox", "1", null));
        // Library 2 holds rows 6 and 7; adding a chapter narrows the selection to the one row of
        // that chapter.
        assertEquals(Arrays.asList(6L, 7L), chosen("exam_order", "2", null));
        assertEquals(Arrays.asList(6L), chosen("exam_order", "2", "触电应急处理"));

        List<TestQuestionBean> many = new ArrayList<>();
        // With 150 new beans as input, test mode must return TEST_COUNT distinct entries taken
        // from the input, while order mode returns a list equal to it.
        for (int i = 0; i < 150; i++) many.add(new TestQuestionBean());
        List<TestQuestionBean> test = ExamActivity.choose("exam_test", many);
        assertEquals(ExamActivity.TEST_COUNT, new HashSet<>(test).size());
        assertTrue(many.containsAll(test));
        assertEquals(many, ExamActivity.choose("exam_order", many));
    }

    /**
     * The activity reads its extras from a Bundle under the key "bundle"; the user id "7" is
     * checked later on the handed-in record.
     */
    private ExamActivity open(String examType) {
        Bundle bundle = new Bundle();
        bundle.putString("exam_type", examType);
        bundle.putString("library_type", "1");
        bundle.putString("user_phone", "13800000000");
        bundle.putString("user_id", "7");
        final ExamActivity activity = Robolectric.buildActivity(ExamActivity.class,
                new Intent(app, ExamActivity.class).putExtra("bundle", bundle)).setup().get();
        final TextView index = activity.findViewById(R.id.tvIndex);
        // Questions load off the main thread, so the test idles the main looper until the index
        // label is filled, failing after QuestionBank's retry limit.
        QuestionBank.until(() -> index.getText().length() > 0);
        return activity;
    }

    /**
     * testdata9 holds the answer state, "1" for right and "-1" for wrong; null means either no
     * state or no such row.
     */
    private String state(long testId) {
        try (Cursor c = db.rawQuery("select testdata9 from testquestionbean where testid = ?", new String[]{String.valueOf(testId)})) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    @Test
    public void answersAreMarkedAndWrongOnesGoToTheErrorBook() {
        ExamActivity activity = open("exam_order");
        TextView index = activity.findViewById(R.id.tvIndex);
        TextView answer = activity.findViewById(R.id.tvAnswer);
        // Order mode on library 1 shows four questions, starting with the first.
        assertEquals("1/4", index.getText().toString());

        // Question 1's answer is A, so tapping the first option answers at once and reveals the
        // answer line in the right-answer colour.
        activity.findViewById(R.id.option1).performClick();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals("正确答案：A    你的答案：A", answer.getText().toString());
        assertEquals(app.getResources().getColor(R.color.text_right), answer.getCurrentTextColor());

        activity.findViewById(R.id.btnNext).performClick();
        assertEquals("2/4", index.getText().toString());
        // Question 2's answer is also A, so choosing B is marked wrong and shown in the error
        // colour.
        activity.findViewById(R.id.option2).performClick();
        assertEquals("正确答案：A    你的答案：B", answer.getText().toString());
        assertEquals(app.getResources().getColor(R.color.text_error), answer.getCurrentTextColor());

        // States are written asynchronously, so the test waits for both rows. Afterwards row 2
        // joins row 3 in the error book.
        QuestionBank.until(() -> state(1) != null && state(2) != null);
        assertEquals("1", state(1));
        assertEquals("-1", state(2));
        assertEquals(Arrays.asList(2L, 3L), chosen("exam_error", "1", null));

        TestQuestionBean multiple = new TestQuestionBean();
        // The stored answer keeps its trailing CRLF, and isRight ignores it; a partial choice such
        // as "AB" for "ABC" counts as wrong.
        multiple.setTestRightAnswer("ABC\r\n");
        assertTrue(ExamActivity.isRight(multiple, "ABC"));
        assertEquals(false, ExamActivity.isRight(multiple, "AB"));
    }

    @Test
    public void handingInScoresTheTestAndOpensTheResult() {
        // testdata3 holds the library column, so this loads rows 1–5 including the excluded one;
        // the indexes below assume id order.
        List<TestQuestionBean> questions = QuestionBank.await(DataSupport.where("testdata3 = ?", "1").findAsync(TestQuestionBean.class));
        // Answers: row 1 A (right), row 2 A (right), row 3 A (wrong, B expected), row 4 ABC
        // (right), row 5 unanswered. Three of five right gives 60, the wrong testids joined by "|"
        // give "3|5", and the wrong answers are "A" and the unanswered marker.
        questions.get(0).setTestData6("A");
        questions.get(1).setTestData6("A");
        questions.get(2).setTestData6("A");
        questions.get(3).setTestData6("ABC");
        TestRecordBean record = ExamActivity.record(questions, "1", 11, 65);
        assertEquals(60, record.getScore());
        assertEquals(3, record.getRightCount());
        assertEquals(2, record.getErrorCount());
        assertEquals("3|5", record.getErrorList());
        assertEquals("A|未答", record.getErrorAnswer());
        // data7 carries the second argument passed to record.
        assertEquals("1", record.getData7());

        View result = LayoutInflater.from(app).inflate(R.layout.fragment_exam_result, null);
        // At score 60 the presenter shows one tip, sets the ring progress to the score and shows
        // the error link. At 59 with an empty error list it shows the other tip and hides the
        // link; both values change together, so the test does not separate their effects.
        new ExamResultPresenter(view(result)).setViewState(record);
        assertEquals("尚需努力，继续加油", ((TextView) result.findViewById(R.id.tvTip)).getText().toString());
        assertEquals(60, ((CompletedView) result.findViewById(R.id.tasks_view)).getProgress());
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_error).getVisibility());
        record.setScore(59);
        record.setErrorList("");
        new ExamResultPresenter(view(result)).setViewState(record);
        assertEquals("别灰心，继续努力", ((TextView) result.findViewById(R.id.tvTip)).getText().toString());
        assertEquals(View.GONE, result.findViewById(R.id.tv_error).getVisibility());

        // Handing in at once leaves all four library-1 questions unanswered: score 0 and four
        // error ids. The result screen is asked to submit the record, and ExamActivity finishes
        // itself after starting it.
        ExamActivity activity = open("exam_test");
        activity.findViewById(R.id.btn_right).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommonFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("fragment_exam_result", next.getStringExtra("fragment_name"));
        Bundle bundle = next.getBundleExtra("bundle");
        TestRecordBean handedIn = bundle.getParcelable("bean");
        assertEquals(4, handedIn.getTestCount());
        assertEquals(0, handedIn.getScore());
        assertEquals("7", handedIn.getUserId());
        assertEquals(4, bundle.getLongArray("error_id_array").length);
        assertTrue(bundle.getBoolean("submit_record"));
        assertTrue(activity.isFinishing());
    }

    /**
     * Minimal result view backed by the inflated layout; the loading hooks do nothing because the
     * test checks only the views the presenter sets.
     */
    private static IExamResultView view(final View root) {
        return new IExamResultView() {
            public View getContainerView() {
                return root.findViewById(R.id.rl_content);
            }

            public View getErrorView() {
                return root.findViewById(R.id.tv_error);
            }

            public TextView getScoreView() {
                return root.findViewById(R.id.tv_score);
            }

            public void showLoadingView() {
            }

            public void closeLoadingView() {
            }
        };
    }
}
