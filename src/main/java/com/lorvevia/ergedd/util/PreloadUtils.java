/*
 * Reads an Android system property by calling the hidden android.os.SystemProperties.get through
 * reflection, to look up a preload channel value. Every failure is logged, and callers then get an
 * empty string instead of an exception.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PreloadUtils {

    public static String RONGYAO_KEY = "ro.channel.com.lorvevia.ergedd";

    public static String RONGYAO_VALUE = "LORVEVIA-PRELOAD";

    /**
     * 获取荣耀预置渠道
     * @return
     */
    public static String getRongyaoChannel(String value) {
        String channel = "";
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getDeclaredMethod("get", String.class);
            // get(String) is static, so the receiver argument passed to invoke is ignored.
            channel = (String) method.invoke(cls, value);
        } catch (ClassNotFoundException e) {
            Log.e("", "get rongyao channel meets ClassNotFoundException" + e.getMessage());
        } catch (NoSuchMethodException e) {
            Log.e("", "get rongyao channel meets NoSuchMethodException" + e.getMessage());
        } catch (IllegalAccessException e) {
            Log.e("", "get rongyao channel meets IllegalAccessException" + e.getMessage());
        } catch (InvocationTargetException e) {
            Log.e("", "get rongyao channel meets InvocationTargetException" + e.getMessage());
        } catch (Exception e) {
            // Catches anything else the reflective call raises, such as a ClassCastException if
            // the result is not a String.
            Log.e("", "get rongyao channel meets Exception" + e.getMessage());
        }
        Log.i("", "get rongyao channel is: " + channel);

        return channel;
    }

    public static void reportChannelExample() {
        String channel = getRongyaoChannel("ro.channel.com.rongyao.HonorVideo");
        TextUtils.isEmpty(channel);
    }

}
