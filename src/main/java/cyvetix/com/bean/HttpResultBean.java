package cyvetix.com.bean;

/**
 * 上传、微信下单等接口的返回：stateCode 为 200 时成功，data 为结果字符串
 */
public class HttpResultBean {

    private int stateCode;  // 状态码
    private String data;    // 数据

    public int getStateCode() {
        return stateCode;
    }

    public String getData() {
        return data;
    }
}
