/*
 * Subjects on offer in a city, each with a text subjectId, a name, an image and a price block that
 * lists class types. num on ClassTypeDTO is the only field with a setter, so it is the one value
 * the client changes after reading the response.
 */
package cyvetix.com.newkzbd.newgroup.bean;

import java.util.List;

/**
 * 城市可团报的科目（teamApp/getSubject）：列表在 message 里
 */
public class SubjectListBean {

    private List<MessageDTO> message;

    public List<MessageDTO> getMessage() {
        return message;
    }

    public static class MessageDTO {
        /**
         * A String here but an int in PriceBean and ApplyListBean, so copying it into those fields
         * needs a parse, and non-numeric text would throw there.
         */
        private String subjectId;
        private String name;
        private String image;
        private PriceDTO price;

        public String getSubjectId() {
            return subjectId;
        }

        public String getName() {
            return name;
        }

        public String getImage() {
            return image;
        }

        public PriceDTO getPrice() {
            return price;
        }

        public static class PriceDTO {
            private List<ClassTypeDTO> classType;

            public List<ClassTypeDTO> getClassType() {
                return classType;
            }

            public static class ClassTypeDTO {
                private String name;
                /**
                 * Text, so it must be parsed before it is multiplied by num to get an amount.
                 */
                private String price;
                private int num;  // 已选人数

                public String getName() {
                    return name;
                }

                public String getPrice() {
                    return price;
                }

                public int getNum() {
                    return num;
                }

                public void setNum(int num) {
                    this.num = num;
                }
            }
        }
    }
}
