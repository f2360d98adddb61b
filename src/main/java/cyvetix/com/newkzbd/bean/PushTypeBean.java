/*
 * Turns a JSON reply that carries push data into nested Gson objects. The top level holds msg and
 * state strings and a push object, and that object holds one pushMsg record, one sysPush record
 * and an integer sysCount. Every class has two static entry points: objectFromData reads a single
 * JSON object, and the array…FromData method reads a JSON array. Each call builds its own Gson, so
 * calls share no parser state. Gson fills the private fields directly by reflection using the
 * @SerializedName keys, so the getters and setters serve callers only and play no part in parsing.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Reply wrapper. Any key absent from the JSON leaves its field at the Java default: null for
 * objects and strings, 0 for numbers.
 */
public class PushTypeBean {

    /**
     * The annotation value, not the field name, must match the JSON key, so renaming the field
     * alone keeps parsing intact.
     */
    @SerializedName("msg")
    private String msg;
    /**
     * Kept as a String, so a numeric state such as 1 in the JSON is read as the text "1", and
     * comparisons must use string equality.
     */
    @SerializedName("state")
    private String state;
    /**
     * Null when the reply has no push key or sets it to JSON null; callers must check before
     * calling getPush() methods on it.
     */
    @SerializedName("push")
    private PushDTO push;

    /**
     * Parses one JSON object. A null argument gives null back, and malformed text throws Gson's
     * unchecked JsonSyntaxException, which is not caught here.
     */
    public static PushTypeBean objectFromData(String str) {

        return new Gson().fromJson(str, PushTypeBean.class);
    }

    /**
     * Parses a JSON array of replies into a list, with the same handling of null and malformed
     * input as objectFromData.
     */
    public static List<PushTypeBean> arrayPushTypeBeanFromData(String str) {

        // The anonymous TypeToken subclass keeps the generic argument ArrayList<PushTypeBean> at
        // runtime. Passing plain ArrayList.class instead would make Gson fill the list with
        // LinkedTreeMap objects rather than PushTypeBean instances.
        Type listType = new TypeToken<ArrayList<PushTypeBean>>() {
        }.getType();

        // An empty JSON array yields an empty list, and the JSON literal null yields null.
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

    public PushDTO getPush() {
        return push;
    }

    public void setPush(PushDTO push) {
        this.push = push;
    }

    /**
     * Static nested class, so Gson can create it without an enclosing PushTypeBean instance; the
     * same holds for every nested DTO below.
     */
    public static class PushDTO {

        /**
         * Either record can be null independently of the other when its key is missing or null.
         */
        @SerializedName("pushMsg")
        private PushMsgDTO pushMsg;
        @SerializedName("sysPush")
        private SysPushDTO sysPush;
        /**
         * Primitive int, so a missing key, a JSON null and an explicit 0 all read back as 0 and
         * cannot be told apart.
         */
        @SerializedName("sysCount")
        private int sysCount;

        /**
         * Parses a push section on its own, for JSON that starts at the push object rather than at
         * the reply wrapper.
         */
        public static PushDTO objectFromData(String str) {

            return new Gson().fromJson(str, PushDTO.class);
        }

        public static List<PushDTO> arrayPushDTOFromData(String str) {

            // Same TypeToken technique as in the outer class, here capturing ArrayList<PushDTO>.
            Type listType = new TypeToken<ArrayList<PushDTO>>() {
            }.getType();

            return new Gson().fromJson(str, listType);
        }

        public PushMsgDTO getPushMsg() {
            return pushMsg;
        }

        public void setPushMsg(PushMsgDTO pushMsg) {
            this.pushMsg = pushMsg;
        }

        public SysPushDTO getSysPush() {
            return sysPush;
        }

        public void setSysPush(SysPushDTO sysPush) {
            this.sysPush = sysPush;
        }

        public int getSysCount() {
            return sysCount;
        }

        public void setSysCount(int sysCount) {
            this.sysCount = sysCount;
        }

        /**
         * One push message record. The push_app, push_class and push_data1 to push_data10 keys are
         * typed Object and accept any JSON value. Under Gson's default settings an object becomes
         * a LinkedTreeMap, an array an ArrayList, a number a Double and text a String, so callers
         * must check the runtime type before casting.
         */
        public static class PushMsgDTO {

            /**
             * An int, so a value above 2147483647, or a fractional one such as 3.5, makes Gson
             * throw JsonSyntaxException for the whole record.
             */
            @SerializedName("push_id")
            private int pushId;
            /**
             * A long, so user ids beyond the int range still parse here, unlike pushId.
             */
            @SerializedName("push_user_id")
            private long pushUserId;
            /**
             * Text fields take a JSON string as is; a number or boolean in these keys is also read
             * as text, while an object or array makes parsing fail.
             */
            @SerializedName("push_title")
            private String pushTitle;
            @SerializedName("push_content")
            private String pushContent;
            @SerializedName("push_url")
            private String pushUrl;
            @SerializedName("push_img")
            private String pushImg;
            /**
             * Gson's int reading also accepts a quoted number such as "1", but non-numeric text
             * throws.
             */
            @SerializedName("push_del_state")
            private int pushDelState;
            @SerializedName("push_type")
            private String pushType;
            @SerializedName("push_read")
            private int pushRead;
            /**
             * A String here but Object in SysPushDTO, so this record rejects a JSON object or
             * array under push_read_time, which the other record accepts.
             */
            @SerializedName("push_read_time")
            private String pushReadTime;
            /**
             * Any JSON type is stored as is, for example a number 2 becomes Double 2.0.
             */
            @SerializedName("push_app")
            private Object pushApp;
            @SerializedName("push_class")
            private Object pushClass;
            @SerializedName("push_action_type")
            private String pushActionType;
            /**
             * Kept as raw text; no date parsing happens in this class, so format checks fall to
             * callers.
             */
            @SerializedName("push_time")
            private String pushTime;
            /**
             * Generic slots read as whatever JSON type arrives; for example, {"push_data1":3}
             * gives getPushData1() a Double 3.0 and {"push_data1":"a"} gives the String "a".
             */
            @SerializedName("push_data1")
            private Object pushData1;
            @SerializedName("push_data2")
            private Object pushData2;
            @SerializedName("push_data3")
            private Object pushData3;
            @SerializedName("push_data4")
            private Object pushData4;
            @SerializedName("push_data5")
            private Object pushData5;
            @SerializedName("push_data6")
            private Object pushData6;
            @SerializedName("push_data7")
            private Object pushData7;
            @SerializedName("push_data8")
            private Object pushData8;
            @SerializedName("push_data9")
            private Object pushData9;
            @SerializedName("push_data10")
            private Object pushData10;

            /**
             * Parses one message record on its own; null input gives null.
             */
            public static PushMsgDTO objectFromData(String str) {

                return new Gson().fromJson(str, PushMsgDTO.class);
            }

            public static List<PushMsgDTO> arrayPushMsgDTOFromData(String str) {

                // The TypeToken captures ArrayList<PushMsgDTO> so the list holds typed records
                // rather than maps.
                Type listType = new TypeToken<ArrayList<PushMsgDTO>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public int getPushId() {
                return pushId;
            }

            public void setPushId(int pushId) {
                this.pushId = pushId;
            }

            public long getPushUserId() {
                return pushUserId;
            }

            public void setPushUserId(long pushUserId) {
                this.pushUserId = pushUserId;
            }

            public String getPushTitle() {
                return pushTitle;
            }

            public void setPushTitle(String pushTitle) {
                this.pushTitle = pushTitle;
            }

            public String getPushContent() {
                return pushContent;
            }

            public void setPushContent(String pushContent) {
                this.pushContent = pushContent;
            }

            public String getPushUrl() {
                return pushUrl;
            }

            public void setPushUrl(String pushUrl) {
                this.pushUrl = pushUrl;
            }

            public String getPushImg() {
                return pushImg;
            }

            public void setPushImg(String pushImg) {
                this.pushImg = pushImg;
            }

            public int getPushDelState() {
                return pushDelState;
            }

            public void setPushDelState(int pushDelState) {
                this.pushDelState = pushDelState;
            }

            public String getPushType() {
                return pushType;
            }

            public void setPushType(String pushType) {
                this.pushType = pushType;
            }

            public int getPushRead() {
                return pushRead;
            }

            public void setPushRead(int pushRead) {
                this.pushRead = pushRead;
            }

            public String getPushReadTime() {
                return pushReadTime;
            }

            public void setPushReadTime(String pushReadTime) {
                this.pushReadTime = pushReadTime;
            }

            /**
             * Returns the object Gson created, not a copy, so changing a returned map or list
             * changes this record.
             */
            public Object getPushApp() {
                return pushApp;
            }

            public void setPushApp(Object pushApp) {
                this.pushApp = pushApp;
            }

            public Object getPushClass() {
                return pushClass;
            }

            public void setPushClass(Object pushClass) {
                this.pushClass = pushClass;
            }

            public String getPushActionType() {
                return pushActionType;
            }

            public void setPushActionType(String pushActionType) {
                this.pushActionType = pushActionType;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }

            public Object getPushData1() {
                return pushData1;
            }

            public void setPushData1(Object pushData1) {
                this.pushData1 = pushData1;
            }

            public Object getPushData2() {
                return pushData2;
            }

            public void setPushData2(Object pushData2) {
                this.pushData2 = pushData2;
            }

            public Object getPushData3() {
                return pushData3;
            }

            public void setPushData3(Object pushData3) {
                this.pushData3 = pushData3;
            }

            public Object getPushData4() {
                return pushData4;
            }

            public void setPushData4(Object pushData4) {
                this.pushData4 = pushData4;
            }

            public Object getPushData5() {
                return pushData5;
            }

            public void setPushData5(Object pushData5) {
                this.pushData5 = pushData5;
            }

            public Object getPushData6() {
                return pushData6;
            }

            public void setPushData6(Object pushData6) {
                this.pushData6 = pushData6;
            }

            public Object getPushData7() {
                return pushData7;
            }

            public void setPushData7(Object pushData7) {
                this.pushData7 = pushData7;
            }

            public Object getPushData8() {
                return pushData8;
            }

            public void setPushData8(Object pushData8) {
                this.pushData8 = pushData8;
            }

            public Object getPushData9() {
                return pushData9;
            }

            public void setPushData9(Object pushData9) {
                this.pushData9 = pushData9;
            }

            public Object getPushData10() {
                return pushData10;
            }

            public void setPushData10(Object pushData10) {
                this.pushData10 = pushData10;
            }
        }

        /**
         * System push record with the same keys and parsing as PushMsgDTO. The one difference in
         * typing is pushReadTime, which is Object here.
         */
        public static class SysPushDTO {

            /**
             * Same int range limit as PushMsgDTO.pushId: a value that does not fit an int fails
             * the parse.
             */
            @SerializedName("push_id")
            private int pushId;
            @SerializedName("push_user_id")
            private long pushUserId;
            @SerializedName("push_title")
            private String pushTitle;
            @SerializedName("push_content")
            private String pushContent;
            @SerializedName("push_url")
            private String pushUrl;
            @SerializedName("push_img")
            private String pushImg;
            /**
             * pushDelState and pushRead below it stay 0 when the key is missing, the same as an
             * explicit 0.
             */
            @SerializedName("push_del_state")
            private int pushDelState;
            @SerializedName("push_type")
            private String pushType;
            @SerializedName("push_read")
            private int pushRead;
            /**
             * Accepts any JSON value: a string arrives as String, a number as Double under default
             * settings, and JSON null stays null.
             */
            @SerializedName("push_read_time")
            private Object pushReadTime;
            @SerializedName("push_app")
            private Object pushApp;
            @SerializedName("push_class")
            private Object pushClass;
            @SerializedName("push_action_type")
            private String pushActionType;
            /**
             * Raw text, like PushMsgDTO.pushTime; no parsing or ordering is applied.
             */
            @SerializedName("push_time")
            private String pushTime;
            @SerializedName("push_data1")
            private Object pushData1;
            @SerializedName("push_data2")
            private Object pushData2;
            @SerializedName("push_data3")
            private Object pushData3;
            @SerializedName("push_data4")
            private Object pushData4;
            @SerializedName("push_data5")
            private Object pushData5;
            @SerializedName("push_data6")
            private Object pushData6;
            @SerializedName("push_data7")
            private Object pushData7;
            @SerializedName("push_data8")
            private Object pushData8;
            @SerializedName("push_data9")
            private Object pushData9;
            @SerializedName("push_data10")
            private Object pushData10;

            /**
             * Parses one system record; malformed text throws JsonSyntaxException to the caller.
             */
            public static SysPushDTO objectFromData(String str) {

                return new Gson().fromJson(str, SysPushDTO.class);
            }

            public static List<SysPushDTO> arraySysPushDTOFromData(String str) {

                // The TypeToken captures ArrayList<SysPushDTO> so that each element becomes a
                // SysPushDTO.
                Type listType = new TypeToken<ArrayList<SysPushDTO>>() {
                }.getType();

                return new Gson().fromJson(str, listType);
            }

            public int getPushId() {
                return pushId;
            }

            public void setPushId(int pushId) {
                this.pushId = pushId;
            }

            public long getPushUserId() {
                return pushUserId;
            }

            public void setPushUserId(long pushUserId) {
                this.pushUserId = pushUserId;
            }

            public String getPushTitle() {
                return pushTitle;
            }

            public void setPushTitle(String pushTitle) {
                this.pushTitle = pushTitle;
            }

            public String getPushContent() {
                return pushContent;
            }

            public void setPushContent(String pushContent) {
                this.pushContent = pushContent;
            }

            public String getPushUrl() {
                return pushUrl;
            }

            public void setPushUrl(String pushUrl) {
                this.pushUrl = pushUrl;
            }

            public String getPushImg() {
                return pushImg;
            }

            public void setPushImg(String pushImg) {
                this.pushImg = pushImg;
            }

            public int getPushDelState() {
                return pushDelState;
            }

            public void setPushDelState(int pushDelState) {
                this.pushDelState = pushDelState;
            }

            public String getPushType() {
                return pushType;
            }

            public void setPushType(String pushType) {
                this.pushType = pushType;
            }

            public int getPushRead() {
                return pushRead;
            }

            public void setPushRead(int pushRead) {
                this.pushRead = pushRead;
            }

            /**
             * Callers must test the type, for example with instanceof String, before use, because
             * Gson may have stored a String, a Double or a map.
             */
            public Object getPushReadTime() {
                return pushReadTime;
            }

            public void setPushReadTime(Object pushReadTime) {
                this.pushReadTime = pushReadTime;
            }

            public Object getPushApp() {
                return pushApp;
            }

            public void setPushApp(Object pushApp) {
                this.pushApp = pushApp;
            }

            public Object getPushClass() {
                return pushClass;
            }

            public void setPushClass(Object pushClass) {
                this.pushClass = pushClass;
            }

            public String getPushActionType() {
                return pushActionType;
            }

            public void setPushActionType(String pushActionType) {
                this.pushActionType = pushActionType;
            }

            public String getPushTime() {
                return pushTime;
            }

            public void setPushTime(String pushTime) {
                this.pushTime = pushTime;
            }

            public Object getPushData1() {
                return pushData1;
            }

            public void setPushData1(Object pushData1) {
                this.pushData1 = pushData1;
            }

            public Object getPushData2() {
                return pushData2;
            }

            public void setPushData2(Object pushData2) {
                this.pushData2 = pushData2;
            }

            public Object getPushData3() {
                return pushData3;
            }

            public void setPushData3(Object pushData3) {
                this.pushData3 = pushData3;
            }

            public Object getPushData4() {
                return pushData4;
            }

            public void setPushData4(Object pushData4) {
                this.pushData4 = pushData4;
            }

            public Object getPushData5() {
                return pushData5;
            }

            public void setPushData5(Object pushData5) {
                this.pushData5 = pushData5;
            }

            public Object getPushData6() {
                return pushData6;
            }

            public void setPushData6(Object pushData6) {
                this.pushData6 = pushData6;
            }

            public Object getPushData7() {
                return pushData7;
            }

            public void setPushData7(Object pushData7) {
                this.pushData7 = pushData7;
            }

            public Object getPushData8() {
                return pushData8;
            }

            public void setPushData8(Object pushData8) {
                this.pushData8 = pushData8;
            }

            public Object getPushData9() {
                return pushData9;
            }

            public void setPushData9(Object pushData9) {
                this.pushData9 = pushData9;
            }

            public Object getPushData10() {
                return pushData10;
            }

            public void setPushData10(Object pushData10) {
                this.pushData10 = pushData10;
            }
        }
    }
}
