/*
 * Parses the course home page response; every value sits under data and is read-only.
 */
package cyvetix.com.newkzbd.bean;

/**
 * 课程主页（course/homePage）
 */
public class CourseDetailsBean {

    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {
        private String name;
        /**
         * Typed Object, so Gson stores a JSON number as Double, a JSON string as String and an
         * absent key as null; check the type before formatting.
         */
        private Object price;
        private int validity;       // 有效期（天）
        private String teacher;
        /**
         * Same Object typing as price, so a number like 12 arrives as 12.0.
         */
        private Object totalPeriod; // 课时
        private int buyNum;
        private String cover;
        private String url;         // 课程简介网页
        /**
         * Only 1 means free; any other value, including 0 from an absent key, means paid.
         */
        private int isFree;         // 1 免费
        private int userIsPay;      // 1 已购买
        private int commentNum;

        public String getName() {
            return name;
        }

        public Object getPrice() {
            return price;
        }

        public int getValidity() {
            return validity;
        }

        public String getTeacher() {
            return teacher;
        }

        public Object getTotalPeriod() {
            return totalPeriod;
        }

        public int getBuyNum() {
            return buyNum;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }

        public int getIsFree() {
            return isFree;
        }

        public int getUserIsPay() {
            return userIsPay;
        }

        public int getCommentNum() {
            return commentNum;
        }
    }
}
