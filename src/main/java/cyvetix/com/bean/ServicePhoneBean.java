/*
 * Parses a JSON object whose data array lists customer-service contacts, each a name and a phone.
 */
package cyvetix.com.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 客服电话列表
 */
public class ServicePhoneBean {

    private List<DataDTO> data;

    public static ServicePhoneBean objectFromData(String str) {

        // Builds a new Gson per call; a null string yields null and malformed JSON throws
        // JsonSyntaxException.
        return new Gson().fromJson(str, ServicePhoneBean.class);
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String name;   // 名称
        private String phone;  // 电话

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }
    }
}
