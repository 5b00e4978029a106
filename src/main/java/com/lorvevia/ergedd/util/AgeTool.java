/*
 * Turns a birth time in seconds since the epoch into an age label in years and months, using fixed
 * 30-day months and 365-day years.
 */
package com.lorvevia.ergedd.util;

/**
 * 年龄计算工具类
 */
public class AgeTool {
    private static final long DAY = 24 * 60 * 60 * 1000L;
    private static final long MONTH = 30 * 24 * 60 * 60 * 1000L;
    private static final long YEAR = 365 * 24 * 60 * 60 * 1000L;

    /**
     * 返回格式：X岁Y个月
     * 说明：时间在未来或不足一个月时返回“0个月”，不足一年时返回“Y个月”，满一年且月份为0时省略月份部分。
     *
     * @param dateTimeStamp 使用秒为单位的总时间戳
     * @return 返回的格式化后的字符串
     */
    public static String ageFormat(long dateTimeStamp) {
        // The seconds are scaled to milliseconds before being subtracted from the current time.
        long diff = System.currentTimeMillis() - dateTimeStamp * 1000L;
        if (diff < 0) {
            return "0个月";
        }
        if (diff < MONTH) {
            return "0个月";
        }
        if (diff < YEAR) {
            return (diff / MONTH) + "个月";
        }
        long x = diff / YEAR;
        // Months left over after whole years; 400 days leaves 35 days, so y = 1 and the result is
        // "1岁1个月".
        long y = diff % YEAR / MONTH;
        return x + "岁" + (y > 0 ? y + "个月" : "");
    }
}
