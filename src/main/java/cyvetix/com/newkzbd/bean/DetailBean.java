/*
 * Parses the detail response for one sign-up subject into two parts: data, describing the subject
 * itself, and pinglun, a list of comments. Nested static classes mirror the JSON nesting, and Gson
 * matches each key by field name, so renaming a field drops its value.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 报名科目详情（detailsPage）
 */
public class DetailBean {

    private DataDTO data;
    private List<PinglunDTO> pinglun;  // 评论

    public static DetailBean objectFromData(String str) {
        return new Gson().fromJson(str, DetailBean.class);
    }

    public DataDTO getData() {
        return data;
    }

    public List<PinglunDTO> getPinglun() {
        return pinglun;
    }

    public static class DataDTO {
        /**
         * Declared as ShowPriceData, so this key must hold a JSON object; MalllistBean accepts
         * other forms of the same key through its adapter.
         */
        private ShowPriceData showPrice;
        private List<Data1> data1;
        private String subjectName;
        private int applyNum;
        private int allCommentNum;
        /**
         * Splitting on commas yields the images, so a,b,c gives three; a value without a comma is
         * one image.
         */
        private String banner;      // 逗号分隔的图片地址
        private String detailsUrl;
        /**
         * Null when the JSON has no activity key; check before reading its times or price.
         */
        private ActivityDTO activity;

        public ShowPriceData getShowPrice() {
            return showPrice;
        }

        public List<Data1> getData1() {
            return data1;
        }

        public String getSubjectName() {
            return subjectName;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public int getAllCommentNum() {
            return allCommentNum;
        }

        public String getBanner() {
            return banner;
        }

        public String getDetailsUrl() {
            return detailsUrl;
        }

        public ActivityDTO getActivity() {
            return activity;
        }

        public static class Data1 {
            private String url;
            private String icon;
            private String text;

            public String getUrl() {
                return url;
            }

            public String getIcon() {
                return icon;
            }

            public String getText() {
                return text;
            }
        }

        public static class ActivityDTO {
            /**
             * Times kept as server text; comparing them with the current time needs parsing by the
             * caller.
             */
            private String startingTime;
            private String activityEndTime;
            /**
             * Promotional price as text, separate from the showPrice block.
             */
            private String activityPrice;
            private String activityName;
            private String img;

            public String getStartingTime() {
                return startingTime;
            }

            public String getActivityEndTime() {
                return activityEndTime;
            }

            public String getActivityPrice() {
                return activityPrice;
            }

            public String getActivityName() {
                return activityName;
            }

            public String getImg() {
                return img;
            }
        }
    }

    /**
     * Lighter than CommentBean's entries: no comment id, like count or location here.
     */
    public static class PinglunDTO {
        private String userNick;
        private String userPhone;
        private String commentContent;
        /**
         * A float star rating; an absent key reads as 0.
         */
        private float commentStar;
        private String userHead;

        public String getUserNick() {
            return userNick;
        }

        public String getUserPhone() {
            return userPhone;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public float getCommentStar() {
            return commentStar;
        }

        public String getUserHead() {
            return userHead;
        }
    }
}
