/*
 * Group-application locations: data lists each province with its cities, and recommend lists
 * cities shown separately. Both city types carry a name and a text cityId. The types have getters
 * only, so their values come from reflective mapping of the response.
 */
package cyvetix.com.newkzbd.newgroup.bean;

import java.util.List;

/**
 * 可团报的省市与推荐城市（teamApp/cityGetSubject）
 */
public class GroupApplyBean {

    private List<DataDTO> data;
    private List<RecommendDTO> recommend;

    public List<DataDTO> getData() {
        return data;
    }

    public List<RecommendDTO> getRecommend() {
        return recommend;
    }

    public static class DataDTO {
        private String province;
        private List<CityDTO> city;

        public String getProvince() {
            return province;
        }

        public List<CityDTO> getCity() {
            return city;
        }

        public static class CityDTO {
            private String name;
            private String cityId;

            public String getName() {
                return name;
            }

            public String getCityId() {
                return cityId;
            }
        }
    }

    /**
     * Repeats CityDTO's fields rather than reusing that type, so the two must be changed together
     * if the response changes.
     */
    public static class RecommendDTO {
        private String name;
        private String cityId;

        public String getName() {
            return name;
        }

        public String getCityId() {
            return cityId;
        }
    }
}
