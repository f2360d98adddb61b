/*
 * Holds one question row: the question text, up to six options, the answer, an explanation,
 * subject and chapter keys, counters, per-user state and ten spare text fields. Extending
 * LitePal's DataSupport maps the class to a table with one column per field, and save, update and
 * query are inherited. The annotations add a unique constraint on test_id and AES encryption of
 * the image, option and explanation columns. Implementing Parcelable lets a row move between
 * Android components: writeToParcel flattens all 40 fields in one fixed order, and the Parcel
 * constructor, reached through CREATOR, reads them back in that same order.
 */
package cyvetix.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import org.litepal.annotation.Column;
import org.litepal.annotation.Encrypt;
import org.litepal.crud.DataSupport;

/**
 * Every field is a boxed type or a String. Each column can therefore be null, and a missing value
 * comes back from the Parcel as null rather than turning into zero.
 */
public class TestQuestionLibrary extends DataSupport implements Parcelable {

    /**
     * LitePal builds a unique constraint on this column, so the database refuses a second row with
     * the same test_id. It is an ordinary column, distinct from the id column LitePal adds on its
     * own.
     */
    @Column(unique = true)
    private Long test_id;
    private String test_question;
    /**
     * LitePal AES-encrypts this value when it writes the row and decrypts it when it loads the
     * row, so only the table holds ciphertext.
     */
    @Encrypt(algorithm = "AES")
    private String test_question_image;
    /**
     * Options one to six each carry the same AES annotation. A seventh option would need the
     * annotation, accessors and a read and a write at the same position in both Parcel methods.
     */
    @Encrypt(algorithm = "AES")
    private String test_option1;
    @Encrypt(algorithm = "AES")
    private String test_option2;
    @Encrypt(algorithm = "AES")
    private String test_option3;
    @Encrypt(algorithm = "AES")
    private String test_option4;
    @Encrypt(algorithm = "AES")
    private String test_option5;
    @Encrypt(algorithm = "AES")
    private String test_option6;
    /**
     * Stored unencrypted, while test_parse right below it is encrypted.
     */
    private String test_answer;
    @Encrypt(algorithm = "AES")
    private String test_parse;
    private String test_chapter;
    private Integer test_subject_id;
    private Integer test_subject_parent_id;
    private Integer test_question_type;
    private String test_area;
    private Integer test_right_num;
    private Integer test_error_num;
    /**
     * Boxed Float, so null is kept. A primitive float here would force a default of 0 both in the
     * table and in the Parcel.
     */
    private Float test_degree_of_difficulty;
    private String test_create_time;
    private String test_pinyin;
    /**
     * These state fields are Integer rather than boolean, so they can hold null and travel through
     * the Parcel by writeValue and readValue.
     */
    private Integer test_isDo;
    private Integer test_isCollect;
    private Integer test_isError;
    private Integer test_isExclude;
    private Integer test_serial_num;
    private String test_last_time;
    private String test_user_answer;
    //用户选择的错误答案
    private String test_user_error_answer;
    private String test_right_error;
    /**
     * Ten spare string columns, stored and parcelled like the rest. The class itself gives them no
     * meaning.
     */
    private String test_data1;
    private String test_data2;
    private String test_data3;
    private String test_data4;
    private String test_data5;
    private String test_data6;
    private String test_data7;
    private String test_data8;
    private String test_data9;
    private String test_data10;

    /**
     * Returns null for an object built with the no-argument constructor until setTest_id is called
     * or LitePal fills in the row.
     */
    public Long getTest_id() {
        return test_id;
    }

    /**
     * Setters only change the object in memory. The table row changes when save or update from
     * DataSupport is called afterwards, and a test_id already used by another row makes that save
     * fail on the unique constraint.
     */
    public void setTest_id(Long test_id) {
        this.test_id = test_id;
    }

    public String getTest_question() {
        return test_question;
    }

    public void setTest_question(String test_question) {
        this.test_question = test_question;
    }

    public String getTest_question_image() {
        return test_question_image;
    }

    public void setTest_question_image(String test_question_image) {
        this.test_question_image = test_question_image;
    }

    public String getTest_option1() {
        return test_option1;
    }

    public void setTest_option1(String test_option1) {
        this.test_option1 = test_option1;
    }

    public String getTest_option2() {
        return test_option2;
    }

    public void setTest_option2(String test_option2) {
        this.test_option2 = test_option2;
    }

    public String getTest_option3() {
        return test_option3;
    }

    public void setTest_option3(String test_option3) {
        this.test_option3 = test_option3;
    }

    public String getTest_option4() {
        return test_option4;
    }

    public void setTest_option4(String test_option4) {
        this.test_option4 = test_option4;
    }

    public String getTest_option5() {
        return test_option5;
    }

    public void setTest_option5(String test_option5) {
        this.test_option5 = test_option5;
    }

    public String getTest_option6() {
        return test_option6;
    }

    public void setTest_option6(String test_option6) {
        this.test_option6 = test_option6;
    }

    public String getTest_answer() {
        return test_answer;
    }

    public void setTest_answer(String test_answer) {
        this.test_answer = test_answer;
    }

    public String getTest_parse() {
        return test_parse;
    }

    public void setTest_parse(String test_parse) {
        this.test_parse = test_parse;
    }

    public String getTest_chapter() {
        return test_chapter;
    }

    public void setTest_chapter(String test_chapter) {
        this.test_chapter = test_chapter;
    }

    public Integer getTest_subject_id() {
        return test_subject_id;
    }

    public void setTest_subject_id(Integer test_subject_id) {
        this.test_subject_id = test_subject_id;
    }

    public Integer getTest_subject_parent_id() {
        return test_subject_parent_id;
    }

    public void setTest_subject_parent_id(Integer test_subject_parent_id) {
        this.test_subject_parent_id = test_subject_parent_id;
    }

    public Integer getTest_question_type() {
        return test_question_type;
    }

    public void setTest_question_type(Integer test_question_type) {
        this.test_question_type = test_question_type;
    }

    public String getTest_area() {
        return test_area;
    }

    public void setTest_area(String test_area) {
        this.test_area = test_area;
    }

    public Integer getTest_right_num() {
        return test_right_num;
    }

    public void setTest_right_num(Integer test_right_num) {
        this.test_right_num = test_right_num;
    }

    public Integer getTest_error_num() {
        return test_error_num;
    }

    public void setTest_error_num(Integer test_error_num) {
        this.test_error_num = test_error_num;
    }

    public Float getTest_degree_of_difficulty() {
        return test_degree_of_difficulty;
    }

    public void setTest_degree_of_difficulty(Float test_degree_of_difficulty) {
        this.test_degree_of_difficulty = test_degree_of_difficulty;
    }

    public String getTest_create_time() {
        return test_create_time;
    }

    public void setTest_create_time(String test_create_time) {
        this.test_create_time = test_create_time;
    }

    public String getTest_pinyin() {
        return test_pinyin;
    }

    public void setTest_pinyin(String test_pinyin) {
        this.test_pinyin = test_pinyin;
    }

    public Integer getTest_isDo() {
        return test_isDo;
    }

    public void setTest_isDo(Integer test_isDo) {
        this.test_isDo = test_isDo;
    }

    public Integer getTest_isCollect() {
        return test_isCollect;
    }

    public void setTest_isCollect(Integer test_isCollect) {
        this.test_isCollect = test_isCollect;
    }

    public Integer getTest_isError() {
        return test_isError;
    }

    public void setTest_isError(Integer test_isError) {
        this.test_isError = test_isError;
    }

    public Integer getTest_isExclude() {
        return test_isExclude;
    }

    public void setTest_isExclude(Integer test_isExclude) {
        this.test_isExclude = test_isExclude;
    }

    public Integer getTest_serial_num() {
        return test_serial_num;
    }

    public void setTest_serial_num(Integer test_serial_num) {
        this.test_serial_num = test_serial_num;
    }

    public String getTest_last_time() {
        return test_last_time;
    }

    public void setTest_last_time(String test_last_time) {
        this.test_last_time = test_last_time;
    }

    public String getTest_user_answer() {
        return test_user_answer;
    }

    public void setTest_user_answer(String test_user_answer) {
        this.test_user_answer = test_user_answer;
    }

    public String getTest_user_error_answer() {
        return test_user_error_answer;
    }

    public void setTest_user_error_answer(String test_user_error_answer) {
        this.test_user_error_answer = test_user_error_answer;
    }

    public String getTest_right_error() {
        return test_right_error;
    }

    public void setTest_right_error(String test_right_error) {
        this.test_right_error = test_right_error;
    }

    public String getTest_data1() {
        return test_data1;
    }

    public void setTest_data1(String test_data1) {
        this.test_data1 = test_data1;
    }

    public String getTest_data2() {
        return test_data2;
    }

    public void setTest_data2(String test_data2) {
        this.test_data2 = test_data2;
    }

    public String getTest_data3() {
        return test_data3;
    }

    public void setTest_data3(String test_data3) {
        this.test_data3 = test_data3;
    }

    public String getTest_data4() {
        return test_data4;
    }

    public void setTest_data4(String test_data4) {
        this.test_data4 = test_data4;
    }

    public String getTest_data5() {
        return test_data5;
    }

    public void setTest_data5(String test_data5) {
        this.test_data5 = test_data5;
    }

    public String getTest_data6() {
        return test_data6;
    }

    public void setTest_data6(String test_data6) {
        this.test_data6 = test_data6;
    }

    public String getTest_data7() {
        return test_data7;
    }

    public void setTest_data7(String test_data7) {
        this.test_data7 = test_data7;
    }

    public String getTest_data8() {
        return test_data8;
    }

    public void setTest_data8(String test_data8) {
        this.test_data8 = test_data8;
    }

    public String getTest_data9() {
        return test_data9;
    }

    public void setTest_data9(String test_data9) {
        this.test_data9 = test_data9;
    }

    public String getTest_data10() {
        return test_data10;
    }

    public void setTest_data10(String test_data10) {
        this.test_data10 = test_data10;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(this.test_id);
        dest.writeString(this.test_question);
        // The encrypted fields are written as they are held in memory. The AES step applies to the
        // database column, not to the Parcel.
        dest.writeString(this.test_question_image);
        dest.writeString(this.test_option1);
        dest.writeString(this.test_option2);
        dest.writeString(this.test_option3);
        dest.writeString(this.test_option4);
        dest.writeString(this.test_option5);
        dest.writeString(this.test_option6);
        dest.writeString(this.test_answer);
        dest.writeString(this.test_parse);
        dest.writeString(this.test_chapter);
        dest.writeValue(this.test_subject_id);
        dest.writeValue(this.test_subject_parent_id);
        dest.writeValue(this.test_question_type);
        dest.writeString(this.test_area);
        dest.writeValue(this.test_right_num);
        dest.writeValue(this.test_error_num);
        dest.writeValue(this.test_degree_of_difficulty);
        dest.writeString(this.test_create_time);
        dest.writeString(this.test_pinyin);
        dest.writeValue(this.test_isDo);
        dest.writeValue(this.test_isCollect);
        dest.writeValue(this.test_isError);
        dest.writeValue(this.test_isExclude);
        dest.writeValue(this.test_serial_num);
        dest.writeString(this.test_last_time);
        dest.writeString(this.test_user_answer);
        dest.writeString(this.test_user_error_answer);
        dest.writeString(this.test_right_error);
        dest.writeString(this.test_data1);
        dest.writeString(this.test_data2);
        dest.writeString(this.test_data3);
        dest.writeString(this.test_data4);
        dest.writeString(this.test_data5);
        dest.writeString(this.test_data6);
        dest.writeString(this.test_data7);
        dest.writeString(this.test_data8);
        dest.writeString(this.test_data9);
        dest.writeString(this.test_data10);
    }

    /**
     * Declaring the Parcel constructor stops the compiler from supplying a default one, so this
     * explicit no-argument constructor is what code that builds a question by hand relies on.
     */
    public TestQuestionLibrary() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. readValue returns Object,
     * hence the casts. Any state kept by DataSupport is not in the Parcel, so the rebuilt object
     * holds only what these assignments restore.
     */
    protected TestQuestionLibrary(Parcel in) {
        // If the Parcel was written with a different field order, this cast or a later one throws
        // ClassCastException, or the later strings are read from the wrong positions.
        this.test_id = (Long) in.readValue(Long.class.getClassLoader());
        this.test_question = in.readString();
        this.test_question_image = in.readString();
        this.test_option1 = in.readString();
        this.test_option2 = in.readString();
        this.test_option3 = in.readString();
        this.test_option4 = in.readString();
        this.test_option5 = in.readString();
        this.test_option6 = in.readString();
        this.test_answer = in.readString();
        this.test_parse = in.readString();
        this.test_chapter = in.readString();
        this.test_subject_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.test_subject_parent_id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.test_question_type = (Integer) in.readValue(Integer.class.getClassLoader());
        this.test_area = in.readString();
        this.test_right_num = (Integer) in.readValue(Integer.class.getClassLoader());
        this.test_error_num = (Integer) in.readValue(Integer.class.getClassLoader());
        // Read as Float to match the boxed Float that writeValue tagged. A different target type
        // here would fail the cast.
        this.test_degree_of_difficulty = (Float) in.readValue(Float.class.getClassLoader());
        this.test_create_time = in.readString();
        this.test_pinyin = in.readString();
        this.test_isDo = (Integer) in.readValue(Integer.class.getClassLoader());
        this.test_isCollect = (Integer) in.readValue(Integer.class.getClassLoader());
        this.test_isError = (Integer) in.readValue(Integer.class.getClassLoader());
        this.test_isExclude = (Integer) in.readValue(Integer.class.getClassLoader());
        this.test_serial_num = (Integer) in.readValue(Integer.class.getClassLoader());
        this.test_last_time = in.readString();
        this.test_user_answer = in.readString();
        this.test_user_error_answer = in.readString();
        this.test_right_error = in.readString();
        this.test_data1 = in.readString();
        this.test_data2 = in.readString();
        this.test_data3 = in.readString();
        this.test_data4 = in.readString();
        this.test_data5 = in.readString();
        this.test_data6 = in.readString();
        this.test_data7 = in.readString();
        this.test_data8 = in.readString();
        this.test_data9 = in.readString();
        this.test_data10 = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild objects from a Parcel,
     * for example from Intent extras. Renaming or removing it breaks unparcelling.
     */
    public static final Parcelable.Creator<TestQuestionLibrary> CREATOR = new Parcelable.Creator<TestQuestionLibrary>() {
        @Override
        public TestQuestionLibrary createFromParcel(Parcel in) {
            return new TestQuestionLibrary(in);
        }

        @Override
        public TestQuestionLibrary[] newArray(int size) {
            return new TestQuestionLibrary[size];
        }
    };
}
