/*
 * Callback for one request, with one method per outcome.
 */
package cyvetix.com.interfaces;

/**
 * 通用请求回调：成功时带回若干字符串结果，失败时带回错误码与提示
 */
public interface CommonCallBack {

    void success(String... values);

    void fail(int code, String message);
}
