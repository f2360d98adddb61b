/*
 * Parses a JSON object's images array into a list of address strings; an absent key leaves the
 * list null.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 评论图片：{"images":[地址…]}
 */
public class ImageBean {

    private List<String> images;

    public static ImageBean objectFromData(String str) {
        return new Gson().fromJson(str, ImageBean.class);
    }

    public List<String> getImages() {
        return images;
    }
}
