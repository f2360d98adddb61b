/*
 * Maps a paged JSON reply of payment records onto Java objects with Gson, in three nested levels:
 * the outer bean holds msg, state and data, DataDTO holds the paging counters and the row list,
 * and ListDTO holds one record. Each level has its own objectFromData and array helpers that build
 * a fresh Gson and parse text straight into that level, so a caller can parse a whole reply or any
 * fragment of it. Gson fills the private fields by reflection from the @SerializedName keys, so
 * the getters and setters play no part in parsing. No state is shared between instances and no
 * call order is required.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import cyvetix.com.newkzbd.newgroup.bean.PriceBean;

/**
 * Top level of the reply; data stays null when the JSON has no data key or sends null for it, so
 * callers check it before reading pages.
 */
public class OrderBean {

    @SerializedName("msg")
    private String msg;
    @SerializedName("data")
    private DataDTO data;
    @SerializedName("state")
    private String state;
    /**
     * Gson returns null for null or empty input and throws JsonSyntaxException on malformed JSON,
     * so callers must handle both outcomes. A new Gson is built on each call, so nothing is cached
     * between calls.
     */
    public static OrderBean objectFromData(String str) {

        return new Gson().fromJson(str, OrderBean.class);
    }

    /**
     * Expects a JSON array of whole replies, e.g. "[{...},{...}]" gives a two-element ArrayList; a
     * single top-level object here makes Gson throw.
     */
    public static List<OrderBean> arrayOrderBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic element type at run time; with a
        // plain List.class Gson would fill the list with LinkedTreeMap objects instead of
        // OrderBean, and later casts would fail.
        Type listType = new TypeToken<ArrayList<OrderBean>>(){}.getType();

        return new Gson().fromJson(str, listType);
    }
    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Implements Serializable so it can go through Java serialization on its own, which the outer
     * OrderBean cannot because it does not implement it; serialization still succeeds only if
     * every row in list and every value Gson put into the Object-typed row fields is serializable
     * too.
     */
    public static class DataDTO implements Serializable {

        /**
         * Wrapper types rather than primitives, so a key that is missing or null in the JSON
         * leaves null here instead of false or 0.
         */
        @SerializedName("firstPage")
        private Boolean firstPage;
        @SerializedName("lastPage")
        private Boolean lastPage;
        @SerializedName("pageNumber")
        private Integer pageNumber;
        @SerializedName("pageSize")
        private Integer pageSize;
        @SerializedName("totalPage")
        private Integer totalPage;
        @SerializedName("totalRow")
        private Integer totalRow;
        @SerializedName("list")
        private List<ListDTO> list;
        /**
         * Parses just the data object, for text without the msg/state wrapper; same null and
         * exception behaviour as the outer objectFromData.
         */
        public static DataDTO objectFromData(String str) {

            return new Gson().fromJson(str, DataDTO.class);
        }

        public static List<DataDTO> arrayDataDTOFromData(String str) {

            Type listType = new TypeToken<ArrayList<DataDTO>>(){}.getType();

            return new Gson().fromJson(str, listType);
        }

        public Integer getTotalRow() {
            return totalRow;
        }

        public void setTotalRow(Integer totalRow) {
            this.totalRow = totalRow;
        }



        public Integer getPageNumber() {
            return pageNumber;
        }

        public void setPageNumber(Integer pageNumber) {
            this.pageNumber = pageNumber;
        }

        /**
         * Returns a Boolean that may be null; using it directly in a condition auto-unboxes and
         * throws NullPointerException when the key was absent, so Boolean.TRUE.equals(...) avoids
         * that.
         */
        public Boolean isFirstPage() {
            return firstPage;
        }

        public void setFirstPage(Boolean firstPage) {
            this.firstPage = firstPage;
        }

        public Boolean isLastPage() {
            return lastPage;
        }

        public void setLastPage(Boolean lastPage) {
            this.lastPage = lastPage;
        }



        /**
         * Stored as sent; no code here derives it from totalRow and pageSize, so for 45 rows at
         * size 20 the value 3 comes only from the JSON.
         */
        public Integer getTotalPage() {
            return totalPage;
        }

        public void setTotalPage(Integer totalPage) {
            this.totalPage = totalPage;
        }

        public Integer getPageSize() {
            return pageSize;
        }

        public void setPageSize(Integer pageSize) {
            this.pageSize = pageSize;
        }

        /**
         * Returns the live list Gson created (an ArrayList for a JSON array), not a copy; null
         * when the key is absent and empty for "list": [].
         */
        public List<ListDTO> getList() {
            return list;
        }

        public void setList(List<ListDTO> list) {
            this.list = list;
        }

        public static class ListDTO implements Serializable {

            @SerializedName("pay_record_id")
            private Long payRecordId;
            @SerializedName("pay_record_type")
            private String payRecordType;
            @SerializedName("pay_record_user_id")
            private Long payRecordUserId;
            /**
             * Integer, unlike the Long ids; a value past 2147483647 or a fraction such as 12.5
             * under this key makes Gson throw JsonSyntaxException for the whole row rather than
             * truncate.
             */
            @SerializedName("pay_record_order_id")
            private Integer payRecordOrderId;
            /**
             * Double amounts carry binary floating-point rounding, e.g. summing 0.1 and 0.2 gives
             * 0.30000000000000004, which shows when totals are added or printed without
             * formatting.
             */
            @SerializedName("pay_record_money")
            private Double payRecordMoney;
            @SerializedName("pay_record_info")
            private String payRecordInfo;
            @SerializedName("pay_record_platform")
            private String payRecordPlatform;
            @SerializedName("pay_record_user_phone")
            private String payRecordUserPhone;
            /**
             * Object-typed keys take whatever JSON shape arrives: Gson stores a string as String,
             * any number as Double (7 becomes 7.0), an object as LinkedTreeMap, an array as
             * ArrayList and null as null, so readers check the runtime type before casting.
             */
            @SerializedName("pay_record_user_wx")
            private Object payRecordUserWx;
            @SerializedName("pay_record_create_time")
            private String payRecordCreateTime;
            @SerializedName("pay_record_model")
            private Integer payRecordModel;
            /**
             * These flags are Integer, not Boolean, and may be null; a JSON true or false under
             * these keys makes Gson throw, since it does not turn booleans into numbers.
             */
            @SerializedName("pay_record_isKanJia")
            private Integer payRecordIsKanJia;
            @SerializedName("pay_record_isPay")
            private Integer payRecordIsPay;
            @SerializedName("pay_record_isCancel")
            private Integer payRecordIsCancel;
            @SerializedName("pay_record_data1")
            private Object payRecordData1;
            @SerializedName("pay_record_data2")
            private Object payRecordData2;
            @SerializedName("pay_record_data3")
            private Object payRecordData3;
            @SerializedName("pay_record_data4")
            private Object payRecordData4;
            @SerializedName("pay_record_data5")
            private Object payRecordData5;
            @SerializedName("pay_record_trade_id")
            private Object payRecordTradeId;
            @SerializedName("pay_record_finish_time")
            private Object payRecordFinishTime;
            @SerializedName("pay_record_isEvaluate")
            private Integer payRecordIsEvaluate;
            @SerializedName("pay_record_sign")
            private String payRecordSign;
            /**
             * Declared String, so Gson expects a JSON string under subjectId; an array or object
             * there makes parsing of the whole row throw.
             */
            @SerializedName("subjectId")
            private String subjectId;
            @SerializedName("pay_record_towards")
            private String payRecordTowards;
            @SerializedName("totalNum")
            private Integer totalNum;
            @SerializedName("examCenterName")
            private String examCenterName;

            public static ListDTO objectFromData(String str) {

                return new Gson().fromJson(str, ListDTO.class);
            }

            public static List<ListDTO> arrayListDTOFromData(String str) {

                Type listType = new TypeToken<ArrayList<ListDTO>>(){}.getType();

                return new Gson().fromJson(str, listType);
            }
            public Integer getTotalNum() {
                return totalNum;
            }

            public void setExamCenterName(String examCenterName) {
                this.examCenterName = examCenterName;
            }

            public void setTotalNum(Integer totalNum) {
                this.totalNum = totalNum;
            }

            public String getExamCenterName() {
                return examCenterName;
            }

            public Integer getPayRecordOrderId() {
                return payRecordOrderId;
            }

            public void setPayRecordOrderId(Integer payRecordOrderId) {
                this.payRecordOrderId = payRecordOrderId;
            }

            public Object getPayRecordData2() {
                return payRecordData2;
            }

            public void setPayRecordData2(Object payRecordData2) {
                this.payRecordData2 = payRecordData2;
            }

            public String getPayRecordInfo() {
                return payRecordInfo;
            }

            public void setPayRecordInfo(String payRecordInfo) {
                this.payRecordInfo = payRecordInfo;
            }



            // subjectId is stored as JSON text and parsed into PriceBean entries on access
            public List<PriceBean> getSubjectId() {

                // The getter keeps no cache: every call runs the parse again on the stored text,
                // and changing a returned list never alters that text. It returns List<PriceBean>
                // while the setter takes String, so tools that pair bean getters and setters by
                // type do not see one property; Gson is unaffected because it reads the field.
                return PriceBean.arrayPriceBeanFromData(subjectId);
            }

            /**
             * Takes the raw JSON text, not PriceBean objects; nothing is parsed until getSubjectId
             * is called.
             */
            public void setSubjectId(String subjectId) {
                this.subjectId = subjectId;
            }

            public Object getPayRecordData1() {
                return payRecordData1;
            }

            public void setPayRecordData1(Object payRecordData1) {
                this.payRecordData1 = payRecordData1;
            }

            public Long getPayRecordUserId() {
                return payRecordUserId;
            }

            public void setPayRecordUserId(Long payRecordUserId) {
                this.payRecordUserId = payRecordUserId;
            }

            public Object getPayRecordData4() {
                return payRecordData4;
            }

            public void setPayRecordData4(Object payRecordData4) {
                this.payRecordData4 = payRecordData4;
            }

            public Integer getPayRecordIsCancel() {
                return payRecordIsCancel;
            }

            public void setPayRecordIsCancel(Integer payRecordIsCancel) {
                this.payRecordIsCancel = payRecordIsCancel;
            }

            public Object getPayRecordData3() {
                return payRecordData3;
            }

            public void setPayRecordData3(Object payRecordData3) {
                this.payRecordData3 = payRecordData3;
            }

            public Object getPayRecordUserWx() {
                return payRecordUserWx;
            }

            public void setPayRecordUserWx(Object payRecordUserWx) {
                this.payRecordUserWx = payRecordUserWx;
            }

            public Integer getPayRecordModel() {
                return payRecordModel;
            }

            public void setPayRecordModel(Integer payRecordModel) {
                this.payRecordModel = payRecordModel;
            }

            public String getPayRecordPlatform() {
                return payRecordPlatform;
            }

            public void setPayRecordPlatform(String payRecordPlatform) {
                this.payRecordPlatform = payRecordPlatform;
            }

            public Object getPayRecordData5() {
                return payRecordData5;
            }

            public void setPayRecordData5(Object payRecordData5) {
                this.payRecordData5 = payRecordData5;
            }

            public Long getPayRecordId() {
                return payRecordId;
            }

            public void setPayRecordId(Long payRecordId) {
                this.payRecordId = payRecordId;
            }

            public String getPayRecordUserPhone() {
                return payRecordUserPhone;
            }

            public void setPayRecordUserPhone(String payRecordUserPhone) {
                this.payRecordUserPhone = payRecordUserPhone;
            }

            public Integer getPayRecordIsEvaluate() {
                return payRecordIsEvaluate;
            }

            public void setPayRecordIsEvaluate(Integer payRecordIsEvaluate) {
                this.payRecordIsEvaluate = payRecordIsEvaluate;
            }

            public Object getPayRecordFinishTime() {
                return payRecordFinishTime;
            }

            public void setPayRecordFinishTime(Object payRecordFinishTime) {
                this.payRecordFinishTime = payRecordFinishTime;
            }

            public String getPayRecordCreateTime() {
                return payRecordCreateTime;
            }

            public void setPayRecordCreateTime(String payRecordCreateTime) {
                this.payRecordCreateTime = payRecordCreateTime;
            }

            public String getPayRecordTowards() {
                return payRecordTowards;
            }

            public void setPayRecordTowards(String payRecordTowards) {
                this.payRecordTowards = payRecordTowards;
            }

            public Integer getPayRecordIsKanJia() {
                return payRecordIsKanJia;
            }

            public void setPayRecordIsKanJia(Integer payRecordIsKanJia) {
                this.payRecordIsKanJia = payRecordIsKanJia;
            }

            public String getPayRecordType() {
                return payRecordType;
            }

            public void setPayRecordType(String payRecordType) {
                this.payRecordType = payRecordType;
            }

            public Integer getPayRecordIsPay() {
                return payRecordIsPay;
            }

            public void setPayRecordIsPay(Integer payRecordIsPay) {
                this.payRecordIsPay = payRecordIsPay;
            }

            public Object getPayRecordTradeId() {
                return payRecordTradeId;
            }

            public void setPayRecordTradeId(Object payRecordTradeId) {
                this.payRecordTradeId = payRecordTradeId;
            }

            public String getPayRecordSign() {
                return payRecordSign;
            }

            public void setPayRecordSign(String payRecordSign) {
                this.payRecordSign = payRecordSign;
            }

            public Double getPayRecordMoney() {
                return payRecordMoney;
            }

            public void setPayRecordMoney(Double payRecordMoney) {
                this.payRecordMoney = payRecordMoney;
            }
        }
    }
}
