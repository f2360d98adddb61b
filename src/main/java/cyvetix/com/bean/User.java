/*
 * Holds one user's profile, account, location, invitation and earnings data as plain fields with
 * getters and setters, and lets the whole record travel between Android components as a Parcel.
 * writeToParcel flattens all 55 fields in a fixed order. The protected Parcel constructor (reached
 * through CREATOR) and readFromParcel both read them back in that same order with matching types.
 * The parcel carries no field names, so position alone decides which value lands in which field,
 * and the three sequences must stay in step. No setter checks or converts its input, so any value,
 * including null for the object fields, is stored exactly as given.
 */
package cyvetix.com.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;

/**
 * 用户信息实体类
 */
public class User implements Parcelable{
    /**
     * Written first with writeLong and read first by both readers; as a primitive it is 0 on a
     * fresh User rather than null.
     */
    private long user_id;//用户id
    private String user_nick;//用户昵称
    private String user_phone;//用户手机号
    private String user_time;//注册时间
    private String user_sex;//用户性别
    private String user_password;//用户密码
    private String user_province;//用户所在省份
    /**
     * Kept as BigDecimal so the total keeps exact decimal digits; it travels through
     * writeSerializable rather than writeString and is null until set.
     */
    private BigDecimal user_integral;//用户总积分
    private String user_name;//用户真实姓名
    private String push_id; //推送id
    private String user_sina; //新浪账号
    private String user_address; //用户地址
    /**
     * A primitive int, so a User built with the no-arg constructor reads 0 here until the setter
     * runs; its parcel slot is an int, not a string.
     */
    private int is_auth; //是否实名认证
    private String user_pay_pass; //支付密码
    private String user_birth; //生日
    private String user_inviter; //邀请人
    private String user_invite_code; //邀请码
    private String user_autograph; //签名
    private String user_love; //爱好
    private String user_email; //用户邮箱
    private String user_head; //用户头像存放地址
    private String user_zfb_account; //用户支付宝账号
    private String user_city; // 城市
    /**
     * Longitude and latitude are held as text, not numbers, and are parcelled as strings; nothing
     * in this class parses or range-checks them.
     */
    private String user_longitude;
    private String user_latitude;
    private String user_qq;
    private String user_wx;
    private String token;
    private String user_school;
    private String user_area;
    private String user_salt;
    private String user_identity_card;
    private String user_device_num;
    /**
     * user_free_count and user_free_used are independent ints; nothing here keeps the used value
     * at or below the count, and both default to 0.
     */
    private int user_free_count;
    private int user_free_used;
    private String user_search_time;
    private String user_level;
    /**
     * The ten user_data fields are untyped String slots, written and read in ascending order
     * between user_level and aliPayPhone.
     */
    private String user_data1;
    private String user_data2;
    private String user_data3;
    private String user_data4;
    private String user_data5;
    private String user_data6;
    private String user_data7;
    private String user_data8;
    private String user_data9;
    private String user_data10;
    //--------我的收益增加字段------------
    private String aliPayPhone;
    private String aliPayName;
    //可以提现的钱
    private BigDecimal mayWithdrawDepositMoney;
    //不可以提现的钱
    private BigDecimal mayNotWithdrawDepositMoney;

    /**
     * These four close the parcel order: state as an int, share_user_id as a long, bind_time as a
     * string and count as an int, mirrored at the very end of both readers.
     */
    private int state;
    private long share_user_id;
    private String bind_time;
    private int count;//邀請人數
    //--------我的收益增加字段------------

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public String getUser_nick() {
        return user_nick;
    }

    public void setUser_nick(String user_nick) {
        this.user_nick = user_nick;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public void setUser_phone(String user_phone) {
        this.user_phone = user_phone;
    }

    public String getUser_time() {
        return user_time;
    }

    public void setUser_time(String user_time) {
        this.user_time = user_time;
    }

    public String getUser_sex() {
        return user_sex;
    }

    public void setUser_sex(String user_sex) {
        this.user_sex = user_sex;
    }

    public String getUser_password() {
        return user_password;
    }

    public void setUser_password(String user_password) {
        this.user_password = user_password;
    }

    public String getUser_province() {
        return user_province;
    }

    public void setUser_province(String user_province) {
        this.user_province = user_province;
    }

    /**
     * Returns the stored reference itself; BigDecimal is immutable, so callers cannot alter this
     * user's total through the returned object.
     */
    public BigDecimal getUser_integral() {
        return user_integral;
    }

    /**
     * No rounding or scale is applied, so the value keeps the caller's scale; for example 10.50
     * and 10.5 are not equal under BigDecimal.equals even though compareTo returns 0.
     */
    public void setUser_integral(BigDecimal user_integral) {
        this.user_integral = user_integral;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getPush_id() {
        return push_id;
    }

    public void setPush_id(String push_id) {
        this.push_id = push_id;
    }

    public String getUser_sina() {
        return user_sina;
    }

    public void setUser_sina(String user_sina) {
        this.user_sina = user_sina;
    }

    public String getUser_address() {
        return user_address;
    }

    public void setUser_address(String user_address) {
        this.user_address = user_address;
    }

    /**
     * Returns the raw int; this class maps no value to true or false.
     */
    public int getIs_auth() {
        return is_auth;
    }

    public void setIs_auth(int is_auth) {
        this.is_auth = is_auth;
    }

    public String getUser_pay_pass() {
        return user_pay_pass;
    }

    public void setUser_pay_pass(String user_pay_pass) {
        this.user_pay_pass = user_pay_pass;
    }

    public String getUser_birth() {
        return user_birth;
    }

    public void setUser_birth(String user_birth) {
        this.user_birth = user_birth;
    }

    public String getUser_inviter() {
        return user_inviter;
    }

    public void setUser_inviter(String user_inviter) {
        this.user_inviter = user_inviter;
    }

    public String getUser_invite_code() {
        return user_invite_code;
    }

    public void setUser_invite_code(String user_invite_code) {
        this.user_invite_code = user_invite_code;
    }

    public String getUser_autograph() {
        return user_autograph;
    }

    public void setUser_autograph(String user_autograph) {
        this.user_autograph = user_autograph;
    }

    public String getUser_love() {
        return user_love;
    }

    public void setUser_love(String user_love) {
        this.user_love = user_love;
    }

    public String getUser_email() {
        return user_email;
    }

    public void setUser_email(String user_email) {
        this.user_email = user_email;
    }

    public String getUser_head() {
        return user_head;
    }

    public void setUser_head(String user_head) {
        this.user_head = user_head;
    }

    public String getUser_zfb_account() {
        return user_zfb_account;
    }

    public void setUser_zfb_account(String user_zfb_account) {
        this.user_zfb_account = user_zfb_account;
    }

    public String getUser_city() {
        return user_city;
    }

    public void setUser_city(String user_city) {
        this.user_city = user_city;
    }

    public String getUser_longitude() {
        return user_longitude;
    }

    public void setUser_longitude(String user_longitude) {
        this.user_longitude = user_longitude;
    }

    public String getUser_latitude() {
        return user_latitude;
    }

    public void setUser_latitude(String user_latitude) {
        this.user_latitude = user_latitude;
    }

    public String getUser_qq() {
        return user_qq;
    }

    public void setUser_qq(String user_qq) {
        this.user_qq = user_qq;
    }

    public String getUser_wx() {
        return user_wx;
    }

    public void setUser_wx(String user_wx) {
        this.user_wx = user_wx;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUser_school() {
        return user_school;
    }

    public void setUser_school(String user_school) {
        this.user_school = user_school;
    }

    public String getUser_area() {
        return user_area;
    }

    public void setUser_area(String user_area) {
        this.user_area = user_area;
    }

    public String getUser_salt() {
        return user_salt;
    }

    public void setUser_salt(String user_salt) {
        this.user_salt = user_salt;
    }

    public String getUser_identity_card() {
        return user_identity_card;
    }

    public void setUser_identity_card(String user_identity_card) {
        this.user_identity_card = user_identity_card;
    }

    public String getUser_device_num() {
        return user_device_num;
    }

    public void setUser_device_num(String user_device_num) {
        this.user_device_num = user_device_num;
    }

    public int getUser_free_count() {
        return user_free_count;
    }

    public void setUser_free_count(int user_free_count) {
        this.user_free_count = user_free_count;
    }

    public int getUser_free_used() {
        return user_free_used;
    }

    public void setUser_free_used(int user_free_used) {
        this.user_free_used = user_free_used;
    }

    public String getUser_search_time() {
        return user_search_time;
    }

    public void setUser_search_time(String user_search_time) {
        this.user_search_time = user_search_time;
    }

    public String getUser_level() {
        return user_level;
    }

    public void setUser_level(String user_level) {
        this.user_level = user_level;
    }

    public String getUser_data1() {
        return user_data1;
    }

    public void setUser_data1(String user_data1) {
        this.user_data1 = user_data1;
    }

    public String getUser_data2() {
        return user_data2;
    }

    public void setUser_data2(String user_data2) {
        this.user_data2 = user_data2;
    }

    public String getUser_data3() {
        return user_data3;
    }

    public void setUser_data3(String user_data3) {
        this.user_data3 = user_data3;
    }

    public String getUser_data4() {
        return user_data4;
    }

    public void setUser_data4(String user_data4) {
        this.user_data4 = user_data4;
    }

    public String getUser_data5() {
        return user_data5;
    }

    public void setUser_data5(String user_data5) {
        this.user_data5 = user_data5;
    }

    public String getUser_data6() {
        return user_data6;
    }

    public void setUser_data6(String user_data6) {
        this.user_data6 = user_data6;
    }

    public String getUser_data7() {
        return user_data7;
    }

    public void setUser_data7(String user_data7) {
        this.user_data7 = user_data7;
    }

    public String getUser_data8() {
        return user_data8;
    }

    public void setUser_data8(String user_data8) {
        this.user_data8 = user_data8;
    }

    public String getUser_data9() {
        return user_data9;
    }

    public void setUser_data9(String user_data9) {
        this.user_data9 = user_data9;
    }

    public String getUser_data10() {
        return user_data10;
    }

    public void setUser_data10(String user_data10) {
        this.user_data10 = user_data10;
    }

    public String getAliPayPhone() {
        return aliPayPhone;
    }

    public void setAliPayPhone(String aliPayPhone) {
        this.aliPayPhone = aliPayPhone;
    }

    public String getAliPayName() {
        return aliPayName;
    }

    public void setAliPayName(String aliPayName) {
        this.aliPayName = aliPayName;
    }

    /**
     * Returns null until a value is set or read from a parcel that carried one, so callers doing
     * arithmetic must check for null first.
     */
    public BigDecimal getMayWithdrawDepositMoney() {
        return mayWithdrawDepositMoney;
    }

    public void setMayWithdrawDepositMoney(BigDecimal mayWithdrawDepositMoney) {
        this.mayWithdrawDepositMoney = mayWithdrawDepositMoney;
    }

    /**
     * Held separately from the withdrawable amount; nothing here adds the two together or keeps
     * them consistent with each other.
     */
    public BigDecimal getMayNotWithdrawDepositMoney() {
        return mayNotWithdrawDepositMoney;
    }

    public void setMayNotWithdrawDepositMoney(BigDecimal mayNotWithdrawDepositMoney) {
        this.mayNotWithdrawDepositMoney = mayNotWithdrawDepositMoney;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * A primitive long, so 0 on a fresh User; parcelled with writeLong near the end of the
     * sequence.
     */
    public long getShare_user_id() {
        return share_user_id;
    }

    public void setShare_user_id(long share_user_id) {
        this.share_user_id = share_user_id;
    }

    /**
     * Kept as a string and never parsed here, so its format is whatever the setter or parcel
     * supplied.
     */
    public String getBind_time() {
        return bind_time;
    }

    public void setBind_time(String bind_time) {
        this.bind_time = bind_time;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters from here down because the readers consume values strictly in sequence.
        // For example, inserting a String after user_nick here without doing the same in both
        // readers would put its value into user_phone, and every later field would read from the
        // wrong slot.
        dest.writeLong(this.user_id);
        dest.writeString(this.user_nick);
        dest.writeString(this.user_phone);
        dest.writeString(this.user_time);
        dest.writeString(this.user_sex);
        dest.writeString(this.user_password);
        dest.writeString(this.user_province);
        // A Serializable slot, so both readers must use readSerializable and cast to BigDecimal at
        // this position; reading it with readString would misread the serialized bytes.
        dest.writeSerializable(this.user_integral);
        dest.writeString(this.user_name);
        dest.writeString(this.push_id);
        dest.writeString(this.user_sina);
        dest.writeString(this.user_address);
        // The first int in the sequence; it follows four strings and must be read with readInt at
        // the same position.
        dest.writeInt(this.is_auth);
        dest.writeString(this.user_pay_pass);
        dest.writeString(this.user_birth);
        dest.writeString(this.user_inviter);
        dest.writeString(this.user_invite_code);
        dest.writeString(this.user_autograph);
        dest.writeString(this.user_love);
        dest.writeString(this.user_email);
        dest.writeString(this.user_head);
        dest.writeString(this.user_zfb_account);
        dest.writeString(this.user_city);
        dest.writeString(this.user_longitude);
        dest.writeString(this.user_latitude);
        dest.writeString(this.user_qq);
        dest.writeString(this.user_wx);
        dest.writeString(this.token);
        dest.writeString(this.user_school);
        dest.writeString(this.user_area);
        dest.writeString(this.user_salt);
        dest.writeString(this.user_identity_card);
        dest.writeString(this.user_device_num);
        // Two ints in a row, so if their order differs in a reader no type check fails and the two
        // values silently swap.
        dest.writeInt(this.user_free_count);
        dest.writeInt(this.user_free_used);
        dest.writeString(this.user_search_time);
        dest.writeString(this.user_level);
        dest.writeString(this.user_data1);
        dest.writeString(this.user_data2);
        dest.writeString(this.user_data3);
        dest.writeString(this.user_data4);
        dest.writeString(this.user_data5);
        dest.writeString(this.user_data6);
        dest.writeString(this.user_data7);
        dest.writeString(this.user_data8);
        dest.writeString(this.user_data9);
        dest.writeString(this.user_data10);
        dest.writeString(this.aliPayPhone);
        dest.writeString(this.aliPayName);
        // The two money amounts are adjacent Serializable slots of the same type, so swapping them
        // in one reader would not throw but would exchange the withdrawable and non-withdrawable
        // amounts.
        dest.writeSerializable(this.mayWithdrawDepositMoney);
        dest.writeSerializable(this.mayNotWithdrawDepositMoney);
        dest.writeInt(this.state);
        dest.writeLong(this.share_user_id);
        dest.writeString(this.bind_time);
        // Last value written; both readers end on the matching readInt, so anything added must go
        // after it in all three sequences.
        dest.writeInt(this.count);
    }

    /**
     * Refills this existing object from a parcel in writeToParcel's order and overwrites every
     * field. It is not part of the Parcelable contract, and CREATOR uses the constructor instead,
     * so it runs only when called directly. The parcel's read position must sit at the start of a
     * User's data.
     */
    public void readFromParcel(Parcel source) {
        this.user_id = source.readLong();
        this.user_nick = source.readString();
        this.user_phone = source.readString();
        this.user_time = source.readString();
        this.user_sex = source.readString();
        this.user_password = source.readString();
        this.user_province = source.readString();
        // The cast throws ClassCastException if this slot holds a serialized object of another
        // type, which is what happens when the write and read orders drift apart.
        this.user_integral = (BigDecimal) source.readSerializable();
        this.user_name = source.readString();
        this.push_id = source.readString();
        this.user_sina = source.readString();
        this.user_address = source.readString();
        this.is_auth = source.readInt();
        this.user_pay_pass = source.readString();
        this.user_birth = source.readString();
        this.user_inviter = source.readString();
        this.user_invite_code = source.readString();
        this.user_autograph = source.readString();
        this.user_love = source.readString();
        this.user_email = source.readString();
        this.user_head = source.readString();
        this.user_zfb_account = source.readString();
        this.user_city = source.readString();
        this.user_longitude = source.readString();
        this.user_latitude = source.readString();
        this.user_qq = source.readString();
        this.user_wx = source.readString();
        this.token = source.readString();
        this.user_school = source.readString();
        this.user_area = source.readString();
        this.user_salt = source.readString();
        this.user_identity_card = source.readString();
        this.user_device_num = source.readString();
        this.user_free_count = source.readInt();
        this.user_free_used = source.readInt();
        this.user_search_time = source.readString();
        this.user_level = source.readString();
        this.user_data1 = source.readString();
        this.user_data2 = source.readString();
        this.user_data3 = source.readString();
        this.user_data4 = source.readString();
        this.user_data5 = source.readString();
        this.user_data6 = source.readString();
        this.user_data7 = source.readString();
        this.user_data8 = source.readString();
        this.user_data9 = source.readString();
        this.user_data10 = source.readString();
        this.aliPayPhone = source.readString();
        this.aliPayName = source.readString();
        this.mayWithdrawDepositMoney = (BigDecimal) source.readSerializable();
        this.mayNotWithdrawDepositMoney = (BigDecimal) source.readSerializable();
        this.state = source.readInt();
        this.share_user_id = source.readLong();
        this.bind_time = source.readString();
        this.count = source.readInt();
    }

    /**
     * Leaves every object field null and every primitive 0; used when a User is filled through
     * setters rather than from a parcel.
     */
    public User() {
    }

    /**
     * Reached from CREATOR.createFromParcel. It reads the same 55 values in the same order and
     * with the same types as readFromParcel, so a change to any one of the three sequences must be
     * made to all three.
     */
    protected User(Parcel in) {
        this.user_id = in.readLong();
        this.user_nick = in.readString();
        this.user_phone = in.readString();
        this.user_time = in.readString();
        this.user_sex = in.readString();
        this.user_password = in.readString();
        this.user_province = in.readString();
        this.user_integral = (BigDecimal) in.readSerializable();
        this.user_name = in.readString();
        this.push_id = in.readString();
        this.user_sina = in.readString();
        this.user_address = in.readString();
        this.is_auth = in.readInt();
        this.user_pay_pass = in.readString();
        this.user_birth = in.readString();
        this.user_inviter = in.readString();
        this.user_invite_code = in.readString();
        this.user_autograph = in.readString();
        this.user_love = in.readString();
        this.user_email = in.readString();
        this.user_head = in.readString();
        this.user_zfb_account = in.readString();
        this.user_city = in.readString();
        this.user_longitude = in.readString();
        this.user_latitude = in.readString();
        this.user_qq = in.readString();
        this.user_wx = in.readString();
        this.token = in.readString();
        this.user_school = in.readString();
        this.user_area = in.readString();
        this.user_salt = in.readString();
        this.user_identity_card = in.readString();
        this.user_device_num = in.readString();
        this.user_free_count = in.readInt();
        this.user_free_used = in.readInt();
        this.user_search_time = in.readString();
        this.user_level = in.readString();
        this.user_data1 = in.readString();
        this.user_data2 = in.readString();
        this.user_data3 = in.readString();
        this.user_data4 = in.readString();
        this.user_data5 = in.readString();
        this.user_data6 = in.readString();
        this.user_data7 = in.readString();
        this.user_data8 = in.readString();
        this.user_data9 = in.readString();
        this.user_data10 = in.readString();
        this.aliPayPhone = in.readString();
        this.aliPayName = in.readString();
        // The withdrawable amount is read before the non-withdrawable one, matching the write
        // order; either comes back null when null was written.
        this.mayWithdrawDepositMoney = (BigDecimal) in.readSerializable();
        this.mayNotWithdrawDepositMoney = (BigDecimal) in.readSerializable();
        this.state = in.readInt();
        this.share_user_id = in.readLong();
        this.bind_time = in.readString();
        this.count = in.readInt();
    }

    /**
     * Android looks up this public static field by name when unparcelling a User, for example from
     * an Intent extra or a Bundle; without it, reading the object back fails at runtime.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            // Each call builds a new User starting from the parcel's current read position.
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the framework fills
            // it when unparcelling arrays of User.
            return new User[size];
        }
    };
}
