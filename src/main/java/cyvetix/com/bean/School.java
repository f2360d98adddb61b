/*
 * Holds one school's name; there is no setter.
 */
package cyvetix.com.bean;

/**
 * 学校
 */
public class School {

    private String schoolName;  // 学校名称

    public String getSchoolName() {
        return schoolName;
    }
}
