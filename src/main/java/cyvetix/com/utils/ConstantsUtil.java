/*
 * Shared constants: string keys, an image-selection result code and a base path for class images.
 * Because they are static final primitives and strings, they are inlined into callers at compile
 * time.
 */
package cyvetix.com.utils;

public class ConstantsUtil {

    /**
     *bundle的key
     */
    public static final String BUNDLE_KEY = "bundle";

    /**
     *选中图片结果码
     */
    public static final int IMAGE_SELECT_RESULT_CODE = 601;

    public static final String DATA1 = "data1";

    /**
     *图片基础路径
     */
    public static final String BASE_IMAGE_PATH = "http://www.portal-host.example/images/classes/res/mix/";

    /**
     *传值页面名key
     */
    public static final String FRAGMENT_NAME = "fragmentName";

    public static final String SUBJECT_ID = "subjectId";

    public static final String USER_PHONE = "userPhone";

    public static final String AES_USER_ID = "aes_user_id";

    public static final String TITLE = "title";

    /**
     * rsa加密userphone
     */
    public static final String USER_PHONE_RSA = "userPhoneRsa";
}
