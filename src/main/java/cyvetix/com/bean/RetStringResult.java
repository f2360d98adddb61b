package cyvetix.com.bean;

/**
 * 接口返回的通用外壳：state 为 "ok" 或 isOk 为 true 时成功，data/data1 为字符串数据
 */
public class RetStringResult {

    private String state;    // "ok" 成功
    private boolean isOk;    // 部分接口用它表示成功
    private String message;  // 提示信息
    private String msg;      // 提示信息（另一种写法）
    private String data;     // 数据（字符串或加密串）
    private String data1;    // 备用数据

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * 与 HttpUtils.isOk 读同一外壳：state 为 "ok" 或 isOk 为 true
     */
    public boolean isOk() {
        return isOk || "ok".equals(state);
    }

    public void setOk(boolean ok) {
        isOk = ok;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getData1() {
        return data1;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }
}
