/*
 * News list response: objectFromData maps a JSON body onto state and a paged data object with
 * totalPage and the articles. Keys are matched to field names; missing objects stay null and
 * totalPage stays 0.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 资讯列表（advisoryView）
 */
public class NewsBean {

    private String state;
    private DataDTO data;

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * JSON, so callers must handle both.
     */
    public static NewsBean objectFromData(String str) {
        return new Gson().fromJson(str, NewsBean.class);
    }

    public String getState() {
        return state;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private int totalPage;
        private List<ListDTO> list;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private String title;
            private String createTime;
            private String content;  // 网页地址或 HTML，图片地址从中取出
            private String cover;

            public String getTitle() {
                return title;
            }

            public String getCreateTime() {
                return createTime;
            }

            public String getContent() {
                return content;
            }

            public String getCover() {
                return cover;
            }
        }
    }
}
