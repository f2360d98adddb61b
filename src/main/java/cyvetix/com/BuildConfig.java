package cyvetix.com;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "cyvetix.com";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "xiaomi";
  public static final int VERSION_CODE = 69;
  public static final String VERSION_NAME = "2.2.9";
  public static final String CHANNEL_ID = "xiaomi";
  public static final boolean LOG_DEBUG = false;
}
