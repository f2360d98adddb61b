/*
 * Parses the registration-options response into one nested static class per level, each holding a
 * list of the next. A picker that has chosen indexes p, c, e, t and k reaches a price through
 * getData().get(p).getCitys().get(c).getExamCenterName().get(e).getPrice().get(t).getClassType().get(k).getPrice().
 * Any list can be null when its key is absent from the JSON.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 报考地区与班型（getClassType）：省 → 市 → 考点 → 考试类型 → 班型
 */
public class CityDataBean {

    private String state;
    private List<ProvinceDTO> data;

    public static CityDataBean objectFromData(String str) {
        return new Gson().fromJson(str, CityDataBean.class);
    }

    public String getState() {
        return state;
    }

    public List<ProvinceDTO> getData() {
        return data;
    }

    public static class ProvinceDTO {
        private String province;
        /**
         * Spelled citys to match the JSON key, which Gson matches by field name.
         */
        private List<CityDTO> citys;

        public String getProvince() {
            return province;
        }

        public List<CityDTO> getCitys() {
            return citys;
        }
    }

    public static class CityDTO {
        private String city;
        /**
         * Holds exam-centre objects, each with its own name, tips and price options, not a single
         * name string.
         */
        private List<ExamCenterDTO> examCenterName;

        public String getCity() {
            return city;
        }

        public List<ExamCenterDTO> getExamCenterName() {
            return examCenterName;
        }
    }

    public static class ExamCenterDTO {
        private String name;
        private String data1;  // 考点提示（HTML）
        private List<PriceDTO> price;

        public String getName() {
            return name;
        }

        public String getData1() {
            return data1;
        }

        public List<PriceDTO> getPrice() {
            return price;
        }
    }

    public static class PriceDTO {
        private String examType;
        /**
         * Gson matches this exact spelling; renaming the field would leave it at its default
         * false.
         */
        private boolean isNeedOldCrad;  // 是否需要原证件
        private List<ClassTypeDTO> classType;

        public String getExamType() {
            return examType;
        }

        public boolean isIsNeedOldCrad() {
            return isNeedOldCrad;
        }

        public List<ClassTypeDTO> getClassType() {
            return classType;
        }
    }

    public static class ClassTypeDTO {
        private String name;
        /**
         * Kept as the server's text; parse it before any arithmetic.
         */
        private String price;

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }
    }
}
