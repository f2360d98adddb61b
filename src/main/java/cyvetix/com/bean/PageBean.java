/*
 * Wraps one page of results; list elements are untyped, so callers cast them.
 */
package cyvetix.com.bean;

import java.util.List;

/**
 * 分页外壳，list 为当前页数据
 */
public class PageBean {

    private List<Object> list;  // 当前页数据

    public List<Object> getList() {
        return list;
    }
}
