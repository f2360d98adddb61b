/*
 * These tests cover DateUtil's helpers on date text such as 2026-03-01 00:00:01: whether an
 * activity is over, same-day checks, adding days, trimming to the date, seconds to hh:mm:ss, and
 * random strings of a given length.
 */
package cyvetix.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Date;

public class DateUtilTest {

    /**
     * This builds date text for now plus an offset, so the activity cases hold on whatever day the
     * test runs.
     */
    private static String at(long offsetMillis) {
        return DateUtil.getStringFromLong(System.currentTimeMillis() + offsetMillis);
    }

    @Test
    public void activityRunsOnlyBetweenItsStartAndEnd() {
        long day = 24 * 3600 * 1000L;
        // getActivtyFinish is false only while now lies between start and end; a future start, a
        // past end or a null start each give true.
        assertFalse(DateUtil.getActivtyFinish(at(-day), at(day)));
        assertTrue(DateUtil.getActivtyFinish(at(day), at(2 * day)));
        assertTrue(DateUtil.getActivtyFinish(at(-2 * day), at(-day)));
        assertTrue(DateUtil.getActivtyFinish(null, at(day)));
    }

    @Test
    public void dayRules() {
        assertTrue(DateUtil.isSameDay(DateUtil.getCommonDate("2026-03-01 00:00:01"), DateUtil.getCommonDate("2026-03-01 23:59:59")));
        assertFalse(DateUtil.isSameDay(DateUtil.getCommonDate("2026-03-01 23:59:59"), DateUtil.getCommonDate("2026-03-02 00:00:00")));
        assertFalse(DateUtil.isSameDay(new Date(), null));
        // Adding 7 days to 28 February 2026 rolls over to 7 March, since 2026 is not a leap year.
        assertEquals("2026-03-07 10:30:00", DateUtil.getNextDay("2026-02-28 10:30:00", "7"));
        assertEquals("2026-02-28", DateUtil.dataYMD("2026-02-28 10:30:00"));
        // 3723 s is 1 h 2 min 3 s.
        assertEquals("01:02:03", DateUtil.secToTimeSFM(3723));
        assertEquals(6, DateUtil.getRandom(6).length());
    }
}
