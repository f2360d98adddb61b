/*
 * Detects repeated taps: it keys each call by the caller's source file name plus line number and
 * reports true when the same site calls again within 500 ms.
 */
package cyvetix.com.newkzbd.utlis;

import java.util.HashMap;
import java.util.Map;

public class OnClickTime {
    private static Map<String, Long> records = new HashMap<>();

    public static boolean isFastDoubleClick() {
        if (records.size() > 1000) {
            records.clear();
        }
        StackTraceElement element = new Throwable().getStackTrace()[1];
        String key = element.getFileName() + element.getLineNumber();
        Long lastTime = records.get(key);
        long thisTime = System.currentTimeMillis();
        records.put(key, thisTime);
        long timeD = thisTime - (lastTime == null ? 0 : lastTime);
        // A site's first call finds no lastTime, so timeD is the whole epoch time and the result
        // is false.
        return 0 < timeD && timeD < 500;
    }
}
