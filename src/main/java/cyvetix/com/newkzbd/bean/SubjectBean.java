/*
 * Subject categories as a flat list: each entry names its parent by parentId, so a tree can be
 * built by matching each parentId to another entry's subjectId. objectFromData maps a JSON body by
 * field name; missing ids read as 0.
 */
package cyvetix.com.newkzbd.bean;

import com.google.gson.Gson;

import java.util.List;

/**
 * 报名科目分类（subjectClassify / recommendSubject）：parentId 为 0 的是一级分类
 */
public class SubjectBean {

    private String state;
    private List<DataDTO> data;

    public static SubjectBean objectFromData(String str) {
        return new Gson().fromJson(str, SubjectBean.class);
    }

    public String getState() {
        return state;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public static class DataDTO {
        private int subjectId;
        private int parentId;
        private String subjectName;

        public int getSubjectId() {
            return subjectId;
        }

        public int getParentId() {
            return parentId;
        }

        public String getSubjectName() {
            return subjectName;
        }
    }
}
