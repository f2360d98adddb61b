/*
 * Holds one exam centre together with the subject it serves and that subject's parent and
 * top-level subject, as plain mutable fields. Each getter and setter reads or writes one field
 * directly, with no validation or derived values; ints and the float start at 0 and Strings at
 * null.
 */
package cyvetix.com.bean;

/**
 * 考试中心
 */
public class ExamCenter {

    private int centerId; ///调剂考试中心ID（主键）
    private String centerName; ///调剂考试中心名称
    /**
     * Each subject level is stored as an id and a name side by side; setting one does not update
     * the other, so callers keep each id and name pair, and the subjectId, parentSubjectId,
     * topSubjectId chain, consistent.
     */
    private int subjectId; ///调剂科目ID
    private String subjectName; ///调剂科目名称
    /**
     * The 0/1 flags here and below are plain ints; their setters store any value, so a 2 or -1 is
     * kept as given.
     */
    private int firstExamShow;///初复试同场是否显示（1，显示，0 不显示）
    private int isShow; ///考试中心在调剂前端是展示（0 否；1是）
    private int parentSubjectId; ///科目父类ID
    private String parentSubjectName; ///科目父类名称
    private int topSubjectId; ///最高父类ID
    private String topSubjectName; ///最高父类名称
    /**
     * Location is two free Strings with no check that the city lies in the province.
     */
    private String province; ///省份
    private String city; ///市
    /**
     * A float fee with no rounding done here; formatting for display is left to the caller.
     */
    private float applyMoney;///报名费用
    private int reexamine; ///是否需要重新实名（0 否 ；1 是）
    private int reexamineShow; ///重新实名是否显示
    private int exchangeShow; ///是否转换显示

    public int getCenterId() {
        return centerId;
    }

    public void setCenterId(int centerId) {
        this.centerId = centerId;
    }

    public int getParentSubjectId() {
        return parentSubjectId;
    }

    public void setParentSubjectId(int parentSubjectId) {
        this.parentSubjectId = parentSubjectId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public float getApplyMoney() {
        return applyMoney;
    }

    public void setApplyMoney(float applyMoney) {
        this.applyMoney = applyMoney;
    }

    public String getParentSubjectName() {
        return parentSubjectName;
    }

    public void setParentSubjectName(String parentSubjectName) {
        this.parentSubjectName = parentSubjectName;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public int getIsShow() {
        return isShow;
    }

    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getReexamineShow() {
        return reexamineShow;
    }

    public void setReexamineShow(int reexamineShow) {
        this.reexamineShow = reexamineShow;
    }

    public int getTopSubjectId() {
        return topSubjectId;
    }

    public void setTopSubjectId(int topSubjectId) {
        this.topSubjectId = topSubjectId;
    }

    public int getExchangeShow() {
        return exchangeShow;
    }

    public void setExchangeShow(int exchangeShow) {
        this.exchangeShow = exchangeShow;
    }

    public String getTopSubjectName() {
        return topSubjectName;
    }

    public void setTopSubjectName(String topSubjectName) {
        this.topSubjectName = topSubjectName;
    }

    public int getReexamine() {
        return reexamine;
    }

    public void setReexamine(int reexamine) {
        this.reexamine = reexamine;
    }

    public String getCenterName() {
        return centerName;
    }

    public void setCenterName(String centerName) {
        this.centerName = centerName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getFirstExamShow() {
        return firstExamShow;
    }

    public void setFirstExamShow(int firstExamShow) {
        this.firstExamShow = firstExamShow;
    }
}
