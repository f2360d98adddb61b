/*
 * Static helpers that convert between "yyyy-MM-dd HH:mm:ss" strings, Date objects and epoch
 * values, do small time arithmetic and build relative Chinese time labels. Each method creates its
 * own SimpleDateFormat, so no formatter state is shared between calls. Parse failures are handled
 * per method: some return 0, some return null, and getTimeInterval falls back to the current time.
 */
package com.belrovio.util;

import android.annotation.SuppressLint;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateUtil {

    public static final String YMD = "yyyy-MM-dd";
    /**
     * Concatenates to "yyyy-MM-dd HH:mm:ss", the same pattern the methods below spell out
     * literally.
     */
    public static final String FULL_TIME = YMD + " HH:mm:ss";


    /**
     * 秒转时分秒
     */
    public static String getMS(long second) {

        String h, m, s;

        // Each part is zero-padded to two digits only when below 10, so hours above 99 keep all
        // their digits. For example, 3725 seconds gives 1 h, 2 min and 5 s, which is "01:02:05".
        long hour = second / 3600;

        if (hour > 9) {
            h = hour + "";
        } else {
            h = "0" + hour;
        }

        long minute = (second % 3600) / 60;

        if (minute > 9) {
            m = minute + "";
        } else {
            m = "0" + minute;
        }

        long snd = second % 3600 % 60;

        if (snd > 9) {
            s = snd + "";

        } else {
            s = "0" + snd;
        }
        return h + ":" + m + ":" + s;
    }

    /**
     * Returns 0 when the text does not match the full pattern, so a bad input acts like the epoch
     * in later subtraction.
     */
    private static long getTimeMillis(String time) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long startTime = 0;
        try {
            Date d1 = df.parse(time);
            startTime = d1.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return startTime;
    }

    //注意时间格式
    public static long getTimeExpend(String startTime, String endTime) {
        long startTimeMillis = getTimeMillis(startTime);
        long endTimeMillis = getTimeMillis(endTime);
        long expend = endTimeMillis - startTimeMillis;  // 毫秒数
        // Strips whole hours before converting to minutes, so the result is only the minutes
        // beyond the last full hour. A gap of 2 h 35 min gives 35.
        expend = expend - expend / (1000 * 60 * 60) * 1000 * 60 * 60;
        expend = expend / (1000 * 60);
        return expend;
    }


    public static String getStringDate() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String currentTime = dateFormat.format(date);
        return currentTime;
    }

    public static String getStringDateShort() {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        String currentTime = dateFormat.format(date);
        return currentTime;
    }

    public static String getUserDate(Date date, String format) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    public static long getMinutes(Date sdate) {
        SimpleDateFormat df = null;
        df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Formatting and re-parsing both times drops their milliseconds. The result is then whole
        // minutes by which sdate lies before now: positive for the past, negative for the future,
        // truncated toward zero.
        String format = df.format(new Date());
        try {
            Date dte = df.parse(format);
            format = df.format(sdate);
            Date dte2 = df.parse(format);
            long d = (dte.getTime() - dte2.getTime()) / (60 * 1000);
            return d;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }


    public static String getPreTime(String date, String minute) {
        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = fmt.parse(date);
            // Works in whole seconds, so any milliseconds are lost. For example, "10:50:00" with
            // minute "15" gives "11:05:00". A non-numeric minute throws and, like a parse failure,
            // ends in null.
            long curTime = (d.getTime() / 1000) + (Integer.parseInt(minute) * 60);
            d.setTime(curTime * 1000);
            date = fmt.format(d);
            return date;
        } catch (Exception ex) {
        }
        return null;
    }

    public static Date getCommonDate(String commontime) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dte = null;
        try {
            dte = format.parse(commontime);
        } catch (ParseException e) {
            return null;
        }
        return dte;
    }

    public static String getTimeInterval(String date) {
        // An unparseable date leaves dte null, and cd2 then takes the current time.
        Date dte = formatStringByFormat(date, "yyyy-MM-dd HH:mm:ss");
        Calendar cd1 = Calendar.getInstance();
        cd1.setTime(new Date());
        int y1 = cd1.get(Calendar.YEAR);
        int m1 = cd1.get(Calendar.MONTH);// 从0开始计数
        int w1 = cd1.get(Calendar.WEEK_OF_MONTH);
        int d1 = cd1.get(Calendar.DAY_OF_WEEK);
        int h1 = cd1.get(Calendar.HOUR_OF_DAY);
        int min1 = cd1.get(Calendar.MINUTE);
        Calendar cd2 = Calendar.getInstance();
        if (dte != null) {
            cd2.setTime(dte);
        } else {
            cd2.setTime(new Date());
        }
        int y2 = cd2.get(Calendar.YEAR);
        int m2 = cd2.get(Calendar.MONTH);
        int w2 = cd2.get(Calendar.WEEK_OF_MONTH);
        int d2 = cd2.get(Calendar.DAY_OF_WEEK);
        int h2 = cd2.get(Calendar.HOUR_OF_DAY);
        int min2 = cd2.get(Calendar.MINUTE);
        // The checks run from coarsest to finest. Year, month and week-of-month differences all
        // give a plain date, and the day and hour checks run only once all coarser fields match.
        if (y2 != y1) {
            return new SimpleDateFormat("yyyy-MM-dd").format(dte);
        }// 不同年
        else if (m2 != m1) {
            return new SimpleDateFormat("M月dd日").format(dte);
        }// 同年，不同月
        else if (w2 != w1) {
            return new SimpleDateFormat("M月dd日").format(dte);
        }// 同月，不同周
        else if (d2 != d1) {
            // Compares DAY_OF_WEEK numbers, so "yesterday" and "the day before yesterday" are only
            // detected inside the same week.
            if (d2 + 1 == d1) {
                return "昨天" + formatDateByFormat(dte, "HH:mm");
            }// 同周，昨天
            else if (d2 + 2 == d1) {
                return "前天" + formatDateByFormat(dte, "HH:mm");
            }// 同周，前天
            else {
                return new SimpleDateFormat("M月dd日").format(dte);
            }// 同周
        } else {
            // Same day: a 1 to 12 hour gap gives "N小时前", and a larger or negative gap shows
            // today's clock time. In the same hour, a minute gap under 1, including a future time,
            // reads as "just now".
            int dValue = h1 - h2;
            if (dValue == 0) {
                dValue = min1 - min2;
                if (dValue < 1) {
                    return "刚刚";
                } else {
                    return dValue + "分钟前";
                }
            } else if (dValue >= 1 && dValue <= 12) {
                return dValue + "小时前";
            } else {
                return new SimpleDateFormat("今天 HH:mm").format(dte);
            }
        }
    }

    /**
     * Returns null instead of throwing when the text does not match the format.
     */
    private static Date formatStringByFormat(String timeString, String format) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
        try {
            return simpleDateFormat.parse(timeString);
        } catch (ParseException e) {
        }
        return null;
    }

    public static String formatDateByFormat(Date date, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(date);
    }

    /**
     * Turns epoch milliseconds into the full "yyyy-MM-dd HH:mm:ss" text in the default time zone.
     */
    @SuppressLint("SimpleDateFormat")
    public static String getStringFromLong(long time) {
        Date date = new Date(time);
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        String timeFormat = dateFormat.format(date);
        return timeFormat;
    }

    /**
     * Reverse of getStringFromLong: parses the full pattern into epoch milliseconds.
     */
    @SuppressLint("SimpleDateFormat")
    public static long getLongTime(String data) {
        long dateLong;
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd HH:mm:ss");
        try {
            date = sdf.parse(data);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        dateLong = date.getTime();
        return dateLong;
    }

    /**
     * Returns null for unparseable input. Otherwise it shifts the date by step calendar days,
     * where a negative step goes back, and keeps the time of day.
     */
    public static String getCustomDay(String _date, int step) {
        Date date = getCommonDate(_date);
        if (date == null) {
            return null;
        }
        Calendar calendar = new GregorianCalendar();
        calendar.setTime(date);
        calendar.add(Calendar.DATE, step);
        date = calendar.getTime();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String time = format.format(date);
        return time;
    }

    /**
     * 日期转换成时间戳（秒）
     */
    @SuppressLint("SimpleDateFormat")
    public static Integer stringToTimestamp(String date) {
        int times = 0;
        try {
            // Timestamp.valueOf expects "yyyy-[m]m-[d]d hh:mm:ss[.f...]". Milliseconds are divided
            // down to seconds and cast to int, and any exception leaves the result at 0.
            times = (int) (Timestamp.valueOf(date).getTime() / 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return times;
    }

    /**
     * 与当前时间比较大小 true 指定时间晚于当前时间 false 不晚于当前时间
     *
     * @param time2 要比较的时间
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean compareTime(String time2) {
        // Returns true only when the parsed time is strictly later than now. An equal time gives
        // false.
        Date date1 = new Date();
        long t1 = date1.getTime();
        Date date2 = formatStringByFormat(time2, "yyyy-MM-dd HH:mm:ss");
        long t2 = date2.getTime();
        if (t2 > t1) {

            return true;
        } else {
            return false;
        }

    }
}
