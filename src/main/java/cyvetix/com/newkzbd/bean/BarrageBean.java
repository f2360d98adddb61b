/*
 * Parses the scrolling-message response with Gson; state carries the status text and data the
 * lines in server order.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 报名成功滚动消息（messagDisplay）：data 为报名用户的称呼
 */
public class BarrageBean {

    private String state;
    private List<String> data;

    public static BarrageBean objectFromData(String str) {
        return new Gson().fromJson(str, BarrageBean.class);
    }

    public String getState() {
        return state;
    }

    public List<String> getData() {
        return data;
    }
}
