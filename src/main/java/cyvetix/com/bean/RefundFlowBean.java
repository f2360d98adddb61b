/*
 * One step of a refund's progress, its time and message kept as plain strings.
 */
package cyvetix.com.bean;

/**
 * 退款流程的一步
 */
public class RefundFlowBean {

    private String date;  // 时间
    private String msg;   // 说明

    public String getDate() {
        return date;
    }

    public String getMsg() {
        return msg;
    }
}
