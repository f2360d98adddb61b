/*
 * Carries the server's prepaid WeChat Pay order and signature; the snake_case field names must
 * match the JSON keys exactly, since a name-matching parser such as Gson fills them.
 */
package cyvetix.com.bean;

/**
 * 微信支付签名信息，字段直接填入 PayReq
 */
public class WXPayBean {

    private String appid;      // 应用id
    private String mch_id;     // 商户号
    private String prepay_id;  // 预支付交易会话id
    private String nonce_str;  // 随机串
    private String timestamp;  // 时间戳
    /**
     * Signature over the order parameters; pass the other fields on unchanged, since altering any
     * would no longer match it.
     */
    private String sign;       // 签名

    public String getAppid() {
        return appid;
    }

    public String getMch_id() {
        return mch_id;
    }

    public String getPrepay_id() {
        return prepay_id;
    }

    public String getNonce_str() {
        return nonce_str;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
