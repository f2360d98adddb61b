/*
 * Lazily created singleton, built once through a holder class on the first getInstance() call,
 * holding a package-visible counter that starts at zero.
 */
package cyvetix.com.utils;

public class ActivityUtil {

    private ActivityUtil() {
    }

    private static class ActivityHolder {
        private static final ActivityUtil activityUtil = new ActivityUtil();
    }

    public static ActivityUtil getInstance() {
        return ActivityHolder.activityUtil;
    }


    int count = 0;

}
