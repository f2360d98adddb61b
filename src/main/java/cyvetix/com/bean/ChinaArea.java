/*
 * Data holder for one area entry, exposing its id and name read-only.
 */
package cyvetix.com.bean;

/**
 * 省市区
 */
public class ChinaArea {

    private String areaId;    // 区域id
    private String areaName;  // 区域名称

    public String getAreaId() {
        return areaId;
    }

    public String getAreaName() {
        return areaName;
    }
}
