/*
 * Carries one test result: record, user and subject ids, a training number, phone, time taken,
 * score, right, wrong and total counts, the question ids and answers as strings, ten spare
 * strings, and a total count, pass count and rank. It is a plain Parcelable with no database
 * mapping, so it lives only in memory or in Parcels. writeToParcel fixes the wire order of all 26
 * fields. The Parcel constructor, used by CREATOR, and readFromParcel, which refills an existing
 * object, both read in that order and must change together with it.
 */
package cyvetix.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Mixes boxed fields, which can be null, with primitive float and int fields, which default to 0
 * and have no null state. The two kinds are parcelled with different calls.
 */
public class TestRecordBean implements Parcelable {
    private Long record_id;
    private Long record_user_id;
    private Integer record_subject_id;
    private Long record_train_num;
    private String record_phone;
    private String record_test_time;
    private Integer record_total_time;
    /**
     * Primitive float, so a score that was never set reads as 0.0, the same as a real zero score.
     * It is written with writeFloat rather than writeValue.
     */
    private float record_score;
    private Integer record_right_count;
    private Integer record_error_count;
    private Integer record_count;
    /**
     * Held as a single String. The bean stores it as given and never parses it, and record_answers
     * is handled the same way.
     */
    private String  record_test_ids;
    private String record_answers;
    private String record_data1;
    private String record_data2;
    private String record_data3;
    private String record_data4;
    private String record_data5;
    private String record_data6;
    private String record_data7;
    private String record_data8;
    private String record_data9;
    private String record_data10;
    /**
     * These three ints default to 0 when never set and are the last values in the Parcel, written
     * with writeInt.
     */
    private int record_total_count;
    private int record_pass_count;
    private int record_rank;

    /**
     * Returns null when unset, since record_id is a boxed Long.
     */
    public Long getRecord_id() {
        return record_id;
    }

    public void setRecord_id(Long record_id) {
        this.record_id = record_id;
    }

    public Long getRecord_user_id() {
        return record_user_id;
    }

    public void setRecord_user_id(Long record_user_id) {
        this.record_user_id = record_user_id;
    }

    public Integer getRecord_subject_id() {
        return record_subject_id;
    }

    public void setRecord_subject_id(Integer record_subject_id) {
        this.record_subject_id = record_subject_id;
    }

    public Long getRecord_train_num() {
        return record_train_num;
    }

    public void setRecord_train_num(Long record_train_num) {
        this.record_train_num = record_train_num;
    }

    public String getRecord_phone() {
        return record_phone;
    }

    public void setRecord_phone(String record_phone) {
        this.record_phone = record_phone;
    }

    public String getRecord_test_time() {
        return record_test_time;
    }

    public void setRecord_test_time(String record_test_time) {
        this.record_test_time = record_test_time;
    }

    public Integer getRecord_total_time() {
        return record_total_time;
    }

    public void setRecord_total_time(Integer record_total_time) {
        this.record_total_time = record_total_time;
    }

    /**
     * Never null. Returns 0.0 for a record whose score was never set.
     */
    public float getRecord_score() {
        return record_score;
    }

    public void setRecord_score(float record_score) {
        this.record_score = record_score;
    }

    /**
     * Returns an Integer that may be null. Assigning the result to an int unboxes it and throws
     * NullPointerException when the count was never set.
     */
    public Integer getRecord_right_count() {
        return record_right_count;
    }

    public void setRecord_right_count(Integer record_right_count) {
        this.record_right_count = record_right_count;
    }

    public Integer getRecord_error_count() {
        return record_error_count;
    }

    public void setRecord_error_count(Integer record_error_count) {
        this.record_error_count = record_error_count;
    }

    public Integer getRecord_count() {
        return record_count;
    }

    public void setRecord_count(Integer record_count) {
        this.record_count = record_count;
    }

    public String getRecord_test_ids() {
        return record_test_ids;
    }

    public void setRecord_test_ids(String record_test_ids) {
        this.record_test_ids = record_test_ids;
    }

    public String getRecord_answers() {
        return record_answers;
    }

    public void setRecord_answers(String record_answers) {
        this.record_answers = record_answers;
    }

    public String getRecord_data1() {
        return record_data1;
    }

    public void setRecord_data1(String record_data1) {
        this.record_data1 = record_data1;
    }

    public String getRecord_data2() {
        return record_data2;
    }

    public void setRecord_data2(String record_data2) {
        this.record_data2 = record_data2;
    }

    public String getRecord_data3() {
        return record_data3;
    }

    public void setRecord_data3(String record_data3) {
        this.record_data3 = record_data3;
    }

    public String getRecord_data4() {
        return record_data4;
    }

    public void setRecord_data4(String record_data4) {
        this.record_data4 = record_data4;
    }

    public String getRecord_data5() {
        return record_data5;
    }

    public void setRecord_data5(String record_data5) {
        this.record_data5 = record_data5;
    }

    public String getRecord_data6() {
        return record_data6;
    }

    public void setRecord_data6(String record_data6) {
        this.record_data6 = record_data6;
    }

    public String getRecord_data7() {
        return record_data7;
    }

    public void setRecord_data7(String record_data7) {
        this.record_data7 = record_data7;
    }

    public String getRecord_data8() {
        return record_data8;
    }

    public void setRecord_data8(String record_data8) {
        this.record_data8 = record_data8;
    }

    public String getRecord_data9() {
        return record_data9;
    }

    public void setRecord_data9(String record_data9) {
        this.record_data9 = record_data9;
    }

    public String getRecord_data10() {
        return record_data10;
    }

    public void setRecord_data10(String record_data10) {
        this.record_data10 = record_data10;
    }

    public int getRecord_total_count() {
        return record_total_count;
    }

    public void setRecord_total_count(int record_total_count) {
        this.record_total_count = record_total_count;
    }

    public int getRecord_pass_count() {
        return record_pass_count;
    }

    public void setRecord_pass_count(int record_pass_count) {
        this.record_pass_count = record_pass_count;
    }

    public int getRecord_rank() {
        return record_rank;
    }

    public void setRecord_rank(int record_rank) {
        this.record_rank = record_rank;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.record_id);
        dest.writeValue(this.record_user_id);
        dest.writeValue(this.record_subject_id);
        dest.writeValue(this.record_train_num);
        dest.writeString(this.record_phone);
        dest.writeString(this.record_test_time);
        dest.writeValue(this.record_total_time);
        // A bare float between tagged values. Reading it with readValue would treat its bytes as a
        // tag and misread everything after it.
        dest.writeFloat(this.record_score);
        dest.writeValue(this.record_right_count);
        dest.writeValue(this.record_error_count);
        dest.writeValue(this.record_count);
        dest.writeString(this.record_test_ids);
        dest.writeString(this.record_answers);
        dest.writeString(this.record_data1);
        dest.writeString(this.record_data2);
        dest.writeString(this.record_data3);
        dest.writeString(this.record_data4);
        dest.writeString(this.record_data5);
        dest.writeString(this.record_data6);
        dest.writeString(this.record_data7);
        dest.writeString(this.record_data8);
        dest.writeString(this.record_data9);
        dest.writeString(this.record_data10);
        // The readers take these three ints last, in this same order.
        dest.writeInt(this.record_total_count);
        dest.writeInt(this.record_pass_count);
        dest.writeInt(this.record_rank);
    }

    /**
     * Overwrites all 26 fields of this existing object from source, in writeToParcel's order. It
     * is not part of the Parcelable interface. A method with this signature is what AIDL-generated
     * code calls to refill out and inout parameters. Its body repeats the Parcel constructor, so a
     * field added to writeToParcel must be added to both.
     */
    public void readFromParcel(Parcel source) {
        this.record_id = (Long) source.readValue(Long.class.getClassLoader());
        this.record_user_id = (Long) source.readValue(Long.class.getClassLoader());
        this.record_subject_id = (Integer) source.readValue(Integer.class.getClassLoader());
        this.record_train_num = (Long) source.readValue(Long.class.getClassLoader());
        this.record_phone = source.readString();
        this.record_test_time = source.readString();
        this.record_total_time = (Integer) source.readValue(Integer.class.getClassLoader());
        // readFloat matches the untagged writeFloat for record_score.
        this.record_score = source.readFloat();
        this.record_right_count = (Integer) source.readValue(Integer.class.getClassLoader());
        this.record_error_count = (Integer) source.readValue(Integer.class.getClassLoader());
        this.record_count = (Integer) source.readValue(Integer.class.getClassLoader());
        this.record_test_ids = source.readString();
        this.record_answers = source.readString();
        this.record_data1 = source.readString();
        this.record_data2 = source.readString();
        this.record_data3 = source.readString();
        this.record_data4 = source.readString();
        this.record_data5 = source.readString();
        this.record_data6 = source.readString();
        this.record_data7 = source.readString();
        this.record_data8 = source.readString();
        this.record_data9 = source.readString();
        this.record_data10 = source.readString();
        this.record_total_count = source.readInt();
        this.record_pass_count = source.readInt();
        this.record_rank = source.readInt();
    }

    /**
     * Declaring the Parcel constructor removes the compiler's default constructor, so this one
     * must stay for code that builds a record directly.
     */
    public TestRecordBean() {
    }

    /**
     * Reads in writeToParcel's order. record_score and the last three ints use the primitive
     * readers because they were written without tags.
     */
    protected TestRecordBean(Parcel in) {
        this.record_id = (Long) in.readValue(Long.class.getClassLoader());
        this.record_user_id = (Long) in.readValue(Long.class.getClassLoader());
        this.record_subject_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.record_train_num = (Long) in.readValue(Long.class.getClassLoader());
        this.record_phone = in.readString();
        this.record_test_time = in.readString();
        this.record_total_time = (Integer) in.readValue(Integer.class.getClassLoader());
        this.record_score = in.readFloat();
        this.record_right_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.record_error_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.record_count = (Integer) in.readValue(Integer.class.getClassLoader());
        this.record_test_ids = in.readString();
        this.record_answers = in.readString();
        this.record_data1 = in.readString();
        this.record_data2 = in.readString();
        this.record_data3 = in.readString();
        this.record_data4 = in.readString();
        this.record_data5 = in.readString();
        this.record_data6 = in.readString();
        this.record_data7 = in.readString();
        this.record_data8 = in.readString();
        this.record_data9 = in.readString();
        this.record_data10 = in.readString();
        this.record_total_count = in.readInt();
        this.record_pass_count = in.readInt();
        this.record_rank = in.readInt();
    }

    /**
     * Android finds this public static field by the name CREATOR when it rebuilds a TestRecordBean
     * from a Parcel, for example from a Bundle.
     */
    public static final Creator<TestRecordBean> CREATOR = new Creator<TestRecordBean>() {
        @Override
        public TestRecordBean createFromParcel(Parcel source) {
            // Delegates to the Parcel constructor, not to readFromParcel, so the constructor's
            // read order is the one used here.
            return new TestRecordBean(source);
        }

        @Override
        public TestRecordBean[] newArray(int size) {
            return new TestRecordBean[size];
        }
    };
}
