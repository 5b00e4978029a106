/*
 * Converts between date strings, Date objects and epoch timestamps using SimpleDateFormat
 * patterns, and shifts times by days or months with Calendar. Each call builds a fresh
 * SimpleDateFormat in the default time zone and locale, so results depend on device settings.
 * Methods whose long argument is in seconds multiply it by 1000. format(long, ...) and the
 * parse-to-long methods work in milliseconds.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class TimeUtils {

    public static final String FORMAT_yyyyMMdd_1 = "yyyy-MM-dd";
    public static final String FORMAT_yyyyMMddHHmmss = "yyyy-MM-dd HH:mm:ss";
    public static final String FORMAT_yyyyMMdd_CN = "yyyy年MM月dd日";
    public static final String FORMAT_yyyyMMdd_3 = "yyyy-MM-dd HH:mm";
    public static final String FORMAT_yyyyMMdd_2 = "yyyy/MM/dd";
    public static final String FORMAT_yyyyMMdd_4 = "yyyyMMdd";
    public static final String FORMAT_yyyyMMdd_5 = "yyyy.MM.dd";


    /**
     * 把日期字符串转为秒级时间戳
     */
    public static String date2TimeStamp(String dateStr, String format) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date date = simpleDateFormat.parse(dateStr);

            // Integer division drops the milliseconds, e.g. 1,700 ms becomes "1". A null or
            // unparseable string lands in the catch and yields "0".
            return String.valueOf(date.getTime() / 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return "0";
    }

    public static long date2Millisecond(String dateStr, String format) {
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date date = simpleDateFormat.parse(dateStr);

            return date.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Parse failures return 0, the same value as the epoch itself, so callers cannot tell the
        // two apart.
        return 0;
    }


    /**
     * month is 1-based and shifted to Calendar's 0-based field. Rolling day 1 back by one wraps to
     * the last day of the same month, because roll never changes larger fields; e.g. month 2 in a
     * leap year gives 29.
     */
    public static int getMonthLastDay(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, year);
        cal.set(Calendar.MONTH, month - 1);
        cal.set(Calendar.DATE, 1);
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    /**
     * Same roll trick, applied to the current month.
     */
    public static int getCurrentMonthLastDay() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DATE, 1);
        cal.roll(Calendar.DATE, -1);
        return cal.get(Calendar.DATE);
    }

    public static String format(long dateTime, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(dateTime));
    }

    public static String format(Date date, String pattern) {
        // A null date formats the current moment instead of failing.
        if (date == null) {
            date = new Date();
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    public static String formatBySecond(long dateTime, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(new Date(dateTime * 1000));
    }


    public static Date plusDate(Date d, int day) {
        if (d == null) {
            d = new Date();
        }
        GregorianCalendar gc = new GregorianCalendar();
        gc.setTime(d);
        gc.add(Calendar.DATE, day);
        return gc.getTime();
    }

    /**
     * 获取后n天日期数据 +n天
     *
     * @param intervals 间隔天数
     */
    public static String addDay(long time, int intervals, String patt) {
        int count = intervals;
        SimpleDateFormat sdf = new SimpleDateFormat(patt);
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(time * 1000));
        // Adding to DAY_OF_YEAR carries into the next year, e.g. 3 days after a year's last day
        // lands in early January. A negative intervals moves backwards.
        ca.add(Calendar.DAY_OF_YEAR, count);
        Date date = ca.getTime();
        return sdf.format(date);
    }

    public static String addMonth(long time, int intervals, String patt) {
        int count = intervals;
        SimpleDateFormat sdf = new SimpleDateFormat(patt);
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(time * 1000));
        // Calendar.add clamps the day to the target month's length, so one month after the 31st of
        // January gives the last day of February.
        ca.add(Calendar.MONTH, count);
        Date date = ca.getTime();
        return sdf.format(date);
    }

    /**
     * 获取前n天日期数据 -n天
     *
     * @param intervals 间隔天数（>0）
     */
    public static String subtractDay(long time, int intervals, String patt) {
        int count = intervals;
        SimpleDateFormat sdf = new SimpleDateFormat(patt);
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(time * 1000));
        // Because count is negated, a negative intervals moves the time forward.
        ca.add(Calendar.DATE, 0 - count);
        Date date = ca.getTime();
        return sdf.format(date);
    }

    public static String subtractMonth(long time, int intervals, String patt) {
        int count = intervals;
        SimpleDateFormat sdf = new SimpleDateFormat(patt);
        Calendar ca = Calendar.getInstance();
        ca.setTime(new Date(time * 1000));
        ca.add(Calendar.MONTH, 0 - count);
        Date date = ca.getTime();
        return sdf.format(date);
    }

    /**
     * Unlike date2Millisecond, a null or empty string returns 0 at once, without parsing or
     * printing a stack trace.
     */
    public static long getDateFormatLong(String dateStr, String format) {
        if (TextUtils.isEmpty(dateStr))
            return 0;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            Date date = simpleDateFormat.parse(dateStr);
            return date.getTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return 0;
    }
}
