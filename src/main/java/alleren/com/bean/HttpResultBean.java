package alleren.com.bean;

/**
 * 上传接口的返回，同 cyvetix.com.bean.HttpResultBean（stateCode 为 200 时成功，data 为结果）
 */
public class HttpResultBean extends cyvetix.com.bean.HttpResultBean {
}
