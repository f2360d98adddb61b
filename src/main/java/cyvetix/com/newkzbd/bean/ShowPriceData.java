/*
 * Turns a price table keyed chu, huan and fu into Gson objects, each with svip, ordinary and vip
 * values kept as strings. Every class has two parsers: objectFromData(str) hands the whole text to
 * Gson, and objectFromData(str, key) first opens the text with org.json and parses only the value
 * stored under key. The three nested classes have identical fields and parsing and differ only in
 * type.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPriceData {

    @SerializedName("chu")
    private ChuDTO chu;
    @SerializedName("huan")
    private HuanDTO huan;
    @SerializedName("fu")
    private FuDTO fu;

    public static ShowPriceData objectFromData(String str) {

        return new Gson().fromJson(str, ShowPriceData.class);
    }

    /**
     * For example, with key "price" and str {"price":"{\"chu\":{\"vip\":\"9\"}}"}, the inner text
     * is parsed and getChu().getVip() returns "9".
     */
    public static ShowPriceData objectFromData(String str, String key) {

        try {
            JSONObject jsonObject = new JSONObject(str);

            // A JSONException from the constructor (str not a JSON object) or from getString (key
            // absent) goes to the catch. Gson's JsonSyntaxException on the extracted text is
            // unchecked and still reaches the caller.
            return new Gson().fromJson(jsonObject.getString(key), ShowPriceData.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached only after a JSONException, so null here means str or key did not fit, and
        // callers must check for it.
        return null;
    }

    public ChuDTO getChu() {
        return chu;
    }

    public void setChu(ChuDTO chu) {
        this.chu = chu;
    }

    public HuanDTO getHuan() {
        return huan;
    }

    public void setHuan(HuanDTO huan) {
        this.huan = huan;
    }

    public FuDTO getFu() {
        return fu;
    }

    public void setFu(FuDTO fu) {
        this.fu = fu;
    }

    /**
     * Prices stay text, so a JSON number such as 9.9 is kept as the literal "9.9", with no
     * rounding or numeric parsing.
     */
    public static class FuDTO {

        @SerializedName("svip")
        private String svip;
        @SerializedName("ordinary")
        private String ordinary;
        @SerializedName("vip")
        private String vip;

        public static FuDTO objectFromData(String str) {

            return new Gson().fromJson(str, FuDTO.class);
        }


        /**
         * Same lookup-then-parse steps as ShowPriceData.objectFromData(str, key), producing a
         * FuDTO and returning null after a JSONException.
         */
        public static FuDTO objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), FuDTO.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        public String getSvip() {
            return svip;
        }

        public void setSvip(String svip) {
            this.svip = svip;
        }

        public String getOrdinary() {
            return ordinary;
        }

        public void setOrdinary(String ordinary) {
            this.ordinary = ordinary;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }
    }

    /**
     * Same fields and string handling as FuDTO, under the huan key.
     */
    public static class HuanDTO {

        @SerializedName("svip")
        private String svip;
        @SerializedName("ordinary")
        private String ordinary;
        @SerializedName("vip")
        private String vip;

        public static HuanDTO objectFromData(String str) {

            return new Gson().fromJson(str, HuanDTO.class);
        }

        /**
         * Keyed variant with the same null-on-JSONException result and uncaught Gson errors.
         */
        public static HuanDTO objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), HuanDTO.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }


        public String getSvip() {
            return svip;
        }

        public void setSvip(String svip) {
            this.svip = svip;
        }

        public String getOrdinary() {
            return ordinary;
        }

        public void setOrdinary(String ordinary) {
            this.ordinary = ordinary;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }
    }

    /**
     * Same fields as the other two classes; ordinary, vip and svip are each null when their key is
     * missing.
     */
    public static class ChuDTO {

        @SerializedName("svip")
        private String svip;
        @SerializedName("ordinary")
        private String ordinary;
        @SerializedName("vip")
        private String vip;

        public static ChuDTO objectFromData(String str) {

            return new Gson().fromJson(str, ChuDTO.class);
        }

        /**
         * Keyed variant; the value under key must be JSON text that Gson can read as a ChuDTO.
         */
        public static ChuDTO objectFromData(String str, String key) {

            try {
                JSONObject jsonObject = new JSONObject(str);

                return new Gson().fromJson(jsonObject.getString(key), ChuDTO.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        public String getOrdinary() {
            return ordinary;
        }

        public void setOrdinary(String ordinary) {
            this.ordinary = ordinary;
        }

        public String getVip() {
            return vip;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public String getSvip() {
            return svip;
        }

        public void setSvip(String svip) {
            this.svip = svip;
        }
    }
}
