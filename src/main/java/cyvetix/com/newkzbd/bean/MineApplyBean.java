/*
 * Maps a JSON reply, through Gson, into a three-level object tree. MineApplyBean holds the reply's
 * msg and state strings plus a list of DataDTO records, and each DataDTO holds one record's
 * identity, personal, section, price, payment, cancel, refund and comment-count fields. Gson fills
 * every field directly through its @SerializedName key, so the getters and setters play no part in
 * parsing, and the JSON keys, not the Java names, define the wire format. The static factory
 * methods at each level turn a JSON string into one object or a list, and each builds its own
 * Gson, so no parser state is shared. The one field read differently is applyPrices, which arrives
 * as a string holding its own JSON array and is parsed into PriceDTO objects only when
 * getApplyPrices is called.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Top-level reply wrapper; unlike DataDTO it does not implement Serializable, so only the inner
 * records, not the whole reply, can go through Java serialization.
 */
public class MineApplyBean {

    /**
     * Both msg and state are kept as raw strings with no checking here, so any comparison of state
     * against an expected value is left to the caller.
     */
    @SerializedName("msg")
    private String msg;
    @SerializedName("state")
    private String state;
    /**
     * Null when the reply has no data key or holds JSON null there, because Gson leaves the field
     * unset rather than creating an empty list; callers must check before iterating. A JSON []
     * gives an empty list.
     */
    @SerializedName("data")
    private List<DataDTO> data;

    public static MineApplyBean objectFromData(String str) {

        return new Gson().fromJson(str, MineApplyBean.class);
    }

    /**
     * Expects a top-level JSON array whose elements each have this class's shape, so
     * "[{...},{...}]" gives a list of two; a top-level JSON object instead of an array makes Gson
     * throw.
     */
    public static List<MineApplyBean> arrayMineApplyBeanFromData(String str) {

        // The anonymous TypeToken subclass records the full generic type ArrayList<MineApplyBean>,
        // which a plain class literal cannot carry because of erasure; without it Gson would not
        // know the element type and would fill the list with generic maps.
        Type listType = new TypeToken<ArrayList<MineApplyBean>>() {

        }.getType();

        return new Gson().fromJson(str, listType);
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns the stored list itself, not a copy, so any change the caller makes to it is visible
     * through this bean.
     */
    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    /**
     * One element of the data array. Boxed Integer fields stay null when their key is absent,
     * whereas the primitive isEvaluate falls back to 0, so a missing value can be detected only on
     * the boxed fields.
     */
    public static class DataDTO implements Serializable {

        @SerializedName("id")
        private Integer id;
        @SerializedName("userId")
        private String userId;
        @SerializedName("examType")
        private String examType;
        @SerializedName("subjectId")
        private Integer subjectId;
        @SerializedName("sectionId")
        private Integer sectionId;
        @SerializedName("sectionName")
        private String sectionName;
        @SerializedName("cover")
        private String cover;
        /**
         * A single integer amount, kept apart from applyPrices below, which carries a whole JSON
         * list as text; the two are stored independently and nothing here keeps them consistent.
         */
        @SerializedName("applyPrice")
        private Integer applyPrice;
        /**
         * Held as the raw text of the JSON value, such as
         * "[{\"name\":\"A\",\"price\":\"200.00\"}]"; Gson copies it without parsing, and
         * getApplyPrices decodes it on each call. If the JSON holds a real array here instead of a
         * string, Gson throws while reading the record. Because the stored value is a String,
         * serializing DataDTO never requires PriceDTO to be Serializable.
         */
        @SerializedName("applyPrices")
        private String applyPrices;
        @SerializedName("isPay")
        private Integer isPay;
        @SerializedName("userName")
        private String userName;
        @SerializedName("userPhone")
        private String userPhone;
        @SerializedName("userHead")
        private String userHead;
        @SerializedName("userSex")
        private String userSex;
        /**
         * Fields typed Object accept any JSON value: Gson stores a string as String, a number as
         * Double, an object as a map and an array as a list. Callers must check the runtime type
         * before casting, and this holds for every Object field in this class.
         */
        @SerializedName("userWx")
        private Object userWx;
        @SerializedName("userBirth")
        private String userBirth;
        @SerializedName("userNation")
        private String userNation;
        @SerializedName("cardId")
        private String cardId;
        @SerializedName("userProvince")
        private Object userProvince;
        @SerializedName("userCity")
        private Object userCity;
        @SerializedName("education")
        private String education;
        /**
         * The JSON key uses an underscore while the Java field is camel case; only the annotation
         * links them, so changing the name on one side alone leaves the field null after parsing.
         */
        @SerializedName("certificate_img")
        private String certificateImg;
        @SerializedName("politicsStatus")
        private Object politicsStatus;
        @SerializedName("userJobTitle")
        private Object userJobTitle;
        @SerializedName("cardAddress")
        private String cardAddress;
        @SerializedName("cardPositive")
        private String cardPositive;
        @SerializedName("cardNegative")
        private String cardNegative;
        @SerializedName("parentId")
        private Integer parentId;
        @SerializedName("parentName")
        private String parentName;
        @SerializedName("createTime")
        private String createTime;
        @SerializedName("updateTime")
        private String updateTime;
        @SerializedName("isDelete")
        private Integer isDelete;
        @SerializedName("applyNum")
        private Integer applyNum;
        @SerializedName("institutionId")
        private Object institutionId;
        @SerializedName("examSite")
        private String examSite;
        @SerializedName("isCancel")
        private Integer isCancel;
        @SerializedName("rank1")
        private Integer rank1;
        @SerializedName("rank2")
        private Object rank2;
        @SerializedName("rank3")
        private Object rank3;
        @SerializedName("hnSubjectId")
        private Object hnSubjectId;
        @SerializedName("commMiddleNum")
        private Integer commMiddleNum;
        @SerializedName("applauseNum")
        private Integer applauseNum;
        @SerializedName("negativeCommentNum")
        private Integer negativeCommentNum;
        @SerializedName("allCommentNum")
        private Integer allCommentNum;
        @SerializedName("data1")
        private Object data1;
        @SerializedName("data2")
        private Object data2;
        @SerializedName("data3")
        private Object data3;
        @SerializedName("data4")
        private Object data4;
        @SerializedName("data5")
        private Object data5;
        @SerializedName("data6")
        private Object data6;
        @SerializedName("data7")
        private Object data7;
        @SerializedName("data8")
        private Object data8;
        @SerializedName("data9")
        private Object data9;
        @SerializedName("data10")
        private Object data10;
        @SerializedName("level")
        private Object level;
        @SerializedName("payRecordId")
        private Object payRecordId;
        @SerializedName("scanNum")
        private Integer scanNum;
        @SerializedName("duty")
        private Object duty;
        @SerializedName("remarkInfo")
        private Object remarkInfo;
        /**
         * A String, unlike the Integer applyPrice, so a value with decimals such as "200.00" can
         * be kept here exactly, which the integer field cannot hold.
         */
        @SerializedName("showPrice")
        private String showPrice;
        @SerializedName("isCard")
        private Integer isCard;
        @SerializedName("isRefund")
        private Integer isRefund;
        @SerializedName("refundFlow")
        private String refundFlow;
        /**
         * The only primitive number in the record: when the key is missing, or its JSON value is
         * null, Gson does not set it, and it reads as 0 instead of null.
         */
        @SerializedName("isEvaluate")
        private int isEvaluate;
        @SerializedName("detailsUrl")
        private String detailsUrl;

        /**
         * Parses a single record given as its own JSON object, outside the wrapper; as with the
         * outer factory, missing keys leave fields null and unknown keys are skipped.
         */
        public static DataDTO objectFromData(String str) {

            return new Gson().fromJson(str, DataDTO.class);
        }

        /**
         * List form of the record parser, using the same TypeToken technique so that the elements
         * come back as DataDTO rather than as maps.
         */
        public static List<DataDTO> arrayDataDTOFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataDTO>>() {

            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public String getEducation() {
            return education;
        }

        public void setEducation(String education) {
            this.education = education;
        }

        public String getDetailsUrl() {
            return detailsUrl;
        }

        public void setDetailsUrl(String detailsUrl) {
            this.detailsUrl = detailsUrl;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public void setUserPhone(String userPhone) {
            this.userPhone = userPhone;
        }

        public String getExamType() {
            return examType;
        }

        public void setExamType(String examType) {
            this.examType = examType;
        }

        public Integer getSubjectId() {
            return subjectId;
        }

        public void setSubjectId(Integer subjectId) {
            this.subjectId = subjectId;
        }

        public Object getPoliticsStatus() {
            return politicsStatus;
        }

        public void setPoliticsStatus(Object politicsStatus) {
            this.politicsStatus = politicsStatus;
        }

        /**
         * userHeadImg is an untyped Object, separate from the String field userHead above; both
         * are mapped from their own JSON keys, and neither getter falls back to the other.
         */
        public Object getUserHeadImg() {
            return userHeadImg;
        }

        public void setUserHeadImg(Object userHeadImg) {
            this.userHeadImg = userHeadImg;
        }

        public String getCover() {
            return cover;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public Object getRemarkInfo() {
            return remarkInfo;
        }

        public void setRemarkInfo(Object remarkInfo) {
            this.remarkInfo = remarkInfo;
        }

        public Integer getId() {
            return id;
        }

        public void setId(Integer id) {
            this.id = id;
        }

        public String getCardPositive() {
            return cardPositive;
        }

        public void setCardPositive(String cardPositive) {
            this.cardPositive = cardPositive;
        }

        public String getUserNation() {
            return userNation;
        }

        public void setUserNation(String userNation) {
            this.userNation = userNation;
        }

        public String getUserSex() {
            return userSex;
        }

        public void setUserSex(String userSex) {
            this.userSex = userSex;
        }

        public Object getInstitutionId() {
            return institutionId;
        }

        public void setInstitutionId(Object institutionId) {
            this.institutionId = institutionId;
        }

        public Object getLevel() {
            return level;
        }

        public void setLevel(Object level) {
            this.level = level;
        }

        public Object getUserWx() {
            return userWx;
        }

        public void setUserWx(Object userWx) {
            this.userWx = userWx;
        }

        public String getUserBirth() {
            return userBirth;
        }

        public void setUserBirth(String userBirth) {
            this.userBirth = userBirth;
        }

        public Integer getScanNum() {
            return scanNum;
        }

        public void setScanNum(Integer scanNum) {
            this.scanNum = scanNum;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }

        public String getCardId() {
            return cardId;
        }

        public void setCardId(String cardId) {
            this.cardId = cardId;
        }

        public String getClassType() {
            return classType;
        }

        public void setClassType(String classType) {
            this.classType = classType;
        }

        /**
         * Returns the primitive directly, so a record whose JSON lacked isEvaluate gives 0 here.
         */
        public int getIsEvaluate() {
            return isEvaluate;
        }

        public void setIsEvaluate(int isEvaluate) {
            this.isEvaluate = isEvaluate;
        }

        public Object getUserCity() {
            return userCity;
        }

        public void setUserCity(Object userCity) {
            this.userCity = userCity;
        }

        public String getCardAddress() {
            return cardAddress;
        }

        public void setCardAddress(String cardAddress) {
            this.cardAddress = cardAddress;
        }

        public Object getUserImg() {
            return userImg;
        }

        public void setUserImg(Object userImg) {
            this.userImg = userImg;
        }

        public Object getUserProvince() {
            return userProvince;
        }

        public void setUserProvince(Object userProvince) {
            this.userProvince = userProvince;
        }

        public String getCertificateImg() {
            return certificateImg;
        }

        public void setCertificateImg(String certificateImg) {
            this.certificateImg = certificateImg;
        }

        public Integer getApplauseNum() {
            return applauseNum;
        }

        public void setApplauseNum(Integer applauseNum) {
            this.applauseNum = applauseNum;
        }

        public Object getUserJobTitle() {
            return userJobTitle;
        }

        public void setUserJobTitle(Object userJobTitle) {
            this.userJobTitle = userJobTitle;
        }

        public String getSectionName() {
            return sectionName;
        }

        public void setSectionName(String sectionName) {
            this.sectionName = sectionName;
        }

        public Object getHnSubjectId() {
            return hnSubjectId;
        }

        public void setHnSubjectId(Object hnSubjectId) {
            this.hnSubjectId = hnSubjectId;
        }

        public String getUserHead() {
            return userHead;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public Integer getAllCommentNum() {
            return allCommentNum;
        }

        public void setAllCommentNum(Integer allCommentNum) {
            this.allCommentNum = allCommentNum;
        }

        /**
         * Decodes the stored text again on every call and returns a new list each time, so edits
         * to the returned PriceDTO objects are not kept. A null applyPrices returns null, and
         * malformed text throws JsonSyntaxException. The return type differs from the setter's
         * parameter, which works because Gson reads and writes the field, not these accessors.
         */
        public List<PriceDTO> getApplyPrices() {
            return PriceDTO.arrayPriceDTOFromData(applyPrices);
        }

        /**
         * Takes the JSON text form that getApplyPrices decodes; storing text that is not a JSON
         * array makes the next getApplyPrices call fail rather than this one.
         */
        public void setApplyPrices(String applyPrices) {
            this.applyPrices = applyPrices;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
        }

        public Object getData9() {
            return data9;
        }

        public void setData9(Object data9) {
            this.data9 = data9;
        }

        public Object getData8() {
            return data8;
        }

        public void setData8(Object data8) {
            this.data8 = data8;
        }

        public Object getData7() {
            return data7;
        }

        public void setData7(Object data7) {
            this.data7 = data7;
        }

        public Integer getIsCancel() {
            return isCancel;
        }

        public void setIsCancel(Integer isCancel) {
            this.isCancel = isCancel;
        }

        /**
         * isPay, isCancel, isDelete, isCard and isRefund are boxed Integers, so comparing one with
         * an int literal unboxes it and throws NullPointerException when the key was absent from
         * the JSON.
         */
        public Integer getIsPay() {
            return isPay;
        }

        public void setIsPay(Integer isPay) {
            this.isPay = isPay;
        }

        public Object getData6() {
            return data6;
        }

        public void setData6(Object data6) {
            this.data6 = data6;
        }

        public Object getData5() {
            return data5;
        }

        public void setData5(Object data5) {
            this.data5 = data5;
        }

        public Object getPayRecordId() {
            return payRecordId;
        }

        public void setPayRecordId(Object payRecordId) {
            this.payRecordId = payRecordId;
        }

        public Object getData4() {
            return data4;
        }

        public void setData4(Object data4) {
            this.data4 = data4;
        }

        public Integer getIsDelete() {
            return isDelete;
        }

        public void setIsDelete(Integer isDelete) {
            this.isDelete = isDelete;
        }

        public Object getData3() {
            return data3;
        }

        public void setData3(Object data3) {
            this.data3 = data3;
        }

        public Object getData2() {
            return data2;
        }

        public void setData2(Object data2) {
            this.data2 = data2;
        }

        public Object getData1() {
            return data1;
        }

        public void setData1(Object data1) {
            this.data1 = data1;
        }

        public String getExamSite() {
            return examSite;
        }

        public void setExamSite(String examSite) {
            this.examSite = examSite;
        }


        public String getBanner() {
            return banner;
        }

        public void setBanner(String banner) {
            this.banner = banner;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public Integer getSectionId() {
            return sectionId;
        }

        public void setSectionId(Integer sectionId) {
            this.sectionId = sectionId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Integer getApplyNum() {
            return applyNum;
        }

        public void setApplyNum(Integer applyNum) {
            this.applyNum = applyNum;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getCardNegative() {
            return cardNegative;
        }

        public void setCardNegative(String cardNegative) {
            this.cardNegative = cardNegative;
        }

        public Integer getParentId() {
            return parentId;
        }

        public void setParentId(Integer parentId) {
            this.parentId = parentId;
        }

        public Object getUserUnit() {
            return userUnit;
        }

        public void setUserUnit(Object userUnit) {
            this.userUnit = userUnit;
        }

        public Integer getRank1() {
            return rank1;
        }

        public void setRank1(Integer rank1) {
            this.rank1 = rank1;
        }

        public Object getRank2() {
            return rank2;
        }

        public void setRank2(Object rank2) {
            this.rank2 = rank2;
        }

        public Object getRank3() {
            return rank3;
        }

        public void setRank3(Object rank3) {
            this.rank3 = rank3;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getShowPrice() {
            return showPrice;
        }

        public void setShowPrice(String showPrice) {
            this.showPrice = showPrice;
        }

        public Integer getNegativeCommentNum() {
            return negativeCommentNum;
        }

        public void setNegativeCommentNum(Integer negativeCommentNum) {
            this.negativeCommentNum = negativeCommentNum;
        }

        public Object getData10() {
            return data10;
        }

        public void setData10(Object data10) {
            this.data10 = data10;
        }

        public Integer getCommMiddleNum() {
            return commMiddleNum;
        }

        public void setCommMiddleNum(Integer commMiddleNum) {
            this.commMiddleNum = commMiddleNum;
        }

        public Object getDuty() {
            return duty;
        }

        public void setDuty(Object duty) {
            this.duty = duty;
        }

        public Integer getApplyPrice() {
            return applyPrice;
        }

        public void setApplyPrice(Integer applyPrice) {
            this.applyPrice = applyPrice;
        }

        public Integer getIsCard() {
            return isCard;
        }

        public void setIsCard(Integer isCard) {
            this.isCard = isCard;
        }

        public Integer getIsRefund() {
            return isRefund;
        }

        public void setIsRefund(Integer isRefund) {
            this.isRefund = isRefund;
        }

        public String getRefundFlow() {
            return refundFlow;
        }

        public void setRefundFlow(String refundFlow) {
            this.refundFlow = refundFlow;
        }

        /**
         * One entry of the applyPrices list, created only by decoding that text; it holds no
         * reference back to the record it came from.
         */
        public static class PriceDTO {
            /**
             * name : 普通报考
             * price : 200.00
             */

            @SerializedName("name")
            private String name;
            /**
             * Kept as text rather than a number, so the digits are returned exactly as they appear
             * in the JSON; any arithmetic needs an explicit conversion by the caller.
             */
            @SerializedName("price")
            private String price;

            public static PriceDTO objectFromData(String str) {

                return new Gson().fromJson(str, PriceDTO.class);
            }

            /**
             * Turns text like
             * "[{\"name\":\"A\",\"price\":\"1.00\"},{\"name\":\"B\",\"price\":\"2.00\"}]" into a
             * two-element list in the same order; getApplyPrices calls this on the stored text.
             */
            public static List<PriceDTO> arrayPriceDTOFromData(String str) {

                Type listType = new TypeToken<ArrayList<PriceDTO>>() {

                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getPrice() {
                return price;
            }

            public void setPrice(String price) {
                this.price = price;
            }
        }

        /**
         * Although declared after PriceDTO, these fields are ordinary members of DataDTO, since
         * Java allows fields anywhere in a class body; Gson maps them in the same way as those
         * above.
         */
        @SerializedName("subjectName")
        private String subjectName;
        @SerializedName("banner")
        private String banner;
        @SerializedName("userImg")
        private Object userImg;
        @SerializedName("userUnit")
        private Object userUnit;
        @SerializedName("userHeadImg")
        private Object userHeadImg;

        /**
         * Returned and set as is by getClassType and setClassType; like the other late fields, it
         * stays null when the key is missing from the JSON.
         */
        @SerializedName("classType")
        private String classType;
    }
}
