/*
 * Feedback request body with setters only, so its values are read from the fields directly, for
 * example by a JSON serializer.
 */
package cyvetix.com.bean;

/**
 * 反馈（错题上报）请求体
 */
public class SuggestBean {

    private String suggestContent;  // 反馈内容
    private String userId;          // 用户id
    /**
     * A plain string, so the caller chooses the time format.
     */
    private String suggestTime;     // 反馈时间

    public void setSuggestContent(String suggestContent) {
        this.suggestContent = suggestContent;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setSuggestTime(String suggestTime) {
        this.suggestTime = suggestTime;
    }
}
