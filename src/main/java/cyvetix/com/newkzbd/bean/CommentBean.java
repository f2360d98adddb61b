/*
 * Parses one page of comments: data.list holds each comment's author nick, avatar and location,
 * its text, star rating, like count and check time.
 */
package cyvetix.com.newkzbd.bean;

import java.util.List;

/**
 * 评论列表（CommentAdapter 使用的驼峰字段版本）
 */
public class CommentBean {

    private DataDTO data;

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
             * Boxed Integer, so an absent key stays null rather than becoming 0.
             */
            private Integer commentId;
            private Integer id;              // 当前用户的点赞记录，非空即已点赞
            private String userNick;
            private String userHead;
            private String userProvince;
            private String userCity;
            private String commentContent;
            /**
             * A float, so half-star ratings such as 4.5 survive; an absent key reads as 0.
             */
            private float commentStar;
            /**
             * Primitive int, so an absent key reads as 0.
             */
            private int commentPraiseCount;
            /**
             * Kept as the server's text; no date parsing happens here.
             */
            private String commentCheckTime;

            public Integer getCommentId() {
                return commentId;
            }

            public Integer getId() {
                return id;
            }

            public String getUserNick() {
                return userNick;
            }

            public String getUserHead() {
                return userHead;
            }

            public String getUserProvince() {
                return userProvince;
            }

            public String getUserCity() {
                return userCity;
            }

            public String getCommentContent() {
                return commentContent;
            }

            public float getCommentStar() {
                return commentStar;
            }

            public int getCommentPraiseCount() {
                return commentPraiseCount;
            }

            public String getCommentCheckTime() {
                return commentCheckTime;
            }
        }
    }
}
