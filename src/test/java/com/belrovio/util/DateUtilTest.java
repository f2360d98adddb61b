/*
 * Checks DateUtil's duration formatting and its day offset.
 */
package com.belrovio.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class DateUtilTest {

    @Test
    public void secondsShowAsHoursMinutesSeconds() {
        // 3661 seconds = 3600 + 60 + 1, giving 01:01:01. Hours do not wrap at 24, so 100000 =
        // 97200 (27 h) + 2760 (46 min) + 40 s.
        assertEquals("00:00:09", DateUtil.getMS(9));
        assertEquals("01:01:01", DateUtil.getMS(3661));
        assertEquals("27:46:40", DateUtil.getMS(100000));
    }

    @Test
    public void validityEndsStepDaysLaterAtTheSameTime() {
        // The offset can cross a month end or a year end and can be negative, and the time of day
        // stays the same.
        assertEquals("2026-03-02 10:30:00", DateUtil.getCustomDay("2026-02-27 10:30:00", 3));
        assertEquals("2025-12-31 23:59:59", DateUtil.getCustomDay("2026-01-01 23:59:59", -1));
    }
}
