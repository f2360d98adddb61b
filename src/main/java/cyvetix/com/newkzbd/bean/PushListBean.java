/*
 * Maps a JSON reply that carries a list of push messages directly under appPushes, with no paging
 * block, onto Gson beans. The outer bean holds msg and state beside the list, and AppPushesDTO
 * holds one message; both levels offer static helpers that build a new Gson and parse a single
 * object or a bare array. Gson fills the fields by reflection from the @SerializedName keys, so
 * the accessors serve callers only. Neither class implements Serializable, unlike the nested order
 * types, so Java serialization of these beans throws NotSerializableException.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Top level of the push reply; appPushes stays null when the key is missing or null, so a null
 * check comes before iterating.
 */
public class PushListBean {


    @SerializedName("msg")
    private String msg;
    @SerializedName("state")
    private String state;
    @SerializedName("appPushes")
    private List<AppPushesDTO> appPushes;
    /**
     * Returns null for null or empty text and throws JsonSyntaxException on malformed JSON; a new
     * Gson is built per call.
     */
    public static PushListBean objectFromData(String str) {

        return new Gson().fromJson(str, PushListBean.class);
    }

    /**
     * Needs a JSON array of whole replies; a single reply object here makes Gson throw, while
     * objectFromData takes that form.
     */
    public static List<PushListBean> arrayPushListBeanFromData(String str) {

        // The TypeToken capture keeps the element type, so elements come back as PushListBean
        // rather than LinkedTreeMap.
        Type listType = new TypeToken<ArrayList<PushListBean>>(){}.getType();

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

    public List<AppPushesDTO> getAppPushes() {
        return appPushes;
    }

    public void setAppPushes(List<AppPushesDTO> appPushes) {
        this.appPushes = appPushes;
    }

    /**
     * pushId, pushRead, pushDelState and pushUserId are primitives, so a key that is missing or
     * null leaves 0, and 0 cannot be told apart from an absent value.
     */
    public static class AppPushesDTO {


        /**
         * int, while pushUserId is long; an id past 2147483647 makes Gson throw
         * JsonSyntaxException for the whole reply.
         */
        @SerializedName("push_id")
        private int pushId;
        @SerializedName("push_title")
        private String pushTitle;
        @SerializedName("push_content")
        private String pushContent;
        @SerializedName("push_read")
        private int pushRead;
        /**
         * Object-typed keys hold whatever shape arrives: a string stays String, a number becomes
         * Double (3 turns into 3.0), an object becomes LinkedTreeMap, so the type is checked
         * before casting.
         */
        @SerializedName("push_read_time")
        private Object pushReadTime;
        /**
         * Kept as the raw text sent; no date parsing happens here, so a format change only
         * surfaces where callers parse it.
         */
        @SerializedName("push_time")
        private String pushTime;
        @SerializedName("push_type")
        private String pushType;
        @SerializedName("push_user_id")
        private long pushUserId;
        @SerializedName("push_class")
        private Object pushClass;
        @SerializedName("push_app")
        private Object pushApp;
        /**
         * Stored without checks; an empty string and a missing key stay distinct, giving "" and
         * null.
         */
        @SerializedName("push_url")
        private String pushUrl;
        @SerializedName("push_img")
        private String pushImg;
        @SerializedName("push_action_type")
        private String pushActionType;
        /**
         * The ten numbered data slots are all Object and follow the same Gson type rules as
         * pushReadTime.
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
        @SerializedName("push_del_state")
        private int pushDelState;
        /**
         * Parses one message on its own, with the same null-on-empty and throw-on-malformed
         * behaviour as the outer objectFromData.
         */
        public static AppPushesDTO objectFromData(String str) {

            return new Gson().fromJson(str, AppPushesDTO.class);
        }

        /**
         * Takes a bare array of messages, such as the appPushes value cut out of a reply.
         */
        public static List<AppPushesDTO> arrayAppPushesDTOFromData(String str) {

            Type listType = new TypeToken<ArrayList<AppPushesDTO>>(){}.getType();

            return new Gson().fromJson(str, listType);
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

        public int getPushDelState() {
            return pushDelState;
        }

        public void setPushDelState(int pushDelState) {
            this.pushDelState = pushDelState;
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

        public int getPushId() {
            return pushId;
        }

        public void setPushId(int pushId) {
            this.pushId = pushId;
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

        public Object getPushData9() {
            return pushData9;
        }

        public void setPushData9(Object pushData9) {
            this.pushData9 = pushData9;
        }

        public String getPushUrl() {
            return pushUrl;
        }

        public void setPushUrl(String pushUrl) {
            this.pushUrl = pushUrl;
        }

        public Object getPushClass() {
            return pushClass;
        }

        public void setPushClass(Object pushClass) {
            this.pushClass = pushClass;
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

        public String getPushType() {
            return pushType;
        }

        public void setPushType(String pushType) {
            this.pushType = pushType;
        }

        public Object getPushReadTime() {
            return pushReadTime;
        }

        public void setPushReadTime(Object pushReadTime) {
            this.pushReadTime = pushReadTime;
        }

        public String getPushTitle() {
            return pushTitle;
        }

        public void setPushTitle(String pushTitle) {
            this.pushTitle = pushTitle;
        }

        public int getPushRead() {
            return pushRead;
        }

        /**
         * Changes only this in-memory object; nothing in this class sends the read state anywhere.
         */
        public void setPushRead(int pushRead) {
            this.pushRead = pushRead;
        }

        public Object getPushData10() {
            return pushData10;
        }

        public void setPushData10(Object pushData10) {
            this.pushData10 = pushData10;
        }

        public String getPushActionType() {
            return pushActionType;
        }

        public void setPushActionType(String pushActionType) {
            this.pushActionType = pushActionType;
        }

        public long getPushUserId() {
            return pushUserId;
        }

        public void setPushUserId(long pushUserId) {
            this.pushUserId = pushUserId;
        }

        public String getPushContent() {
            return pushContent;
        }

        public void setPushContent(String pushContent) {
            this.pushContent = pushContent;
        }

        public Object getPushApp() {
            return pushApp;
        }

        public void setPushApp(Object pushApp) {
            this.pushApp = pushApp;
        }

        public String getPushTime() {
            return pushTime;
        }

        public void setPushTime(String pushTime) {
            this.pushTime = pushTime;
        }

        public String getPushImg() {
            return pushImg;
        }

        public void setPushImg(String pushImg) {
            this.pushImg = pushImg;
        }
    }
}
