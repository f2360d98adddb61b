/*
 * Carries one points or income/expense entry; its three fields have getters only, so values are
 * set by whatever deserializes it.
 */
package cyvetix.com.bean;

import java.math.BigDecimal;

/**
 * 积分/收支记录
 */
public class IntegralRecord {

    private String summary;         // 说明
    private BigDecimal integral;    // 变动数额，负数为支出
    private String time;            // 时间

    public String getSummary() {
        return summary;
    }

    public BigDecimal getIntegral() {
        return integral;
    }

    public String getTime() {
        return time;
    }
}
