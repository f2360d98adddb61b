/*
 * Holds one comment record as a mutable set of fields, each with a plain getter and setter, and
 * lets Android pass it between components through a Parcel. writeToParcel writes every field in a
 * fixed sequence, and the protected Parcel constructor reads them back in that same sequence.
 * CREATOR is the hook the framework calls to rebuild single instances and arrays. Parcel stores
 * values by position, not by name, so the write and read sequences must stay aligned field for
 * field. The no-argument constructor leaves numbers at 0 and Strings and id at null until a setter
 * runs.
 */
package cyvetix.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implements Parcelable, so the class must keep three pieces consistent: writeToParcel, the Parcel
 * constructor and the static CREATOR field.
 */
public class CommentBean implements Parcelable {

    private int comment_check;
    private String comment_check_time;
    private int comment_city;
    private String comment_content;
    private String comment_data1;

    /**
     * comment_data10 sits right after comment_data1 because the fields follow string sort order.
     * The parcel sequence copies that order, so data10 is written and read before data2.
     */
    private String comment_data10;
    private String comment_data2;
    private String comment_data3;
    private String comment_data4;
    private String comment_data5;
    private String comment_data6;
    private String comment_data7;

    private String comment_data8;
    private String comment_data9;

    private long comment_id;
    private String comment_image;
    private int comment_is_hot;
    private int comment_is_show;
    private int comment_is_top;
    private long comment_object;
    private String comment_object_name;
    private int comment_praise_count;
    private int comment_reply_count;
    private long comment_service_user;
    /**
     * comment_star is a float and travels through writeFloat/readFloat, so it keeps only float
     * precision across a parcel round trip.
     */
    private float comment_star;
    private String comment_time;
    private int comment_type;
    private String comment_user_city;
    private long comment_user_id;
    private String comment_user_image;
    private String comment_user_nick;
    private String comment_user_phone;
    private String comment_user_province;
    /**
     * id is typed Object, so it can hold any value that Parcel.writeValue can marshal. A value of
     * an unsupported type makes writeToParcel throw at write time rather than at read time.
     */
    private Object id;

    /**
     * Builds an empty instance whose fields are all Java defaults: ints, longs and the float are
     * 0, and every String and id are null.
     */
    public CommentBean() {
    }

    /**
     * Returns the raw Object, so callers must cast to whatever type was stored with setId.
     */
    public Object getId() {
        return id;
    }

    public void setId(Object id) {
        this.id = id;
    }

    public int getComment_check() {
        return comment_check;
    }

    public void setComment_check(int comment_check) {
        this.comment_check = comment_check;
    }

    public String getComment_check_time() {
        return comment_check_time;
    }

    public void setComment_check_time(String comment_check_time) {
        this.comment_check_time = comment_check_time;
    }

    public int getComment_city() {
        return comment_city;
    }

    public void setComment_city(int comment_city) {
        this.comment_city = comment_city;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getComment_data1() {
        return comment_data1;
    }

    public void setComment_data1(String comment_data1) {
        this.comment_data1 = comment_data1;
    }

    public String getComment_data10() {
        return comment_data10;
    }

    public void setComment_data10(String comment_data10) {
        this.comment_data10 = comment_data10;
    }

    public String getComment_data2() {
        return comment_data2;
    }

    public void setComment_data2(String comment_data2) {
        this.comment_data2 = comment_data2;
    }

    public String getComment_data3() {
        return comment_data3;
    }

    public void setComment_data3(String comment_data3) {
        this.comment_data3 = comment_data3;
    }

    public String getComment_data4() {
        return comment_data4;
    }

    public void setComment_data4(String comment_data4) {
        this.comment_data4 = comment_data4;
    }

    public String getComment_data5() {
        return comment_data5;
    }

    public void setComment_data5(String comment_data5) {
        this.comment_data5 = comment_data5;
    }

    public String getComment_data6() {
        return comment_data6;
    }

    public void setComment_data6(String comment_data6) {
        this.comment_data6 = comment_data6;
    }

    public String getComment_data7() {
        return comment_data7;
    }

    public void setComment_data7(String comment_data7) {
        this.comment_data7 = comment_data7;
    }

    public String getComment_data8() {
        return comment_data8;
    }

    public void setComment_data8(String comment_data8) {
        this.comment_data8 = comment_data8;
    }

    public String getComment_data9() {
        return comment_data9;
    }

    public void setComment_data9(String comment_data9) {
        this.comment_data9 = comment_data9;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public String getComment_image() {
        return comment_image;
    }

    public void setComment_image(String comment_image) {
        this.comment_image = comment_image;
    }

    public int getComment_is_hot() {
        return comment_is_hot;
    }

    public void setComment_is_hot(int comment_is_hot) {
        this.comment_is_hot = comment_is_hot;
    }

    public int getComment_is_show() {
        return comment_is_show;
    }

    public void setComment_is_show(int comment_is_show) {
        this.comment_is_show = comment_is_show;
    }

    public int getComment_is_top() {
        return comment_is_top;
    }

    public void setComment_is_top(int comment_is_top) {
        this.comment_is_top = comment_is_top;
    }

    public long getComment_object() {
        return comment_object;
    }

    public void setComment_object(long comment_object) {
        this.comment_object = comment_object;
    }

    public String getComment_object_name() {
        return comment_object_name;
    }

    public void setComment_object_name(String comment_object_name) {
        this.comment_object_name = comment_object_name;
    }

    public int getComment_praise_count() {
        return comment_praise_count;
    }

    public void setComment_praise_count(int comment_praise_count) {
        this.comment_praise_count = comment_praise_count;
    }

    public int getComment_reply_count() {
        return comment_reply_count;
    }

    public void setComment_reply_count(int comment_reply_count) {
        this.comment_reply_count = comment_reply_count;
    }

    public long getComment_service_user() {
        return comment_service_user;
    }

    public void setComment_service_user(long comment_service_user) {
        this.comment_service_user = comment_service_user;
    }

    public float getComment_star() {
        return comment_star;
    }

    public void setComment_star(float comment_star) {
        this.comment_star = comment_star;
    }

    public String getComment_time() {
        return comment_time;
    }

    public void setComment_time(String comment_time) {
        this.comment_time = comment_time;
    }

    public int getComment_type() {
        return comment_type;
    }

    public void setComment_type(int comment_type) {
        this.comment_type = comment_type;
    }

    public String getComment_user_city() {
        return comment_user_city;
    }

    public void setComment_user_city(String comment_user_city) {
        this.comment_user_city = comment_user_city;
    }

    public long getComment_user_id() {
        return comment_user_id;
    }

    public void setComment_user_id(long comment_user_id) {
        this.comment_user_id = comment_user_id;
    }

    public String getComment_user_image() {
        return comment_user_image;
    }

    public void setComment_user_image(String comment_user_image) {
        this.comment_user_image = comment_user_image;
    }

    public String getComment_user_nick() {
        return comment_user_nick;
    }

    public void setComment_user_nick(String comment_user_nick) {
        this.comment_user_nick = comment_user_nick;
    }

    public String getComment_user_phone() {
        return comment_user_phone;
    }

    public void setComment_user_phone(String comment_user_phone) {
        this.comment_user_phone = comment_user_phone;
    }

    public String getComment_user_province() {
        return comment_user_province;
    }

    public void setComment_user_province(String comment_user_province) {
        this.comment_user_province = comment_user_province;
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel, so
     * CONTENTS_FILE_DESCRIPTOR is not set.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes all fields in one fixed order and ignores flags. Any new field must be added here and
     * in the Parcel constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.comment_check);
        // writeString accepts null and readString gives null back, so unset text fields survive
        // the round trip as null rather than as empty strings.
        dest.writeString(this.comment_check_time);
        dest.writeInt(this.comment_city);
        dest.writeString(this.comment_content);
        dest.writeString(this.comment_data1);
        dest.writeString(this.comment_data10);
        dest.writeString(this.comment_data2);
        dest.writeString(this.comment_data3);
        dest.writeString(this.comment_data4);
        dest.writeString(this.comment_data5);
        dest.writeString(this.comment_data6);
        dest.writeString(this.comment_data7);
        dest.writeString(this.comment_data8);
        dest.writeString(this.comment_data9);
        // comment_id is a long, so it needs writeLong here and readLong on the read side. Mixing
        // int and long calls would shift every later read.
        dest.writeLong(this.comment_id);
        dest.writeString(this.comment_image);
        dest.writeInt(this.comment_is_hot);
        dest.writeInt(this.comment_is_show);
        dest.writeInt(this.comment_is_top);
        dest.writeLong(this.comment_object);
        dest.writeString(this.comment_object_name);
        dest.writeInt(this.comment_praise_count);
        dest.writeInt(this.comment_reply_count);
        dest.writeLong(this.comment_service_user);
        dest.writeFloat(this.comment_star);
        dest.writeString(this.comment_time);
        dest.writeInt(this.comment_type);
        dest.writeString(this.comment_user_city);
        dest.writeLong(this.comment_user_id);
        dest.writeString(this.comment_user_image);
        dest.writeString(this.comment_user_nick);
        dest.writeString(this.comment_user_phone);
        dest.writeString(this.comment_user_province);
        // writeValue puts a type tag before the value, so a null id comes back as null and a boxed
        // number comes back as the same boxed type.
        dest.writeValue(this.id);
    }

    /**
     * Reads fields in exactly the order writeToParcel wrote them. For example, if a new int were
     * written after comment_check but not read here, comment_check_time would be read from the
     * int's bytes and every later field would be misaligned.
     */
    protected CommentBean(Parcel in) {
        this.comment_check = in.readInt();
        this.comment_check_time = in.readString();
        this.comment_city = in.readInt();
        this.comment_content = in.readString();
        this.comment_data1 = in.readString();
        this.comment_data10 = in.readString();
        this.comment_data2 = in.readString();
        this.comment_data3 = in.readString();
        this.comment_data4 = in.readString();
        this.comment_data5 = in.readString();
        this.comment_data6 = in.readString();
        this.comment_data7 = in.readString();
        this.comment_data8 = in.readString();
        this.comment_data9 = in.readString();
        this.comment_id = in.readLong();
        this.comment_image = in.readString();
        this.comment_is_hot = in.readInt();
        this.comment_is_show = in.readInt();
        this.comment_is_top = in.readInt();
        this.comment_object = in.readLong();
        this.comment_object_name = in.readString();
        this.comment_praise_count = in.readInt();
        this.comment_reply_count = in.readInt();
        this.comment_service_user = in.readLong();
        this.comment_star = in.readFloat();
        this.comment_time = in.readString();
        this.comment_type = in.readInt();
        this.comment_user_city = in.readString();
        this.comment_user_id = in.readLong();
        this.comment_user_image = in.readString();
        this.comment_user_nick = in.readString();
        this.comment_user_phone = in.readString();
        this.comment_user_province = in.readString();
        // The class loader passed to readValue is what lets a custom Parcelable stored in id be
        // found and rebuilt. Plain strings and boxed numbers do not depend on it.
        this.id = in.readValue(CommentBean.class.getClassLoader());
    }

    /**
     * Must stay public, static, final and named CREATOR, because the framework locates it by that
     * name when unparcelling.
     */
    public static final Creator<CommentBean> CREATOR = new Creator<CommentBean>() {
        @Override
        public CommentBean createFromParcel(Parcel source) {
            return new CommentBean(source);
        }

        @Override
        public CommentBean[] newArray(int size) {
            return new CommentBean[size];
        }
    };
}
