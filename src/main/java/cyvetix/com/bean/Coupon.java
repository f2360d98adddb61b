/*
 * Holds one coupon record as plain mutable state. The coupon_ fields describe the coupon itself,
 * while the cu_ fields in the same object carry one user's holding of it, so one instance can
 * stand for a coupon as defined or as held by a user. Every method is a getter or setter that
 * reads or writes one field with no checks, conversion or derived values. Numeric fields start at
 * 0 and String fields at null until set, and nothing in the class ties one field to another.
 */
package cyvetix.com.bean;

/**
 * 优惠券 实体类
 */
public class Coupon {

    private int coupon_id;           // 代金券id
    private String coupon_name;      // 名称
    /**
     * Kept apart from coupon_money and coupon_used_count; the class never compares or combines
     * these counts, so any limit between them is kept by callers.
     */
    private int coupon_count;        // 值
    private String coupon_intro;     // 简介
    private String coupon_root;      // 代码
    /**
     * An int period beside two String timestamps; nothing here computes coupon_end_time from
     * coupon_create_time and this value, so the caller must set all three consistently.
     */
    private int coupon_valid_date;   // 有效期
    /**
     * Times are kept as raw Strings with no parsing or format check, so comparing them or finding
     * expiry happens outside this class.
     */
    private String coupon_create_time;  // 创建时间
    private String coupon_end_time;     // 失效时间
    private int coupon_person_limit;    // 每人限领
    private String coupon_picture;      // 图片
    private long coupon_institution;    // 教育机构id
    /**
     * Face value as a double; this class does no rounding, so any currency formatting or summing
     * is done by the caller.
     */
    private double coupon_money;        //券面值
    private int coupon_used_count;      // 使用数量
    /**
     * Its comment marks it as a flag, but it is stored as a plain int; setCoupon_isShow accepts
     * any value, not only 0 or 1.
     */
    private int coupon_isShow;          // 是否显示
    private String coupon_type;        // 优惠券类型
    private String coupon_data1;  //数据备用字段1
    private String coupon_data2;  //数据备用字段2
    private String coupon_data3;  //数据备用字段3
    private int coupon_data4;  //数据备用字段4
    private int coupon_data5;  //数据备用字段5

    /**
     * The cu_ fields below stay unset (0 or null) when the object holds only a coupon definition;
     * nothing checks that cu_coupon_id equals coupon_id when both are filled.
     */
    private long cu_connect_id;  ///CouponUser 关联ID
    /**
     * Same int type as coupon_id, so the two can be compared directly when linking a user record
     * to its coupon.
     */
    private int cu_coupon_id;    ///CouponUser  优惠券ID
    private long cu_user_id;     ///CouponUser  用户ID
    private String cu_get_time;  ///CouponUser  获取时间
    private String cu_over_time; ///CouponUser  过期时间
    /**
     * An int flag with no range check, like coupon_isShow.
     */
    private int cu_isUsed;       ///CouponUser  是否使用

    public int getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(int coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getCoupon_intro() {
        return coupon_intro;
    }

    public void setCoupon_intro(String coupon_intro) {
        this.coupon_intro = coupon_intro;
    }

    public String getCoupon_root() {
        return coupon_root;
    }

    public void setCoupon_root(String coupon_root) {
        this.coupon_root = coupon_root;
    }

    public int getCoupon_valid_date() {
        return coupon_valid_date;
    }

    public void setCoupon_valid_date(int coupon_valid_date) {
        this.coupon_valid_date = coupon_valid_date;
    }

    public String getCoupon_create_time() {
        return coupon_create_time;
    }

    public void setCoupon_create_time(String coupon_create_time) {
        this.coupon_create_time = coupon_create_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    public int getCoupon_person_limit() {
        return coupon_person_limit;
    }

    public void setCoupon_person_limit(int coupon_person_limit) {
        this.coupon_person_limit = coupon_person_limit;
    }

    public String getCoupon_picture() {
        return coupon_picture;
    }

    public void setCoupon_picture(String coupon_picture) {
        this.coupon_picture = coupon_picture;
    }

    public long getCoupon_institution() {
        return coupon_institution;
    }

    public void setCoupon_institution(long coupon_institution) {
        this.coupon_institution = coupon_institution;
    }

    public double getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(double coupon_money) {
        this.coupon_money = coupon_money;
    }

    public int getCoupon_used_count() {
        return coupon_used_count;
    }

    public void setCoupon_used_count(int coupon_used_count) {
        this.coupon_used_count = coupon_used_count;
    }

    public int getCoupon_isShow() {
        return coupon_isShow;
    }

    public void setCoupon_isShow(int coupon_isShow) {
        this.coupon_isShow = coupon_isShow;
    }

    public String getCoupon_type() {
        return coupon_type;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public String getCoupon_data1() {
        return coupon_data1;
    }

    public void setCoupon_data1(String coupon_data1) {
        this.coupon_data1 = coupon_data1;
    }

    public String getCoupon_data2() {
        return coupon_data2;
    }

    public void setCoupon_data2(String coupon_data2) {
        this.coupon_data2 = coupon_data2;
    }

    public String getCoupon_data3() {
        return coupon_data3;
    }

    public void setCoupon_data3(String coupon_data3) {
        this.coupon_data3 = coupon_data3;
    }

    public int getCoupon_data4() {
        return coupon_data4;
    }

    public void setCoupon_data4(int coupon_data4) {
        this.coupon_data4 = coupon_data4;
    }

    public int getCoupon_data5() {
        return coupon_data5;
    }

    public void setCoupon_data5(int coupon_data5) {
        this.coupon_data5 = coupon_data5;
    }

    public long getCu_connect_id() {
        return cu_connect_id;
    }

    public void setCu_connect_id(long cu_connect_id) {
        this.cu_connect_id = cu_connect_id;
    }

    public int getCu_coupon_id() {
        return cu_coupon_id;
    }

    public void setCu_coupon_id(int cu_coupon_id) {
        this.cu_coupon_id = cu_coupon_id;
    }

    public long getCu_user_id() {
        return cu_user_id;
    }

    public void setCu_user_id(long cu_user_id) {
        this.cu_user_id = cu_user_id;
    }

    public String getCu_get_time() {
        return cu_get_time;
    }

    public void setCu_get_time(String cu_get_time) {
        this.cu_get_time = cu_get_time;
    }

    public String getCu_over_time() {
        return cu_over_time;
    }

    public void setCu_over_time(String cu_over_time) {
        this.cu_over_time = cu_over_time;
    }

    public int getCu_isUsed() {
        return cu_isUsed;
    }

    public void setCu_isUsed(int cu_isUsed) {
        this.cu_isUsed = cu_isUsed;
    }
}
