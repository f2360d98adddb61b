/*
 * Parses the scrolling-message response for the study page with Gson; a null input returns null,
 * and data is null when its key is absent.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 学习页滚动消息（messagDisplay）：data 为报名用户的称呼
 */
public class DisplayBean {

    private String state;
    private List<String> data;

    public static DisplayBean objectFromData(String str) {
        return new Gson().fromJson(str, DisplayBean.class);
    }

    public String getState() {
        return state;
    }

    public List<String> getData() {
        return data;
    }
}
