/*
 * Describes one exam subject: its place in a subject tree, pass marks, fees, exam timing and
 * twenty spare text fields. Android can pass it between components by flattening it into a Parcel.
 * writeToParcel writes every field in one fixed order, and the Parcel constructor reads them back
 * in that same order, so the two lists must stay in step. CREATOR is the entry Android calls to
 * rebuild objects from that stream. The Date field travels as epoch milliseconds, with -1 standing
 * for null, and all other methods are plain getters and setters with no checks.
 */
package cyvetix.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * 科目表
 */
public class Subject implements  Parcelable {

    private int subject_id;///科目id
    /**
     * The id links and the is_parent flag are plain ints; nothing here checks that parent_id names
     * an existing subject or agrees with is_parent.
     */
    private int parent_id; ///科目父类id
    private String subject_image;///科目图片
    private String subject_name;///科目名称
    /**
     * The only field that is neither a primitive nor a String; it is the one that needs special
     * handling when written to and read from a Parcel.
     */
    private Date subject_time; ///科目创建时间
    private int is_parent; ///父科目
    /**
     * Scores and the per-question value are floats while the two fees are doubles; each is written
     * and read with the matching Parcel method, so no precision is lost in transfer.
     */
    private float liLun_pass_score; ///理论考试及格分数线
    /**
     * Fees as doubles; no rounding or currency handling is done here.
     */
    private double kao_zheng_money;///考证材料费
    private double shen_zheng_money;///审证材料费
    private float shiCao_pass_score; ///实操考试及格分数线
    private float subject_fenZhi; ///每道题目的分值
    /**
     * Held as an int with no range check; 0 is also the unset default.
     */
    private int subject_total_time; ///考试时长，单位分钟
    /**
     * Held as a String, not a number, so any count stored here must be parsed by the caller.
     */
    private String subject_tiShu; ///开通科目时，互动提示服务题数
    private String subject_decribe; ///科目描述
    private String subject_content;///机构出题时，科目描述
    /**
     * A String flag, unlike the int flags in this class, so comparisons against it must use String
     * values.
     */
    private String subject_is_show; ///APP中心是否显示（0 不显示  1   显示）
    /**
     * The twenty spare fields are written and read in numeric order 1 to 20; the Parcel stream
     * depends on their position in that order, not on their names.
     */
    private String subject_data1;  //数据备用字段1
    private String subject_data2;  //数据备用字段2
    private String subject_data3;  //数据备用字段3
    private String subject_data4;  //数据备用字段4
    private String subject_data5;  //数据备用字段5
    private String subject_data6;  //数据备用字段6
    private String subject_data7;  //数据备用字段7
    private String subject_data8;  //数据备用字段8
    private String subject_data9;  //数据备用字段9
    private String subject_data10;  //数据备用字段10
    private String subject_data11;  //数据备用字段11
    private String subject_data12;  //数据备用字段12
    private String subject_data13;  //数据备用字段13
    private String subject_data14;  //数据备用字段14
    private String subject_data15;  //数据备用字段15
    private String subject_data16;  //数据备用字段16
    private String subject_data17;  //数据备用字段17
    private String subject_data18;  //数据备用字段18
    private String subject_data19;  //数据备用字段19
    private String subject_data20;  //数据备用字段20

    public int getSubject_id() {
        return subject_id;
    }

    public void setSubject_id(int subject_id) {
        this.subject_id = subject_id;
    }

    public int getParent_id() {
        return parent_id;
    }

    public void setParent_id(int parent_id) {
        this.parent_id = parent_id;
    }

    public String getSubject_image() {
        return subject_image;
    }

    public void setSubject_image(String subject_image) {
        this.subject_image = subject_image;
    }

    public String getSubject_name() {
        return subject_name;
    }

    public void setSubject_name(String subject_name) {
        this.subject_name = subject_name;
    }

    /**
     * Returns the stored Date object itself, so a caller that changes it also changes this
     * Subject.
     */
    public Date getSubject_time() {
        return subject_time;
    }

    /**
     * Keeps the given reference; later changes to that Date show up here too.
     */
    public void setSubject_time(Date subject_time) {
        this.subject_time = subject_time;
    }

    public int getIs_parent() {
        return is_parent;
    }

    public void setIs_parent(int is_parent) {
        this.is_parent = is_parent;
    }

    public float getLiLun_pass_score() {
        return liLun_pass_score;
    }

    public void setLiLun_pass_score(float liLun_pass_score) {
        this.liLun_pass_score = liLun_pass_score;
    }

    public double getKao_zheng_money() {
        return kao_zheng_money;
    }

    public void setKao_zheng_money(double kao_zheng_money) {
        this.kao_zheng_money = kao_zheng_money;
    }

    public double getShen_zheng_money() {
        return shen_zheng_money;
    }

    public void setShen_zheng_money(double shen_zheng_money) {
        this.shen_zheng_money = shen_zheng_money;
    }

    public float getShiCao_pass_score() {
        return shiCao_pass_score;
    }

    public void setShiCao_pass_score(float shiCao_pass_score) {
        this.shiCao_pass_score = shiCao_pass_score;
    }

    public float getSubject_fenZhi() {
        return subject_fenZhi;
    }

    public void setSubject_fenZhi(float subject_fenZhi) {
        this.subject_fenZhi = subject_fenZhi;
    }

    public int getSubject_total_time() {
        return subject_total_time;
    }

    public void setSubject_total_time(int subject_total_time) {
        this.subject_total_time = subject_total_time;
    }

    public String getSubject_tiShu() {
        return subject_tiShu;
    }

    public void setSubject_tiShu(String subject_tiShu) {
        this.subject_tiShu = subject_tiShu;
    }

    public String getSubject_decribe() {
        return subject_decribe;
    }

    public void setSubject_decribe(String subject_decribe) {
        this.subject_decribe = subject_decribe;
    }

    public String getSubject_content() {
        return subject_content;
    }

    public void setSubject_content(String subject_content) {
        this.subject_content = subject_content;
    }

    public String getSubject_is_show() {
        return subject_is_show;
    }

    public void setSubject_is_show(String subject_is_show) {
        this.subject_is_show = subject_is_show;
    }

    public String getSubject_data1() {
        return subject_data1;
    }

    public void setSubject_data1(String subject_data1) {
        this.subject_data1 = subject_data1;
    }

    public String getSubject_data2() {
        return subject_data2;
    }

    public void setSubject_data2(String subject_data2) {
        this.subject_data2 = subject_data2;
    }

    public String getSubject_data3() {
        return subject_data3;
    }

    public void setSubject_data3(String subject_data3) {
        this.subject_data3 = subject_data3;
    }

    public String getSubject_data4() {
        return subject_data4;
    }

    public void setSubject_data4(String subject_data4) {
        this.subject_data4 = subject_data4;
    }

    public String getSubject_data5() {
        return subject_data5;
    }

    public void setSubject_data5(String subject_data5) {
        this.subject_data5 = subject_data5;
    }

    public String getSubject_data6() {
        return subject_data6;
    }

    public void setSubject_data6(String subject_data6) {
        this.subject_data6 = subject_data6;
    }

    public String getSubject_data7() {
        return subject_data7;
    }

    public void setSubject_data7(String subject_data7) {
        this.subject_data7 = subject_data7;
    }

    public String getSubject_data8() {
        return subject_data8;
    }

    public void setSubject_data8(String subject_data8) {
        this.subject_data8 = subject_data8;
    }

    public String getSubject_data9() {
        return subject_data9;
    }

    public void setSubject_data9(String subject_data9) {
        this.subject_data9 = subject_data9;
    }

    public String getSubject_data10() {
        return subject_data10;
    }

    public void setSubject_data10(String subject_data10) {
        this.subject_data10 = subject_data10;
    }

    public String getSubject_data11() {
        return subject_data11;
    }

    public void setSubject_data11(String subject_data11) {
        this.subject_data11 = subject_data11;
    }

    public String getSubject_data12() {
        return subject_data12;
    }

    public void setSubject_data12(String subject_data12) {
        this.subject_data12 = subject_data12;
    }

    public String getSubject_data13() {
        return subject_data13;
    }

    public void setSubject_data13(String subject_data13) {
        this.subject_data13 = subject_data13;
    }

    public String getSubject_data14() {
        return subject_data14;
    }

    public void setSubject_data14(String subject_data14) {
        this.subject_data14 = subject_data14;
    }

    public String getSubject_data15() {
        return subject_data15;
    }

    public void setSubject_data15(String subject_data15) {
        this.subject_data15 = subject_data15;
    }

    public String getSubject_data16() {
        return subject_data16;
    }

    public void setSubject_data16(String subject_data16) {
        this.subject_data16 = subject_data16;
    }

    public String getSubject_data17() {
        return subject_data17;
    }

    public void setSubject_data17(String subject_data17) {
        this.subject_data17 = subject_data17;
    }

    public String getSubject_data18() {
        return subject_data18;
    }

    public void setSubject_data18(String subject_data18) {
        this.subject_data18 = subject_data18;
    }

    public String getSubject_data19() {
        return subject_data19;
    }

    public void setSubject_data19(String subject_data19) {
        this.subject_data19 = subject_data19;
    }

    public String getSubject_data20() {
        return subject_data20;
    }

    public void setSubject_data20(String subject_data20) {
        this.subject_data20 = subject_data20;
    }

    /**
     * Returns 0 because the flattened form holds only numbers and Strings, with no file
     * descriptors that would need a flag.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in a fixed sequence that the Parcel constructor must mirror; inserting,
     * removing or reordering a line here without the same change there shifts every later read
     * onto the wrong value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.subject_id);
        dest.writeInt(this.parent_id);
        // writeString accepts null and readString gives null back, so unset String fields survive
        // the round trip.
        dest.writeString(this.subject_image);
        dest.writeString(this.subject_name);
        // A null Date becomes -1 and any other Date becomes its epoch milliseconds; for example,
        // new Date(1500000000000L) is written as 1500000000000 and read back as a Date with that
        // same value.
        dest.writeLong(this.subject_time != null ? this.subject_time.getTime() : -1);
        dest.writeInt(this.is_parent);
        dest.writeFloat(this.liLun_pass_score);
        dest.writeDouble(this.kao_zheng_money);
        dest.writeDouble(this.shen_zheng_money);
        dest.writeFloat(this.shiCao_pass_score);
        dest.writeFloat(this.subject_fenZhi);
        dest.writeInt(this.subject_total_time);
        dest.writeString(this.subject_tiShu);
        dest.writeString(this.subject_decribe);
        dest.writeString(this.subject_content);
        dest.writeString(this.subject_is_show);
        // Spare Strings go out in order 1 to 20, matching the reads in the Parcel constructor.
        dest.writeString(this.subject_data1);
        dest.writeString(this.subject_data2);
        dest.writeString(this.subject_data3);
        dest.writeString(this.subject_data4);
        dest.writeString(this.subject_data5);
        dest.writeString(this.subject_data6);
        dest.writeString(this.subject_data7);
        dest.writeString(this.subject_data8);
        dest.writeString(this.subject_data9);
        dest.writeString(this.subject_data10);
        dest.writeString(this.subject_data11);
        dest.writeString(this.subject_data12);
        dest.writeString(this.subject_data13);
        dest.writeString(this.subject_data14);
        dest.writeString(this.subject_data15);
        dest.writeString(this.subject_data16);
        dest.writeString(this.subject_data17);
        dest.writeString(this.subject_data18);
        dest.writeString(this.subject_data19);
        dest.writeString(this.subject_data20);
    }

    /**
     * Needed because declaring the Parcel constructor removes Java's implicit no-argument
     * constructor; it leaves every field at its default.
     */
    public Subject() {
    }

    /**
     * Rebuilds a Subject from a Parcel filled by writeToParcel; each read must use the same type
     * and position as the matching write, or values land in the wrong fields.
     */
    protected Subject(Parcel in) {
        this.subject_id = in.readInt();
        this.parent_id = in.readInt();
        this.subject_image = in.readString();
        this.subject_name = in.readString();
        // The raw long is read first so the -1 marker can be turned back into null rather than
        // into a Date just before the epoch.
        long tmpSubject_time = in.readLong();
        this.subject_time = tmpSubject_time == -1 ? null : new Date(tmpSubject_time);
        this.is_parent = in.readInt();
        this.liLun_pass_score = in.readFloat();
        this.kao_zheng_money = in.readDouble();
        this.shen_zheng_money = in.readDouble();
        this.shiCao_pass_score = in.readFloat();
        this.subject_fenZhi = in.readFloat();
        this.subject_total_time = in.readInt();
        this.subject_tiShu = in.readString();
        this.subject_decribe = in.readString();
        this.subject_content = in.readString();
        this.subject_is_show = in.readString();
        // Read order 1 to 20 matches the writes above; a missing read here would leave later spare
        // fields shifted by one.
        this.subject_data1 = in.readString();
        this.subject_data2 = in.readString();
        this.subject_data3 = in.readString();
        this.subject_data4 = in.readString();
        this.subject_data5 = in.readString();
        this.subject_data6 = in.readString();
        this.subject_data7 = in.readString();
        this.subject_data8 = in.readString();
        this.subject_data9 = in.readString();
        this.subject_data10 = in.readString();
        this.subject_data11 = in.readString();
        this.subject_data12 = in.readString();
        this.subject_data13 = in.readString();
        this.subject_data14 = in.readString();
        this.subject_data15 = in.readString();
        this.subject_data16 = in.readString();
        this.subject_data17 = in.readString();
        this.subject_data18 = in.readString();
        this.subject_data19 = in.readString();
        this.subject_data20 = in.readString();
    }

    /**
     * Android looks up this public static field named CREATOR to rebuild Subject objects and
     * arrays of them from a Parcel.
     */
    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel source) {
            // Delegates to the protected constructor so all field reading stays in one place.
            return new Subject(source);
        }

        @Override
        public Subject[] newArray(int size) {
            // Creates an array of the given size with every slot null; filling it is left to the
            // caller.
            return new Subject[size];
        }
    };
}
