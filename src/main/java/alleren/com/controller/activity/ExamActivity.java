/*
 * Runs one practice or exam session over a list of questions. getData reads the mode from the
 * intent, then either uses questions handed in or queries the local bank through condition and
 * choose, and showList starts the session. show renders the question at position, and onClick
 * turns taps into answers, navigation, or collect and exclude toggles. answer and save write
 * results back to the bank one column at a time. In exam mode handIn builds a record with record
 * and errors and opens the result screen.
 */
package alleren.com.controller.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrovio.ui.activity.BaseActivity;
import com.belrovio.util.BroadcastUtil;
import com.belrovio.util.ToastUtil;
import com.belrovio.util.glide.GlideUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.litepal.crud.DataSupport;
import org.litepal.crud.callback.FindMultiCallback;

import alleren.com.bean.TestQuestionBean;
import alleren.com.bean.TestRecordBean;
import alleren.com.util.ExamUtil;
import alleren.modelquestion.R;

/**
 * 做题界面：按练习方式从科目题库取题，一次一题，作答后判对错；模拟考试交卷后打开考试结果。
 * intent 的 "bundle" 中：exam_type、library_type、user_phone、user_id、mix_position（大于0时只能做前
 * mix_position 题，之后发 "action_buy" 广播）、exam_chapter（只做该章节），以及可直接给出题目的 exam_list。
 */
public class ExamActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 模拟考试的题数
     */
    public static final int TEST_COUNT = 100;
    /**
     * Option letters in the same order as OPTION_IDS and the options array, so index i links a
     * check box to its letter.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G"};
    private static final int[] OPTION_IDS = {R.id.option1, R.id.option2, R.id.option3, R.id.option4,
            R.id.option5, R.id.option6, R.id.option7};

    private String examType;
    private String libraryType;
    private String userPhone;
    private String userId;
    private int mixPosition;
    /**
     * Questions of the current session; position indexes into it and stays within bounds because
     * moveTo checks an index before using it.
     */
    private ArrayList<TestQuestionBean> list = new ArrayList<>();
    private int position;
    /**
     * Set when a list is shown; handIn measures exam time from it.
     */
    private long startTime;

    private TextView tvIndex;
    private TextView tvQuestion;
    private TextView tvAnswer;
    private ImageView ivImage;
    private CheckBox[] options = new CheckBox[OPTION_IDS.length];

    @Override
    protected int getLayoutId(Bundle bundle) {
        return R.layout.activity_exam;
    }

    @Override
    protected void initView() {
        ImmersionBar(false, "#1E90FF");
        tvIndex = findView(R.id.tvIndex);
        tvQuestion = findView(R.id.tvQuestion);
        tvAnswer = findView(R.id.tvAnswer);
        ivImage = findView(R.id.ivImage);
        // Every option check box sends its clicks to onClick, which tells them apart by view id.
        for (int i = 0; i < OPTION_IDS.length; i++) {
            options[i] = findView(OPTION_IDS[i]);
            options[i].setOnClickListener(this);
        }
        findView(R.id.btnPrev).setOnClickListener(this);
        findView(R.id.btnNext).setOnClickListener(this);
        findView(R.id.btnSure).setOnClickListener(this);
        findView(R.id.btnCollect).setOnClickListener(this);
        findView(R.id.btnExclude).setOnClickListener(this);
        findView(R.id.btn_right).setOnClickListener(this);
    }

    @Override
    protected void getData() {
        // A missing exam_type or library_type falls back to sequential practice on library "1". A
        // missing mix_position reads as 0, which means no question limit.
        Bundle bundle = getIntent().getBundleExtra("bundle");
        examType = bundle.getString("exam_type", "exam_order");
        libraryType = bundle.getString("library_type", "1");
        userPhone = bundle.getString("user_phone");
        userId = bundle.getString("user_id");
        mixPosition = bundle.getInt("mix_position");
        setCenterTitle(title(examType));
        // The hand-in button appears only in mock exam mode.
        findView(R.id.btn_right).setVisibility("exam_test".equals(examType) ? View.VISIBLE : View.GONE);
        ArrayList<TestQuestionBean> examList = bundle.getParcelableArrayList("exam_list");
        // A provided list is shown as given, skipping both the database query and the random exam
        // selection.
        if (examList != null) {
            showList(examList);
            return;
        }
        // The list stays empty until the query finishes, so onClick ignores taps in the meantime.
        loadDialog.show();
        DataSupport.where(condition(examType, libraryType, bundle.getString("exam_chapter")))
                .findAsync(TestQuestionBean.class).listen(new FindMultiCallback() {
            @Override
            public <T> void onFinish(List<T> t) {
                loadDialog.dismiss();
                // LitePal returns rows of the requested class, so the cast holds; choose then
                // shuffles and trims them for mock exams.
                showList(choose(examType, (List<TestQuestionBean>) t));
            }
        });
    }

    @Override
    protected void setData() {
    }

    private void showList(List<TestQuestionBean> questions) {
        // An empty result closes the screen with a notice instead of letting show index an empty
        // list.
        if (questions.isEmpty()) {
            ToastUtil.show("暂无题目");
            finish();
            return;
        }
        list.clear();
        list.addAll(questions);
        position = 0;
        startTime = System.currentTimeMillis();
        show();
    }

    /**
     * 某种练习方式在本地题库中的查询条件，第一个元素为条件，其余为参数；排除的题只在 exam_delete 中出现
     */
    public static String[] condition(String examType, String libraryType, String chapter) {
        // Example: exam_error, library "1" and chapter "3" give the clause testdata3 = ? and
        // (testdata8 is null or testdata8 != '1') and testdata9 = '-1' and testchapters = ?,
        // followed by "1" and "3".
        List<String> args = new ArrayList<>();
        StringBuilder where = new StringBuilder("testdata3 = ?");
        args.add(libraryType);
        // The is null test is needed because in SQL, testdata8 != '1' alone does not match a NULL
        // column.
        if ("exam_delete".equals(examType)) {
            where.append(" and testdata8 = '1'");
        } else {
            where.append(" and (testdata8 is null or testdata8 != '1')");
        }
        // Types not listed here, such as exam_order, exam_recite, exam_test and exam_test_error,
        // add no extra filter.
        switch (examType) {
            case "exam_error":
                where.append(" and testdata9 = '-1'");
                break;
            case "exam_collect":
                where.append(" and testdata7 = '1'");
                break;
            case "exam_judge_right":
                where.append(" and testquestiontype = '2' and testrightanswer like 'A%'");
                break;
            case "exam_judge_error":
                where.append(" and testquestiontype = '2' and testrightanswer like 'B%'");
                break;
            case "exam_radio":
                where.append(" and testquestiontype = '1'");
                break;
            case "exam_checkbox":
                where.append(" and testquestiontype = '3'");
                break;
        }
        if (!TextUtils.isEmpty(chapter)) {
            where.append(" and testchapters = ?");
            args.add(chapter);
        }
        // The clause goes first because LitePal's where expects the condition followed by its
        // arguments.
        args.add(0, where.toString());
        return args.toArray(new String[0]);
    }

    /**
     * 模拟考试随机抽取 TEST_COUNT 题，其余方式按题库顺序
     */
    public static List<TestQuestionBean> choose(String examType, List<TestQuestionBean> questions) {
        if (!"exam_test".equals(examType)) {
            return questions;
        }
        // Shuffles a copy, so the caller's list keeps its order. With 30 questions all 30 come
        // back in random order; with 250, only the first 100 after shuffling come back.
        List<TestQuestionBean> shuffled = new ArrayList<>(questions);
        Collections.shuffle(shuffled);
        return shuffled.subList(0, Math.min(TEST_COUNT, shuffled.size()));
    }

    /**
     * 正确选项的字母：库中答案去掉末尾的两个字符
     */
    public static String rightAnswer(TestQuestionBean bean) {
        String answer = bean.getTestRightAnswer();
        // Example: "ACD\r\n" has length 5 and becomes "ACD". Null, or a value shorter than two
        // characters, yields "", which no non-empty answer matches.
        return answer == null || answer.length() < 2 ? "" : answer.substring(0, answer.length() - 2);
    }

    /**
     * Uses exact string comparison, so multi-choice answers must list their letters in A to G
     * order, which is how onClick builds them. A null answer is never right.
     */
    public static boolean isRight(TestQuestionBean bean, String answer) {
        return rightAnswer(bean).equals(answer);
    }

    /**
     * 交卷：按题目作答（testData6）统计得分（答对题数占百分比），错题（含未答）按题库顺序记入 errorList 与 errorAnswer
     */
    public static TestRecordBean record(List<TestQuestionBean> questions, String libraryType, int subjectId, long seconds) {
        // Example: 100 questions with 83 right give a score of 83, and 3 questions with 2 right
        // give 66 because of integer division. An empty list gives 0 without dividing.
        List<TestQuestionBean> errors = errors(questions);
        StringBuilder errorList = new StringBuilder();
        StringBuilder errorAnswer = new StringBuilder();
        for (TestQuestionBean bean : errors) {
            // Adds "|" only before the second and later entries, so wrong questions with test ids
            // 7 and 9 give "7|9".
            errorList.append(errorList.length() > 0 ? "|" : "").append(bean.getTestId());
            errorAnswer.append(errorAnswer.length() > 0 ? "|" : "")
                    .append(TextUtils.isEmpty(bean.getTestData6()) ? "未答" : bean.getTestData6());
        }
        TestRecordBean record = new TestRecordBean();
        record.setSubjectId(subjectId);
        record.setTestCount(questions.size());
        record.setErrorCount(errors.size());
        record.setRightCount(questions.size() - errors.size());
        record.setScore(questions.isEmpty() ? 0 : record.getRightCount() * 100 / questions.size());
        record.setTotalTime(seconds);
        record.setTestTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(System.currentTimeMillis()));
        record.setData7(libraryType);
        record.setErrorList(errorList.toString());
        record.setErrorAnswer(errorAnswer.toString());
        return record;
    }

    private static List<TestQuestionBean> errors(List<TestQuestionBean> questions) {
        List<TestQuestionBean> errors = new ArrayList<>();
        for (TestQuestionBean bean : questions) {
            // A question with no answer counts as wrong, because isRight receives null.
            if (!isRight(bean, bean.getTestData6())) errors.add(bean);
        }
        // 结果页按 id 取回错题后依次配上错选答案，所以按 id 排序
        Collections.sort(errors, new Comparator<TestQuestionBean>() {
            @Override
            public int compare(TestQuestionBean o1, TestQuestionBean o2) {
                return Long.compare(o1.getId(), o2.getId());
            }
        });
        return errors;
    }

    /**
     * Unrecognised types, including exam_order, get the sequential practice title.
     */
    private static String title(String examType) {
        switch (examType) {
            case "exam_recite":
                return "背题模式";
            case "exam_test":
                return "模拟考试";
            case "exam_error":
                return "错题练习";
            case "exam_test_error":
                return "错题解析";
            case "exam_collect":
                return "我的收藏";
            case "exam_delete":
                return "已排除的题";
            case "exam_judge_right":
            case "exam_judge_error":
                return "判断题";
            case "exam_radio":
                return "单选题";
            case "exam_checkbox":
                return "多选题";
            default:
                return "顺序练习";
        }
    }

    private boolean isTest() {
        return "exam_test".equals(examType);
    }

    /**
     * 背题与错题解析直接显示答案
     */
    private boolean showAnswer(TestQuestionBean bean) {
        // In other practice modes the answer appears once the question has a stored choice; in a
        // mock exam it stays hidden.
        return "exam_recite".equals(examType) || "exam_test_error".equals(examType)
                || (!isTest() && bean.getTestData6() != null);
    }

    private void show() {
        TestQuestionBean bean = list.get(position);
        String type = bean.getTestQuestionType();
        tvIndex.setText((position + 1) + "/" + list.size());
        // Every occurrence of sign in the question text is shown as %, and the option text gets
        // the same replacement below.
        tvQuestion.setText(("2".equals(type) ? "【判断题】" : "3".equals(type) ? "【多选题】" : "【单选题】")
                + bean.getTestQuestion().replace("sign", "%"));
        if (TextUtils.isEmpty(bean.getTestQuestionImage())) {
            ivImage.setVisibility(View.GONE);
        } else {
            ivImage.setVisibility(View.VISIBLE);
            GlideUtil.loadImage(ivImage, bean.getTestQuestionImage(), R.mipmap.suoluetu);
        }
        String[] texts = {bean.getTestAnswer1(), bean.getTestAnswer2(), bean.getTestAnswer3(), bean.getTestAnswer4(),
                bean.getTestData30(), bean.getTestData28(), bean.getTestData27()};
        boolean answered = showAnswer(bean);
        String answer = bean.getTestData6();
        // Options with empty text are hidden. A box is checked when its letter appears in the
        // stored answer, so "AC" checks A and C, and all boxes are locked once the answer is
        // shown.
        for (int i = 0; i < options.length; i++) {
            options[i].setVisibility(TextUtils.isEmpty(texts[i]) ? View.GONE : View.VISIBLE);
            options[i].setText(TextUtils.isEmpty(texts[i]) ? "" : texts[i].replace("sign", "%"));
            options[i].setChecked(answer != null && answer.contains(LETTERS[i]));
            options[i].setEnabled(!answered);
        }
        if (answered) {
            boolean right = isRight(bean, answer);
            tvAnswer.setVisibility(View.VISIBLE);
            tvAnswer.setText("正确答案：" + rightAnswer(bean) + (answer == null ? "" : "    你的答案：" + answer));
            // With no stored answer, as in recite mode, the answer line uses the correct-answer
            // colours.
            tvAnswer.setTextColor(getResources().getColor(answer == null || right ? R.color.text_right : R.color.text_error));
            tvAnswer.setBackgroundResource(answer == null || right ? R.color.alleren_right_bg : R.color.alleren_error_bg);
        } else {
            tvAnswer.setVisibility(View.GONE);
        }
        // Multi-choice needs the confirm button to submit the checked boxes; single and judgement
        // questions are answered on tap.
        findView(R.id.btnSure).setVisibility("3".equals(type) && !answered ? View.VISIBLE : View.GONE);
        ((TextView) findView(R.id.btnCollect)).setText("1".equals(bean.getTestData7()) ? "已收藏" : "收藏");
        ((TextView) findView(R.id.btnExclude)).setText("1".equals(bean.getTestData8()) ? "恢复" : "排除");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Taps that arrive before the questions load would otherwise index an empty list.
        if (list.isEmpty()) {
            return;
        }
        TestQuestionBean bean = list.get(position);
        if (id == R.id.btnPrev) {
            moveTo(position - 1);
        } else if (id == R.id.btnNext) {
            moveTo(position + 1);
        } else if (id == R.id.btn_right) {
            handIn();
        } else if (id == R.id.btnCollect) {
            // Flips between "1" and "0" on the bean first, so show reflects the change before the
            // asynchronous save finishes.
            bean.setTestData7("1".equals(bean.getTestData7()) ? "0" : "1");
            save(bean, "testdata7", bean.getTestData7());
            show();
        } else if (id == R.id.btnExclude) {
            bean.setTestData8("1".equals(bean.getTestData8()) ? "0" : "1");
            save(bean, "testdata8", bean.getTestData8());
            show();
        } else if (id == R.id.btnSure) {
            StringBuilder answer = new StringBuilder();
            for (int i = 0; i < options.length; i++) {
                if (options[i].isChecked()) answer.append(LETTERS[i]);
            }
            if (answer.length() == 0) {
                ToastUtil.show("请选择答案");
            } else {
                answer(bean, answer.toString());
            }
        } else if (!"3".equals(bean.getTestQuestionType())) {
            for (int i = 0; i < OPTION_IDS.length; i++) {
                if (id == OPTION_IDS[i]) answer(bean, LETTERS[i]);
            }
        }
    }

    /**
     * 记下作答；练习时判对错并记入题库（答错进错题），模拟考试时直接下一题
     */
    private void answer(TestQuestionBean bean, String answer) {
        // Only testData9 is saved to the bank. In a mock exam the last question stays on screen
        // after it is answered instead of being handed in.
        bean.setTestData6(answer);
        bean.setTestData9(isRight(bean, answer) ? "1" : "-1");
        save(bean, "testdata9", bean.getTestData9());
        if (isTest() && position < list.size() - 1) {
            moveTo(position + 1);
        } else {
            show();
        }
    }

    private void moveTo(int index) {
        // Stepping past the end hands in a mock exam, so Next on the last exam question submits
        // it.
        if (index < 0) {
            ToastUtil.show("已经是第一题");
        } else if (index >= list.size()) {
            if (isTest()) handIn();
            else ToastUtil.show("已经是最后一题");
        } else if (mixPosition > 0 && index >= mixPosition) {
            // 未购买题卡只能做前 mixPosition 题，广播由打开本页的界面接收，去购买
            BroadcastUtil.sendDataChangeBroadcast(activity, new Intent("action_buy"));
            ToastUtil.show("请购买试题学习卡");
            finish();
        } else {
            position = index;
            show();
        }
    }

    /**
     * Asynchronously updates one column of the row with this id, with no listener; the caller
     * updates the in-memory bean itself.
     */
    private void save(TestQuestionBean bean, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        DataSupport.updateAllAsync(TestQuestionBean.class, values, "id = ?", String.valueOf(bean.getId())).listen(null);
    }

    private void handIn() {
        // Whole seconds elapsed since the list was shown.
        TestRecordBean record = record(list, libraryType, ExamUtil.getInstance().getSubjectId(),
                (System.currentTimeMillis() - startTime) / 1000);
        record.setUserId(userId);
        // errors returns wrong questions sorted by row id, so error_id_array lines up entry by
        // entry with errorList and errorAnswer in the record.
        List<TestQuestionBean> errors = errors(list);
        long[] errorIds = new long[errors.size()];
        for (int i = 0; i < errorIds.length; i++) {
            errorIds[i] = errors.get(i).getId();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable("bean", record);
        bundle.putString("user_phone", userPhone);
        bundle.putString("user_id", userId);
        bundle.putInt("mix_position", mixPosition);
        bundle.putBoolean("submit_record", true);
        bundle.putLongArray("error_id_array", errorIds);
        ExamUtil.getInstance().jumpFragment(activity, "fragment_exam_result", true, 0, bundle);
    }
}
