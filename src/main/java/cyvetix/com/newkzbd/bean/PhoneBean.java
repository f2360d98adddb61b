/*
 * Consultation phone list: objectFromData maps a JSON body whose data array holds entries with a
 * name, a number and a flag. The flag data1 is a String, so it is compared as text, not as a
 * number.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 课程咨询电话：data1 为 "1" 的条目显示在咨询列表里
 */
public class PhoneBean {

    private List<DataDTO> data;

    public static PhoneBean objectFromData(String str) {
        return new Gson().fromJson(str, PhoneBean.class);
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private String key;    // 名称
        private String value;  // 电话
        private String data1;

        public String getKey() {
            return key;
        }

        public String getValue() {
            return value;
        }

        public String getData1() {
            return data1;
        }
    }
}
