package cyvetix.com.newkzbd.utlis;

import com.belrovio.http.HttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's JSON envelope from a raw response body: {"state":"ok", "data":…, "msg":…,
 * "message":…}. A body that is not a JSON object reads as a failure with empty texts.
 */
public class HttpJsonUtlis {

    private static JSONObject json(String s) {
        try {
            return new JSONObject(s);
        } catch (JSONException | NullPointerException e) {
            return new JSONObject();
        }
    }

    /**
     * A value under key at the top level, else inside a "data" object; null when neither has it.
     */
    private static Object find(String s, String key) {
        JSONObject object = json(s);
        if (object.has(key)) return object.opt(key);
        JSONObject data = object.optJSONObject("data");
        return data == null ? null : data.opt(key);
    }

    /**
     * True when the request succeeded: the same reading as HttpUtils.isOk ("state" is "ok", or
     * without "state" a true "isOk").
     */
    public static boolean isOk(String s) {
        return HttpUtils.INSTANCE.isOk(s);
    }

    /**
     * The "data" value as parsed: a String, a Number, a JSONArray ("[12,13]" as text) or a
     * JSONObject; null when absent.
     */
    public static Object getData(String s) {
        return json(s).opt("data");
    }

    public static String getMsg(String s) {
        return json(s).optString("msg");
    }

    public static String getMessage(String s) {
        return json(s).optString("message");
    }

    public static String getApplyId(String s) {
        Object applyId = find(s, "applyId");
        return applyId == null ? String.valueOf(getData(s)) : applyId.toString();
    }

    public static String getPrice(String s) {
        Object price = find(s, "price");
        return price == null ? "" : price.toString();
    }

    public static String getYkVideo(String s) {
        Object video = find(s, "ykVideo");
        return video == null ? "" : video.toString();
    }

    /**
     * Last play position in seconds, 0 when absent.
     */
    public static long getLastPlayTime(String s) {
        Object time = find(s, "lastPlayTime");
        if (time instanceof Number) return ((Number) time).longValue();
        try {
            return time == null ? 0 : (long) Double.parseDouble(time.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
