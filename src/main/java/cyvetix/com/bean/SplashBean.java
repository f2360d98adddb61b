/*
 * Holds one splash-screen entry as plain mutable fields: what to show (content, title,
 * description, image and web address), where and how long to show it, its version and advertiser,
 * and ten spare String fields. Every method is a getter or setter for one field, with no
 * validation, parsing or derived values. Numbers start at 0 and Strings at null until set.
 */
package cyvetix.com.bean;

/**
 * 开屏实体类
 */
public class SplashBean {

    private int splash_id;///开屏id
    private String splash_content;///开屏广告内容
    /**
     * An int version with no comparison logic here; deciding whether one entry is newer than
     * another is done by callers.
     */
    private int splash_version;///开屏版本
    /**
     * The tenth spare field sits here, apart from the other nine, but behaves the same way.
     */
    private String splash_data10;///开屏备用字段10
    /**
     * A plain int with no unit or range enforced in this class; 0 is both the unset default and a
     * value a caller could set.
     */
    private int splash_stay_time;///开屏停留时间
    private String splash_position;///开屏的投放位置
    private String splash_discribe;////开屏描述
    /**
     * Stored as an int; setSplash_show accepts any value, so only callers decide how values other
     * than 0 and 1 are treated.
     */
    private int splash_show;////是否显示 0 隐藏  1  显示
    /**
     * Both addresses are raw Strings; nothing here checks their form or loads them.
     */
    private String splash_web_url;//////开屏链接地址
    private String splash_image_url; //开屏图片地址
    /**
     * Spare fields data1 to data9 are all Strings with no fixed meaning in this class.
     */
    private String splash_data1;///开屏备用字段1
    private String splash_data2;///开屏备用字段2
    private String splash_data3;///开屏备用字段3
    private String splash_data4;///开屏备用字段4
    private String splash_data5;///开屏备用字段5
    private String splash_data6;///开屏备用字段6
    private String splash_data7;///开屏备用字段7
    private String splash_data8;///开屏备用字段8
    private String splash_data9;///开屏备用字段9
    private String splash_advertiser;  ///广告商
    private String splash_title;  ///标题
    /**
     * A long id held apart from splash_advertiser; nothing ties the advertiser name to this id.
     */
    private long splash_trade_id;  ///广告商id
    /**
     * Kept as a raw String with no parsing, so any time comparison happens outside this class.
     */
    private String splash_time;  ///开屏时间

    public String getSplash_time() {
        return splash_time;
    }

    public void setSplash_time(String splash_time) {
        this.splash_time = splash_time;
    }

    public long getSplash_trade_id() {
        return splash_trade_id;
    }

    public void setSplash_trade_id(long splash_trade_id) {
        this.splash_trade_id = splash_trade_id;
    }

    public String getSplash_title() {
        return splash_title;
    }

    public void setSplash_title(String splash_title) {
        this.splash_title = splash_title;
    }

    public String getSplash_advertiser() {
        return splash_advertiser;
    }

    public void setSplash_advertiser(String splash_advertiser) {
        this.splash_advertiser = splash_advertiser;
    }

    public String getSplash_data9() {
        return splash_data9;
    }

    public void setSplash_data9(String splash_data9) {
        this.splash_data9 = splash_data9;
    }

    public String getSplash_data8() {
        return splash_data8;
    }

    public void setSplash_data8(String splash_data8) {
        this.splash_data8 = splash_data8;
    }

    public String getSplash_data7() {
        return splash_data7;
    }

    public void setSplash_data7(String splash_data7) {
        this.splash_data7 = splash_data7;
    }

    public String getSplash_data6() {
        return splash_data6;
    }

    public void setSplash_data6(String splash_data6) {
        this.splash_data6 = splash_data6;
    }

    public String getSplash_data5() {
        return splash_data5;
    }

    public void setSplash_data5(String splash_data5) {
        this.splash_data5 = splash_data5;
    }

    public String getSplash_data4() {
        return splash_data4;
    }

    public void setSplash_data4(String splash_data4) {
        this.splash_data4 = splash_data4;
    }

    public String getSplash_data3() {
        return splash_data3;
    }

    public void setSplash_data3(String splash_data3) {
        this.splash_data3 = splash_data3;
    }

    public String getSplash_data2() {
        return splash_data2;
    }

    public void setSplash_data2(String splash_data2) {
        this.splash_data2 = splash_data2;
    }

    public String getSplash_data1() {
        return splash_data1;
    }

    public void setSplash_data1(String splash_data1) {
        this.splash_data1 = splash_data1;
    }

    public String getSplash_image_url() {
        return splash_image_url;
    }

    public void setSplash_image_url(String splash_image_url) {
        this.splash_image_url = splash_image_url;
    }

    public String getSplash_web_url() {
        return splash_web_url;
    }

    public void setSplash_web_url(String splash_web_url) {
        this.splash_web_url = splash_web_url;
    }

    public int getSplash_show() {
        return splash_show;
    }

    public void setSplash_show(int splash_show) {
        this.splash_show = splash_show;
    }

    public String getSplash_discribe() {
        return splash_discribe;
    }

    public void setSplash_discribe(String splash_discribe) {
        this.splash_discribe = splash_discribe;
    }

    public String getSplash_position() {
        return splash_position;
    }

    public void setSplash_position(String splash_position) {
        this.splash_position = splash_position;
    }

    public int getSplash_stay_time() {
        return splash_stay_time;
    }

    /**
     * Negative values are accepted unchanged.
     */
    public void setSplash_stay_time(int splash_stay_time) {
        this.splash_stay_time = splash_stay_time;
    }

    public String getSplash_data10() {
        return splash_data10;
    }

    public void setSplash_data10(String splash_data10) {
        this.splash_data10 = splash_data10;
    }

    public int getSplash_version() {
        return splash_version;
    }

    /**
     * Stores the version as given; there is no check that it only increases.
     */
    public void setSplash_version(int splash_version) {
        this.splash_version = splash_version;
    }

    public int getSplash_id() {
        return splash_id;
    }

    public void setSplash_id(int splash_id) {
        this.splash_id = splash_id;
    }

    public String getSplash_content() {
        return splash_content;
    }

    public void setSplash_content(String splash_content) {
        this.splash_content = splash_content;
    }
}
