/*
 * One applicant in a group application, built with setters on the client. The fields are plain
 * values, so a field-based serializer writes each one under a JSON key with the same name,
 * including isNeedOldCrad with its spelling as written. groupDiscount is transient, so serializers
 * skip it.
 */
package cyvetix.com.newkzbd.groupapply.bean;

/**
 * 团报中的一名报名人：提交时以 JSON（applyList）发送
 */
public class ApplyListBean {

    private int subjectId;
    private String subjectName;
    private String examSite;
    private String examType;
    /**
     * applyPrice is a whole number, while applyPrices is JSON kept as a String. As a String field,
     * it is written as a quoted string inside the outer JSON, not as a nested array.
     */
    private int applyPrice;
    private String applyPrices;  // 班型价格列表（JSON）
    private String userProvince;
    private String userCity;
    private String classType;
    /**
     * The getter is isNeedOldCrad and the setter setNeedOldCrad. A field-based serializer uses the
     * field name isNeedOldCrad as the key, whereas a bean-property mapper would see needOldCrad,
     * so the choice of mapper changes the key.
     */
    private boolean isNeedOldCrad;  // 是否需要原证件
    private String education;
    private String cardPositive;
    private String cardNegative;
    private String userHead;
    private String certificate;  // 原证件照片
    private String userPhone;
    private String cardId;
    private String userName;
    private String userSex;
    private String userNation;
    private String cardAddress;
    /**
     * price is a String while applyPrice is an int, so the two amounts cannot be compared without
     * parsing price first.
     */
    private String price;  // 团报总价（服务端返回）
    private String applyId;  // 报名单号（服务端返回）
    /**
     * A CharSequence may be styled text such as a Spannable, and being transient keeps it out of
     * JSON. It is therefore lost whenever the object is rebuilt from JSON and must be set again
     * before display.
     */
    private transient CharSequence groupDiscount;  // 团报优惠说明，只用于显示

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getExamSite() {
        return examSite;
    }

    public void setExamSite(String examSite) {
        this.examSite = examSite;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public int getApplyPrice() {
        return applyPrice;
    }

    public void setApplyPrice(int applyPrice) {
        this.applyPrice = applyPrice;
    }

    public String getApplyPrices() {
        return applyPrices;
    }

    public void setApplyPrices(String applyPrices) {
        this.applyPrices = applyPrices;
    }

    public String getUserProvince() {
        return userProvince;
    }

    public void setUserProvince(String userProvince) {
        this.userProvince = userProvince;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getClassType() {
        return classType;
    }

    public void setClassType(String classType) {
        this.classType = classType;
    }

    /**
     * A primitive boolean, so it reads false until set, and a reply without the key leaves it
     * false.
     */
    public boolean isNeedOldCrad() {
        return isNeedOldCrad;
    }

    public void setNeedOldCrad(boolean isNeedOldCrad) {
        this.isNeedOldCrad = isNeedOldCrad;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getCardPositive() {
        return cardPositive;
    }

    public void setCardPositive(String cardPositive) {
        this.cardPositive = cardPositive;
    }

    public String getCardNegative() {
        return cardNegative;
    }

    public void setCardNegative(String cardNegative) {
        this.cardNegative = cardNegative;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public String getCertificate() {
        return certificate;
    }

    public void setCertificate(String certificate) {
        this.certificate = certificate;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserSex() {
        return userSex;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public String getUserNation() {
        return userNation;
    }

    public void setUserNation(String userNation) {
        this.userNation = userNation;
    }

    public String getCardAddress() {
        return cardAddress;
    }

    public void setCardAddress(String cardAddress) {
        this.cardAddress = cardAddress;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getApplyId() {
        return applyId;
    }

    public void setApplyId(String applyId) {
        this.applyId = applyId;
    }

    public CharSequence getGroupDiscount() {
        return groupDiscount;
    }

    /**
     * Stores the reference given, not a copy, so later changes to a mutable CharSequence change
     * what is shown.
     */
    public void setGroupDiscount(CharSequence groupDiscount) {
        this.groupDiscount = groupDiscount;
    }
}
