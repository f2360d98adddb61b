/*
 * Gathers the app's shared constants in one static holder. These are server endpoint URLs, string
 * keys for bundles, preferences and request parameters, one image file path and one request code.
 * Most endpoints are built by appending a path to BASE_PATH; others are written out in full on
 * their own hosts, so they do not follow a change to BASE_PATH. Almost every field is a static
 * final String built from literals, which makes it a compile-time constant inlined wherever it is
 * used. The exceptions are HEAD_IMAGE_PATH, which is computed when the class initialises, and a
 * few non-final static fields that any code may reassign at runtime.
 */
package cyvetix.com.bean;

import android.os.Environment;

public class ConstantsBean {
    /**
     * As a compile-time boolean constant, any branch that tests it with a plain if can be dropped
     * from the compiled code, and changing it means rebuilding that code.
     */
    public static final boolean IS_DEVELOP = false;

    /**
     * Prefix that most endpoint constants below append their paths to. Editing it moves all of
     * those together, but not the constants written with full literal URLs.
     */
    public static final String BASE_PATH = "https://www.exam-main.example/kzbd";

    public static final String OFFICIAL_WEBSITE = "http://www.exam-main.example";

    public static final String BASE_WX_PATH = "https://www.exam-main.example/wx";

    public static final String GET_SMS_CODE = BASE_PATH + "/sms/get";

    public static final String GET_SMS_IMAGE_CODE = BASE_PATH + "/sms/codeImage";

    public static final String USER_LOGIN = BASE_PATH + "/user/login";

    public static final String WX_LOGIN = BASE_PATH + "/user/wxLogin";

    public static final String WX_PHONE_REGISTER = BASE_PATH + "/user/wxRegister";

    /**
     * DOWN_PATH is a relative path fragment, not a URL. Its leading slash means callers append it
     * directly to a directory path.
     */
    public static final String DOWN_PATH = "/GoodApp";

    public static final String GET_SMS_NEW_CODE = BASE_PATH + "/sms/smsGet";

    public static final String SUBJECT_LIST = BASE_PATH + "/subject/get";

    public static final String USER_REGISTER = BASE_PATH + "/user/register";

    /**
     * Spelled out in full on a different host, so it is independent of BASE_PATH.
     */
    public static final String UPLOAD = "https://www.mix-partner.example/mix/file/upload";
    /**
     * Not a compile-time constant. It calls Environment once during class initialisation and joins
     * the returned File's string form with the file name, so the path is fixed from the first use
     * of the class onward.
     */
    public static final String HEAD_IMAGE_PATH = Environment.getExternalStorageDirectory()+"/headImage.jpg";

    public static final String UPLOAD_HEAD_IMG = BASE_PATH + "/file/uploadHead";

    public static final int IMAGE_SELECT_RESULT_CODE = 601;

    public static final String UPDATE_USER_INFO = BASE_PATH + "/user/update";
    public static final String UPDATE_LOGIN_PASS = BASE_PATH + "/user/updateLP";

    public static final String MY_ACCOUNT = BASE_PATH + "/user/account";

    public static final String SHARE_CODE = BASE_PATH + "/common/shareCode";

    public static final String HOME_SHARE_CODE = BASE_PATH + "/common/homeShareCode";

    public static final String SHARE_NUM = BASE_PATH + "/user/shareNum";
    public static final String SHARE_LIST = BASE_PATH + "/user/shareList";

    public static final String SHARE_INCOME_LIST = BASE_PATH + "/jianzhi/recordList";

    public static final String WITHDRAW_CRASH = BASE_PATH + "/user/withdraw";

    public static final String PRICE_MODEL = BASE_PATH + "/subject/model";

    public static final String PRICE_MODEL_NEW = BASE_PATH + "/subject/modelNew";

    public static final String PAY_INFO = BASE_PATH + "/aliPay/info";

    public static final String GET_WX_INFO = BASE_PATH + "/wx/pay/order/info";

    public static final String CHECK_BUY = BASE_PATH + "/card/check";

    public static final String TEST_CRAD_LIST = BASE_PATH + "/card/cardList";

    public static final String USE_COUPON = BASE_PATH + "/coupon/use";

    public static final String PERSON_COUPON_LIST = BASE_PATH + "/coupon/list";

    public static final String PERSON_REDPACHET_COUPON = BASE_PATH + "/coupon/redBagAndCoupon";

    public static final String TEST_LIBRARY_DOWN = BASE_PATH + "/library/downLibrary";
    public static final String TEST_RECORD_ADD = BASE_PATH + "/testRecord/add";

    public static final String TEST_RECORD_LIST = BASE_PATH + "/testRecord/recordList";

    public static final String IS_BUY_COURSE = BASE_PATH + "/constant/isBuyCourse";

    public static final String ORDER_PROGRESS_URL = BASE_PATH + "/mixOrder/progress";
    public static final String PAY_CANCEL_URL = BASE_PATH + "/wx/pay/cancel";

    public static final String INTEGRAL_RECORD_LIST = BASE_PATH + "/integral/list";
    public static final String TEST_RECORD_ANALYZE = BASE_PATH + "/testRecord/analyze";
    public static final String TEST_RANK_LIST = BASE_PATH + "/testRecord/rank";

    public static final String TEST_SEARCH = BASE_PATH + "/card/use";

    public static final String VERSION_CHECK = BASE_PATH + "/version/check";

    /**
     * Written in full even though it begins with the same text as BASE_JFINAL_PATH, so editing
     * BASE_JFINAL_PATH does not change it or SCHOOL_LIST.
     */
    public static final String EXAM_CENTER_LIST = "https://www.mix-partner.example/mixAdmin/examCenter/list";
    public static final String SCHOOL_LIST = "https://www.mix-partner.example/mixAdmin/school/list";

    /**
     * Repeats the BASE_WX_PATH prefix as a literal instead of being built from it, so the two must
     * be edited together.
     */
    public static final String WX_PERSON_BALANCE = "https://www.exam-main.example/wx/oauth/personBalance";

    public static final String GET_RED_BAG = BASE_PATH + "/redBag/get";

    public static final String LOG_OFF = BASE_PATH + "/user/logoff";

    public static final String SUGGEST_COMMIT = BASE_PATH + "/suggest/commit";

    public static final String RED_BAG_EARNINGS = BASE_PATH + "/redBagUser/earnList";

    public static final String RED_BAG_EARNINGS_GET = BASE_PATH + "/redBagUser/getEarn";

    public static final String GET_SHARE_RED_BAG = BASE_PATH + "/redBagUser/getShareRedBag";

    public static final String GET_SHARE_CODE = BASE_PATH + "/user/getShareCode";

    public static final String SEARCH_RED_BAG = BASE_PATH + "/redBag/search";

    public static final String SEARCH_CARD_RED_BAG = BASE_PATH + "/redBag/cardRedBag";

    public static final String COMMENT_LIST = BASE_PATH + "/comment/list";
    public static final String COMMENT_PUBLISH = BASE_PATH + "/comment/publish";

    /**
     * APP_SPLASH equals BASE_PATH plus a splash path but is written as a literal, so it will not
     * follow a change to BASE_PATH.
     */
    public static final String APP_SPLASH = "https://www.exam-main.example/kzbd/splash/list";
    public static final String APP_LOGO = "http://www.exam-main.example/files/images/apply/logo.png";

    /**
     * From here on the string values are keys for maps, bundles or preferences, not URLs. Only
     * their exact text matters when pairing a put with a get.
     */
    public static final String USER = "user";
    public static final String USER_PHONE = "userPhone";
    public static final String USER_IMAGE = "userImage";
    public static final String USER_PASS = "userPassword";

    public static final String DEVICE_TYPE = "deviceType";
    public static final String AES_USER_ID = "aes_user_id";
    public static final String BUNDLE_KEY = "bundle";

    public static final String USER_BASE_INFO = BASE_PATH + "/user/baseInfor";

    /**
     * Generic keys whose values are just their lowercase names. Two screens using the same key in
     * one bundle would overwrite each other's entry.
     */
    public static final String DATA1 = "data1";
    public static final String DATA2 = "data2";
    public static final String DATA3 = "data3";
    public static final String DATA4 = "data4";
    public static final String DATA5 = "data5";
    public static final String DATA6 = "data6";

    public static final String KEY1 = "key1";
    public static final String KEY2 = "key2";
    public static final String KEY3 = "key3";
    public static final String KEY4 = "key4";
    public static final String KEY5 = "key5";

    public static final String NUM1 = "num1";
    public static final String NUM2 = "num2";
    public static final String NUM3 = "num3";

    public static final String INT1 = "int1";
    public static final String INT2 = "int2";

    public static final String CONFIG_NAME = "config";
    /**
     * Not final, so any code may reassign it at runtime and every later reader in the process sees
     * the new value. Unlike the final keys, it is read from the field each time rather than
     * inlined.
     */
    public static String Library_CONFIG_NAME = "libraryDB";
    public static final String WX_PREFERENCE_FILE_NAME = "wxPreference";
    public static final String IS_SELECT_SUBJECT = "is_select_subject";

    /**
     * Also non-final, like Library_CONFIG_NAME and RECITE_POSITION, so its value is shared mutable
     * state rather than a fixed key.
     */
    public static String REQUEST_TYPE = "requestType";

    public static String RECITE_POSITION = "recite_position";
    public static final String RANDOM_POSITION = "random_position";

    public static final String TEST_DESCRIBE_SHOW = "test_describe_show";

    public static final String USER_ID = "userId";
    public static final String SUBJECT_ID = "subjectId";
    public static final String PAGE_NOW = "pageNow";
    public static final String PAGE_SIZE = "pageSize";
    public static final String TITLE = "title";
    public static final String PARENT_ID = "parentId";
    public static final String KEY_BEANID = "beanId";

    public static final String KEY_TYPE = "type";
    public static final String KEY_WORD = "keyWord";
    public static final String KEY_LOOK_BEAN = "bean";
    /**
     * LIST and LOOK_LIST hold the same value, so a value stored under one is read back under the
     * other.
     */
    public static final String LIST = "list";
    public static final String LOOK_LIST = "list";
    public static final String POSITION = "position";

    public static final String PERSON_TEST_RECORD = BASE_PATH + "/testDb/person/record/list";

    /**
     * Built on the admin host as full literals, separate from ADMIN_BASE_PATH declared below, so
     * editing that constant does not move these two.
     */
    public static final String COMMUNITY_LIST = "https://admin.exam-main.example/admin/community/list";
    public static final String COMMUNITY_DETAIL = "https://admin.exam-main.example/admin/community/issue";

    public static final String SUBJECT_NAME = "subject_name_key";
    public static final String ORDER_POSITION = "order_position";

    /**
     * Ends with a trailing slash while MIX_IMAGE_PATH does not, so callers must join file names
     * differently for each.
     */
    public static final String BASE_IMAGE_PATH = "http://www.mix-partner.example/images/classes/res/mix/";
    public static final String BASE_JFINAL_PATH = "https://www.mix-partner.example/mixAdmin";

    public static final String MIX_IMAGE_PATH = "http://www.exam-main.example/images/android";

    public static final String SELECT_AREA = "https://www.mix-partner.example/mixAdmin/common/areaList";

    public static final String ADMIN_BASE_PATH ="https://admin.exam-main.example/admin";

    public static final String TALENTENTER = "https://www.mix-partner.example/mixAdmin/talent/enterTalent";

    /**
     * ENTER_TALENT uses plain http on the same host where TALENTENTER uses https.
     */
    public static final String ENTER_TALENT = "http://www.mix-partner.example/mixAdmin/talent/enterSummary";

    /**
     * Key for passing a fragment name between components, like the other key constants.
     */
    public static final String FRAGMENT_NAME = "fragmentName";

}
