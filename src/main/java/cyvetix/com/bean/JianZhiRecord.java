/*
 * Carries one promotion-earnings entry: who acted, what they did, a state code, an amount and a
 * promotion level, all read-only.
 */
package cyvetix.com.bean;

/**
 * 推广收益记录
 */
public class JianZhiRecord {

    private String user_nick;   // 用户昵称
    private String user_phone;  // 用户手机号
    private String action;      // 行为
    private int state;          // 状态 0 / 1 / 其他
    /**
     * Kept as a String, not a number, so any arithmetic on it needs parsing first.
     */
    private String money;       // 金额
    private int level;          // 推广级别，1 为直接推广

    public String getUser_nick() {
        return user_nick;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getAction() {
        return action;
    }

    public int getState() {
        return state;
    }

    public String getMoney() {
        return money;
    }

    public int getLevel() {
        return level;
    }
}
