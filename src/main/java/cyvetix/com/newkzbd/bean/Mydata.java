/*
 * Education sign-up list: objectFromData maps a JSON body onto state and a data object that holds
 * the list of sign-ups, matching JSON keys to field names. Missing keys leave objects null and
 * ints 0.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 我的学历报名（eduction/educationSignUp）
 */
public class Mydata {

    private String state;
    private DataDTO data;

    /**
     * Gson returns null for a null or empty string and throws JsonSyntaxException on malformed
     * JSON, so callers must handle both.
     */
    public static Mydata objectFromData(String str) {
        return new Gson().fromJson(str, Mydata.class);
    }

    public String getState() {
        return state;
    }

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private List<ListDTO> list;

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            /**
             * A primitive, so a missing id reads as 0.
             */
            private int id;
            private String schoolName;
            private String majorName;
            private String type;
            private String commentId;  // 非空即已评价

            public int getId() {
                return id;
            }

            public String getSchoolName() {
                return schoolName;
            }

            public String getMajorName() {
                return majorName;
            }

            public String getType() {
                return type;
            }

            public String getCommentId() {
                return commentId;
            }
        }
    }
}
