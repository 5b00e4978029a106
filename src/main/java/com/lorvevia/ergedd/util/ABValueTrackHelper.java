/*
 * Stores A/B test values in app settings and reads them back at most once per local calendar day.
 * trackABValueForNetWork saves a server JSON object as a string. trackABValueForLocal opens only
 * when the time stored under KEY_AB_VALUE_TRACK has passed, then moves that time to the next
 * midnight and parses the saved string. Both methods use the single AppSettings instance of a
 * lazily built singleton, and both catch and drop every error.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;

import java.util.Calendar;

import v1.AppContextHolder;
import common.AppSettings;

/**
 * ABTest辅助工具类
 */
public class ABValueTrackHelper {
    /**
     * Milliseconds in 24 hours: 1000*60*60*24 = 86,400,000, which still fits in an int.
     */
    private static final int ONE_DAY = 1000 * 60 * 60 * 24;

    private final AppSettings preferences;
    public static final String KEY_AB_VALUE_TRACK = "key_ab_value_track";

    /**
     * 静态单例类
     */
    public static class Holder {
        /**
         * Built when Holder is first touched, that is on the first getInstance call; JVM class
         * initialization makes this lazy and runs it once.
         */
        private static final ABValueTrackHelper INS = new ABValueTrackHelper();

        private Holder() {
        }
    }

    public static ABValueTrackHelper getInstance() {
        return Holder.INS;
    }

    private ABValueTrackHelper() {
        preferences = AppSettings.getInstance(AppContextHolder.getApplication());
    }

    /**
     * Midnight of the current day in the default time zone, found by zeroing the hour, minute,
     * second and millisecond of the current time.
     */
    private long getToday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    /**
     * 每天首次启动时，尝试从本地读取abValue数据。
     */
    public void trackABValueForLocal() {
        try {
            long timeMillis = System.currentTimeMillis();
            //一天最多进去一次，过节点设置下次更新时间并读取保存逻辑
            long abValueTrackTime = preferences.getLong(KEY_AB_VALUE_TRACK);
            // The stored value is the next midnight, so a call at 08:00 stores tomorrow's 00:00
            // and every later call that day skips the block.
            if (timeMillis > abValueTrackTime) {
                long delayTime = getToday() + ONE_DAY;//下次统计时间为次日0点
                // The next time is saved before the JSON is read, so a parse failure still marks
                // the day as done.
                preferences.putLong(KEY_AB_VALUE_TRACK, delayTime);

                String abValueTrackJson = preferences.getAbValueTrackJson();
                if (!TextUtils.isEmpty(abValueTrackJson)) {
                    JsonObject abValue = GsonUtils.fromJson(abValueTrackJson, JsonObject.class);
                }
            }
        } catch (Throwable e) {
        }
    }

    /**
     * 服务器获取到数据后保存到本地
     */
    public void trackABValueForNetWork(JsonObject json) {
        try {
            preferences.setAbValueTrackJson(json.toString());
        } catch (Throwable e) {
        }
    }
}
