/*
 * Adds app-specific helpers on top of the shared date utility. They format the current time,
 * compare calendar days, trim timestamps to the date part, shift a date by a day count, build
 * random digit strings, decide whether an activity window is currently open, and fill a countdown
 * to an end time. All parsing and formatting go through the inherited getUserDate, getCommonDate,
 * getCustomDay and getMS, so the pattern constants and parsing rules come from the parent class.
 */
package cyvetix.com.utils;

import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import com.belrovio.util.RandomUtils;

/**
 * 应用的日期工具：通用方法（getStringDate、getCommonDate、getCustomDay 等）继承自 com.belrovio.util.DateUtil，
 * 这里只补应用自己用到的几项；时间串均为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtil extends com.belrovio.util.DateUtil {

    /**
     * 上报用的完整时间
     */
    public static String getNormalStringDate() {
        return getUserDate(new Date(), FULL_TIME);
    }

    /**
     * 当前时间，作为新评论/回复的发布时间
     */
    public static String getCDate() {
        return getUserDate(new Date(), FULL_TIME);
    }

    /**
     * 是否同一天；任一为空时不算
     */
    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(date1);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date2);
        // Year and day-of-year must both match, so the same calendar day in two different years is
        // not the same day; both Calendars use the default time zone.
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    public static String dateToStr(Date date) {
        return getUserDate(date, YMD);
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 取年月日；不足 10 位原样返回
     */
    public static String dataYMD(String date) {
        // The first 10 characters are the yyyy-MM-dd part of a full timestamp; null or shorter
        // input is returned unchanged rather than cut.
        if (date == null || date.length() < 10) {
            return date;
        }
        return date.substring(0, 10);
    }

    /**
     * 秒转时分秒
     */
    public static String secToTimeSFM(int second) {
        return getMS(second);
    }

    /**
     * date 往后推 days 天
     */
    public static String getNextDay(String date, String days) {
        // days must be an integer string; anything else makes Integer.parseInt throw
        // NumberFormatException before any date work happens.
        return getCustomDay(date, Integer.parseInt(days));
    }

    /**
     * n 位随机数字串，拼在时间戳后作订单号
     */
    public static String getRandom(int n) {
        return RandomUtils.getRandomNumbers(n);
    }

    /**
     * 活动是否已不在进行中：当前时间早于开始或不早于结束（时间缺失或无法解析也算）时为 true
     */
    public static boolean getActivtyFinish(String startTime, String endTime) {
        if (startTime == null || endTime == null) {
            return true;
        }
        Date start = getCommonDate(startTime);
        Date end = getCommonDate(endTime);
        if (start == null || end == null) {
            return true;
        }
        long now = System.currentTimeMillis();
        // The window is half-open: the start instant counts as running and the end instant counts
        // as finished.
        return now < start.getTime() || now >= end.getTime();
    }

    /**
     * 距 endTime 的倒计时，分别写入天、时、分、秒
     */
    public static void getDatePoor(String endTime, TextView day, TextView hour, TextView min, TextView sec) {
        Date end = getCommonDate(endTime);
        // diff is the number of whole seconds left, clamped to 0 once the end has passed or cannot
        // be parsed, so every field then shows 0 or 00. For example, 90061 seconds gives day 1,
        // hour 01, minute 01, second 01.
        long diff = end == null ? 0 : Math.max(0, end.getTime() - System.currentTimeMillis()) / 1000;
        day.setText(String.valueOf(diff / 86400));
        // Each field takes what is left after the larger unit. Hours, minutes and seconds are
        // zero-padded to two digits, while days are not padded.
        hour.setText(String.format(Locale.CHINA, "%02d", diff % 86400 / 3600));
        min.setText(String.format(Locale.CHINA, "%02d", diff % 3600 / 60));
        sec.setText(String.format(Locale.CHINA, "%02d", diff % 60));
    }
}
