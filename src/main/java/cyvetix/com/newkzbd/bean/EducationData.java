/*
 * Parses one education-programme page: data describes the programme and its promoted study
 * options, while comment holds a page of reviews with the total count. Several fields are typed
 * Object, so Gson fills them with whichever JSON type arrives.
 */
package cyvetix.com.newkzbd.bean;

import java.util.List;

/**
 * 学历项目详情（eduction/educationalDetails）
 */
public class EducationData {

    private DataDTO data;
    private CommentDTO comment;

    public DataDTO getData() {
        return data;
    }

    public CommentDTO getComment() {
        return comment;
    }

    public static class DataDTO {
        private String name;
        private int applyNum;
        /**
         * Object, not String: only when it arrives as a String can it be split, so a;b gives two
         * images; null and other JSON types must be checked first.
         */
        private Object banner;  // 分号分隔的图片地址
        private List<EducationPromotesRecordsDTO> educationPromotesRecords;

        public String getName() {
            return name;
        }

        public int getApplyNum() {
            return applyNum;
        }

        public Object getBanner() {
            return banner;
        }

        public List<EducationPromotesRecordsDTO> getEducationPromotesRecords() {
            return educationPromotesRecords;
        }

        public static class EducationPromotesRecordsDTO {
            /**
             * Primitive int, so a missing id reads as 0.
             */
            private int id;
            private String name;
            private String lengthOfSchool;
            private String subjectType;
            private String examSubject;
            private String formsOfLearning;
            private String tuition;
            private String type;
            /**
             * tuition is text, while price is Object, so a numeric price arrives from Gson as a
             * Double: 3000 becomes 3000.0.
             */
            private Object price;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getLengthOfSchool() {
                return lengthOfSchool;
            }

            public String getSubjectType() {
                return subjectType;
            }

            public String getExamSubject() {
                return examSubject;
            }

            public String getFormsOfLearning() {
                return formsOfLearning;
            }

            public String getTuition() {
                return tuition;
            }

            public String getType() {
                return type;
            }

            public Object getPrice() {
                return price;
            }
        }
    }

    public static class CommentDTO {
        /**
         * Total comments on the server, which can exceed list.size() when list holds only one
         * page.
         */
        private int totalRow;
        private List<ListDTO> list;

        public int getTotalRow() {
            return totalRow;
        }

        public List<ListDTO> getList() {
            return list;
        }

        public static class ListDTO {
            private String userNick;
            /**
             * Typed Object, so it may be null or a non-string value; convert with toString only
             * after a null check.
             */
            private Object userHead;
            private String userCity;
            private String commentContent;

            public String getUserNick() {
                return userNick;
            }

            public Object getUserHead() {
                return userHead;
            }

            public String getUserCity() {
                return userCity;
            }

            public String getCommentContent() {
                return commentContent;
            }
        }
    }
}
