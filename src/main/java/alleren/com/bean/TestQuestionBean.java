/*
 * Holds one question row as a LitePal model and as a Parcelable. The same object can be read from
 * the downloaded question database, updated one column at a time and passed between screens in a
 * Bundle. ExamActivity names the columns in lower case, such as testdata9, in its where clauses
 * and updates. The Parcel code writes and reads all twenty-one fields, including the row id, so an
 * unparcelled question can still be matched to its database row.
 */
package alleren.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.crud.DataSupport;

/**
 * 题库中的一道题，即下载的 "科目id.db" 中 testquestionbean 表的一行。
 * testQuestionType："1" 单选、"2" 判断、"3" 多选；选项依次为 A testAnswer1、B testAnswer2、C testAnswer3、
 * D testAnswer4、E testData30、F testData28、G testData27；testRightAnswer 为正确选项的字母（如 "A"、"ACD"），
 * 末尾带两个字符的行尾 "\r\n"；判断题 A 为正确、B 为错误。
 * testData3 题库类型："1" 理论、"2" 实操；testData4 选项A的副本（实操按选项搜索）；testData6 用户所选答案；
 * testData7 "1" 已收藏；testData8 "1" 已排除；testData9 最近一次作答："1" 对、"-1" 错（错题）、"0" 未做。
 */
public class TestQuestionBean extends DataSupport implements Parcelable {
    /**
     * Row id kept by LitePal; it has no setter. ExamActivity uses it to update this row and to
     * sort wrong answers.
     */
    private long id;
    /**
     * Question id carried by the bank; ExamActivity.record writes this, not the row id, into a
     * record's errorList.
     */
    private long testId;
    private int testSubjectId;
    private String testQuestion;
    private String testQuestionType;
    private String testQuestionImage;
    private String testAnswer1;
    private String testAnswer2;
    private String testAnswer3;
    private String testAnswer4;
    private String testRightAnswer;
    /**
     * Chapter value matched against the exam_chapter extra by ExamActivity.condition.
     */
    private String testChapters;
    private String testData3;
    private String testData4;
    /**
     * Letters of the chosen options in A to G order, e.g. "AC". Null means not yet answered, which
     * ExamActivity scores as wrong and records as 未答.
     */
    private String testData6;
    private String testData7;
    private String testData8;
    private String testData9;
    private String testData27;
    private String testData28;
    private String testData30;

    /**
     * No-argument constructor that LitePal needs to create a bean for each row it reads.
     */
    public TestQuestionBean() {
    }

    public long getId() {
        return id;
    }

    public long getTestId() {
        return testId;
    }

    public void setTestId(long testId) {
        this.testId = testId;
    }

    public int getTestSubjectId() {
        return testSubjectId;
    }

    public void setTestSubjectId(int testSubjectId) {
        this.testSubjectId = testSubjectId;
    }

    public String getTestQuestion() {
        return testQuestion;
    }

    public void setTestQuestion(String testQuestion) {
        this.testQuestion = testQuestion;
    }

    public String getTestQuestionType() {
        return testQuestionType;
    }

    public void setTestQuestionType(String testQuestionType) {
        this.testQuestionType = testQuestionType;
    }

    /**
     * Image address; when it is empty, ExamActivity hides the image view. It has no setter here
     * and is filled from the database row or a Parcel.
     */
    public String getTestQuestionImage() {
        return testQuestionImage;
    }

    public String getTestAnswer1() {
        return testAnswer1;
    }

    public void setTestAnswer1(String testAnswer1) {
        this.testAnswer1 = testAnswer1;
    }

    public String getTestAnswer2() {
        return testAnswer2;
    }

    public void setTestAnswer2(String testAnswer2) {
        this.testAnswer2 = testAnswer2;
    }

    public String getTestAnswer3() {
        return testAnswer3;
    }

    public void setTestAnswer3(String testAnswer3) {
        this.testAnswer3 = testAnswer3;
    }

    public String getTestAnswer4() {
        return testAnswer4;
    }

    public void setTestAnswer4(String testAnswer4) {
        this.testAnswer4 = testAnswer4;
    }

    /**
     * Raw stored answer including its line ending; compare through ExamActivity.rightAnswer, which
     * turns "AC\r\n" into "AC".
     */
    public String getTestRightAnswer() {
        return testRightAnswer;
    }

    public void setTestRightAnswer(String testRightAnswer) {
        this.testRightAnswer = testRightAnswer;
    }

    public String getTestChapters() {
        return testChapters;
    }

    public String getTestData3() {
        return testData3;
    }

    public void setTestData3(String testData3) {
        this.testData3 = testData3;
    }

    public String getTestData4() {
        return testData4;
    }

    public void setTestData4(String testData4) {
        this.testData4 = testData4;
    }

    public String getTestData6() {
        return testData6;
    }

    /**
     * ExamActivity.answer sets this on the in-memory bean without saving the column.
     */
    public void setTestData6(String testData6) {
        this.testData6 = testData6;
    }

    public String getTestData7() {
        return testData7;
    }

    /**
     * ExamActivity toggles this between "1" and "0" and saves it at once, so "0" and null both
     * mean not collected.
     */
    public void setTestData7(String testData7) {
        this.testData7 = testData7;
    }

    public String getTestData8() {
        return testData8;
    }

    /**
     * Any value other than "1", including null, keeps the question in every practice list except
     * exam_delete.
     */
    public void setTestData8(String testData8) {
        this.testData8 = testData8;
    }

    public String getTestData9() {
        return testData9;
    }

    /**
     * Overwritten on each answer with "1" or "-1"; the exam_error list selects rows holding "-1".
     */
    public void setTestData9(String testData9) {
        this.testData9 = testData9;
    }

    public String getTestData27() {
        return testData27;
    }

    public String getTestData28() {
        return testData28;
    }

    public String getTestData30() {
        return testData30;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeLong(this.testId);
        dest.writeInt(this.testSubjectId);
        dest.writeString(this.testQuestion);
        dest.writeString(this.testQuestionType);
        dest.writeString(this.testQuestionImage);
        dest.writeString(this.testAnswer1);
        dest.writeString(this.testAnswer2);
        dest.writeString(this.testAnswer3);
        dest.writeString(this.testAnswer4);
        dest.writeString(this.testRightAnswer);
        dest.writeString(this.testChapters);
        dest.writeString(this.testData3);
        dest.writeString(this.testData4);
        dest.writeString(this.testData6);
        dest.writeString(this.testData7);
        dest.writeString(this.testData8);
        dest.writeString(this.testData9);
        dest.writeString(this.testData27);
        dest.writeString(this.testData28);
        dest.writeString(this.testData30);
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them.
     */
    protected TestQuestionBean(Parcel in) {
        this.id = in.readLong();
        this.testId = in.readLong();
        this.testSubjectId = in.readInt();
        this.testQuestion = in.readString();
        this.testQuestionType = in.readString();
        this.testQuestionImage = in.readString();
        this.testAnswer1 = in.readString();
        this.testAnswer2 = in.readString();
        this.testAnswer3 = in.readString();
        this.testAnswer4 = in.readString();
        this.testRightAnswer = in.readString();
        this.testChapters = in.readString();
        this.testData3 = in.readString();
        this.testData4 = in.readString();
        this.testData6 = in.readString();
        this.testData7 = in.readString();
        this.testData8 = in.readString();
        this.testData9 = in.readString();
        this.testData27 = in.readString();
        this.testData28 = in.readString();
        this.testData30 = in.readString();
    }

    /**
     * Lets Bundle.getParcelableArrayList rebuild questions, as ExamActivity does with exam_list.
     */
    public static final Creator<TestQuestionBean> CREATOR = new Creator<TestQuestionBean>() {
        @Override
        public TestQuestionBean createFromParcel(Parcel source) {
            return new TestQuestionBean(source);
        }

        @Override
        public TestQuestionBean[] newArray(int size) {
            return new TestQuestionBean[size];
        }
    };
}
