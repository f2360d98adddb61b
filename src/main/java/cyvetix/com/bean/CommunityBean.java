/*
 * Data holder for one community article with read-only getters; the publish time stays as text and
 * is not parsed here.
 */
package cyvetix.com.bean;

/**
 * 社区文章
 */
public class CommunityBean {

    private long id;            // 文章id
    private String title;       // 标题
    private String createTime;  // 发布时间 yyyy-MM-dd HH:mm:ss
    private String cover;       // 封面
    private int browseNum;      // 浏览数

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getCover() {
        return cover;
    }

    public int getBrowseNum() {
        return browseNum;
    }
}
