/*
 * Holds one purchase record as plain mutable fields, with a getter and a setter for each, and has
 * no constructor logic, validation or serialization of its own. Values are stored and returned
 * exactly as set, so keeping related fields consistent, such as the two search counts or the two
 * dates, is up to the code that fills it.
 */
package cyvetix.com.bean;

public class TestLibraryCardBuy {
    /**
     * The two ids are boxed Long, so they are null until set, unlike the int fields, which default
     * to 0. Unboxing a null result of getTest_card_id or getTest_card_user_id into a long throws
     * NullPointerException.
     */
    private Long test_card_id;
    private Long test_card_user_id;
    private String test_card_user_phone;
    private int test_card_type;
    /**
     * The amount is a String, so nothing here checks that it is numeric or fixes its decimal
     * places.
     */
    private String test_card_money;
    /**
     * search_count and search_used_count are set independently. Nothing keeps search_used_count at
     * or below search_count, so a caller subtracting them could get a negative remainder, such as
     * 3 minus 5 giving -2.
     */
    private int search_count;
    private int search_used_count;
    private String test_card_salesman;
    /**
     * Both dates are Strings that are never parsed or compared here, so an expiring_date earlier
     * than buy_date is accepted.
     */
    private String buy_date;
    private String expiring_date;
    private int test_card_subject_id;
    private int test_card_parent_id;
    /**
     * The state fields are bare ints with no allowed values defined in this class. Any int is
     * stored as given, and a state that was never set reads as 0.
     */
    private int pay_state;
    private int kanjia_state;
    private int evaluate_state;
    private String card_remark;
    /**
     * model_id has the same name and int type as the field in SubjectModel, but this class holds
     * no reference to that class.
     */
    private int model_id;
    /**
     * The ten data fields are all Strings with no meaning assigned in this class.
     */
    private String test_card_data1;
    private String test_card_data2;
    private String test_card_data3;
    private String test_card_data4;
    private String test_card_data5;
    private String test_card_data6;
    private String test_card_data7;
    private String test_card_data8;
    private String test_card_data9;
    private String test_card_data10;

    /**
     * Returns the stored boxed value without a null check, so it is null until setTest_card_id is
     * called with a value.
     */
    public Long getTest_card_id() {
        return test_card_id;
    }

    public void setTest_card_id(Long test_card_id) {
        this.test_card_id = test_card_id;
    }

    public Long getTest_card_user_id() {
        return test_card_user_id;
    }

    public void setTest_card_user_id(Long test_card_user_id) {
        this.test_card_user_id = test_card_user_id;
    }

    public String getTest_card_user_phone() {
        return test_card_user_phone;
    }

    public void setTest_card_user_phone(String test_card_user_phone) {
        this.test_card_user_phone = test_card_user_phone;
    }

    public int getTest_card_type() {
        return test_card_type;
    }

    public void setTest_card_type(int test_card_type) {
        this.test_card_type = test_card_type;
    }

    public String getTest_card_money() {
        return test_card_money;
    }

    public void setTest_card_money(String test_card_money) {
        this.test_card_money = test_card_money;
    }

    public int getSearch_count() {
        return search_count;
    }

    public void setSearch_count(int search_count) {
        this.search_count = search_count;
    }

    /**
     * Returns the stored value without comparing it to getSearch_count.
     */
    public int getSearch_used_count() {
        return search_used_count;
    }

    public void setSearch_used_count(int search_used_count) {
        this.search_used_count = search_used_count;
    }

    public String getTest_card_salesman() {
        return test_card_salesman;
    }

    public void setTest_card_salesman(String test_card_salesman) {
        this.test_card_salesman = test_card_salesman;
    }

    public String getBuy_date() {
        return buy_date;
    }

    public void setBuy_date(String buy_date) {
        this.buy_date = buy_date;
    }

    public String getExpiring_date() {
        return expiring_date;
    }

    public void setExpiring_date(String expiring_date) {
        this.expiring_date = expiring_date;
    }

    public int getTest_card_subject_id() {
        return test_card_subject_id;
    }

    public void setTest_card_subject_id(int test_card_subject_id) {
        this.test_card_subject_id = test_card_subject_id;
    }

    public int getTest_card_parent_id() {
        return test_card_parent_id;
    }

    public void setTest_card_parent_id(int test_card_parent_id) {
        this.test_card_parent_id = test_card_parent_id;
    }

    public int getPay_state() {
        return pay_state;
    }

    /**
     * Accepts any int; no check restricts it to a known set of states.
     */
    public void setPay_state(int pay_state) {
        this.pay_state = pay_state;
    }

    public int getKanjia_state() {
        return kanjia_state;
    }

    public void setKanjia_state(int kanjia_state) {
        this.kanjia_state = kanjia_state;
    }

    public int getEvaluate_state() {
        return evaluate_state;
    }

    public void setEvaluate_state(int evaluate_state) {
        this.evaluate_state = evaluate_state;
    }

    public String getCard_remark() {
        return card_remark;
    }

    public void setCard_remark(String card_remark) {
        this.card_remark = card_remark;
    }

    public int getModel_id() {
        return model_id;
    }

    public void setModel_id(int model_id) {
        this.model_id = model_id;
    }

    public String getTest_card_data1() {
        return test_card_data1;
    }

    public void setTest_card_data1(String test_card_data1) {
        this.test_card_data1 = test_card_data1;
    }

    public String getTest_card_data2() {
        return test_card_data2;
    }

    public void setTest_card_data2(String test_card_data2) {
        this.test_card_data2 = test_card_data2;
    }

    public String getTest_card_data3() {
        return test_card_data3;
    }

    public void setTest_card_data3(String test_card_data3) {
        this.test_card_data3 = test_card_data3;
    }

    public String getTest_card_data4() {
        return test_card_data4;
    }

    public void setTest_card_data4(String test_card_data4) {
        this.test_card_data4 = test_card_data4;
    }

    public String getTest_card_data5() {
        return test_card_data5;
    }

    public void setTest_card_data5(String test_card_data5) {
        this.test_card_data5 = test_card_data5;
    }

    public String getTest_card_data6() {
        return test_card_data6;
    }

    public void setTest_card_data6(String test_card_data6) {
        this.test_card_data6 = test_card_data6;
    }

    public String getTest_card_data7() {
        return test_card_data7;
    }

    public void setTest_card_data7(String test_card_data7) {
        this.test_card_data7 = test_card_data7;
    }

    public String getTest_card_data8() {
        return test_card_data8;
    }

    public void setTest_card_data8(String test_card_data8) {
        this.test_card_data8 = test_card_data8;
    }

    public String getTest_card_data9() {
        return test_card_data9;
    }

    public void setTest_card_data9(String test_card_data9) {
        this.test_card_data9 = test_card_data9;
    }

    public String getTest_card_data10() {
        return test_card_data10;
    }

    public void setTest_card_data10(String test_card_data10) {
        this.test_card_data10 = test_card_data10;
    }
}
