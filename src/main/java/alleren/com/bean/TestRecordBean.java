/*
 * Carries one exam result. ExamActivity.record fills it at hand-in and passes it on in a Bundle,
 * and ExamRankFragment builds lists of these from decrypted JSON through Gson. As a Parcelable it
 * writes and reads its fields in the same order.
 */
package alleren.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次考试的记录：得分、用时（秒）、对错题数，错题id与错选答案以 "|" 连接，data7 为题库类型
 */
public class TestRecordBean implements Parcelable {
    /**
     * Set by ExamActivity.handIn after record builds the object, not by record itself.
     */
    private String userId;
    private int subjectId;
    /**
     * Percentage of correct answers from ExamActivity.record, from 0 to 100 and rounded down.
     */
    private int score;
    /**
     * Whole seconds; ExamActivity divides elapsed milliseconds by 1000, so 59.9 seconds is stored
     * as 59.
     */
    private long totalTime;
    private int rightCount;
    private int errorCount;
    /**
     * Number of questions in the exam; when filled by record it equals rightCount plus errorCount.
     */
    private int testCount;
    /**
     * Takes the yyyy-MM-dd HH:mm:ss form when set by record; ExamRankFragment shows characters 5
     * to 9 of it.
     */
    private String testTime;
    /**
     * data2 to data5 and data8 have getters but no setters here, so they are filled by Gson or
     * from a Parcel.
     */
    private String data2;
    private String data3;
    private String data4;
    private String data5;
    private String data7;
    private String data8;
    /**
     * Test ids joined with "|", e.g. "12|40"; entry i of errorAnswer belongs to entry i here.
     */
    private String errorList;
    /**
     * Parallel to errorList, with each entry a chosen answer such as "AC", or 未答 for an unanswered
     * question.
     */
    private String errorAnswer;

    public TestRecordBean() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }

    public int getRightCount() {
        return rightCount;
    }

    public void setRightCount(int rightCount) {
        this.rightCount = rightCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public int getTestCount() {
        return testCount;
    }

    public void setTestCount(int testCount) {
        this.testCount = testCount;
    }

    public String getTestTime() {
        return testTime;
    }

    public void setTestTime(String testTime) {
        this.testTime = testTime;
    }

    public String getData2() {
        return data2;
    }

    public String getData3() {
        return data3;
    }

    public String getData4() {
        return data4;
    }

    public String getData5() {
        return data5;
    }

    public String getData7() {
        return data7;
    }

    public void setData7(String data7) {
        this.data7 = data7;
    }

    public String getData8() {
        return data8;
    }

    public String getErrorList() {
        return errorList;
    }

    public void setErrorList(String errorList) {
        this.errorList = errorList;
    }

    public String getErrorAnswer() {
        return errorAnswer;
    }

    public void setErrorAnswer(String errorAnswer) {
        this.errorAnswer = errorAnswer;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order here must match the Parcel constructor exactly, or values land in the wrong
     * fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeInt(this.subjectId);
        dest.writeInt(this.score);
        dest.writeLong(this.totalTime);
        dest.writeInt(this.rightCount);
        dest.writeInt(this.errorCount);
        dest.writeInt(this.testCount);
        dest.writeString(this.testTime);
        dest.writeString(this.data2);
        dest.writeString(this.data3);
        dest.writeString(this.data4);
        dest.writeString(this.data5);
        dest.writeString(this.data7);
        dest.writeString(this.data8);
        dest.writeString(this.errorList);
        dest.writeString(this.errorAnswer);
    }

    protected TestRecordBean(Parcel in) {
        this.userId = in.readString();
        this.subjectId = in.readInt();
        this.score = in.readInt();
        this.totalTime = in.readLong();
        this.rightCount = in.readInt();
        this.errorCount = in.readInt();
        this.testCount = in.readInt();
        this.testTime = in.readString();
        this.data2 = in.readString();
        this.data3 = in.readString();
        this.data4 = in.readString();
        this.data5 = in.readString();
        this.data7 = in.readString();
        this.data8 = in.readString();
        this.errorList = in.readString();
        this.errorAnswer = in.readString();
    }

    public static final Creator<TestRecordBean> CREATOR = new Creator<TestRecordBean>() {
        @Override
        public TestRecordBean createFromParcel(Parcel source) {
            return new TestRecordBean(source);
        }

        @Override
        public TestRecordBean[] newArray(int size) {
            return new TestRecordBean[size];
        }
    };
}
