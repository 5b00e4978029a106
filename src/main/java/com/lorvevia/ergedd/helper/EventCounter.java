package com.lorvevia.ergedd.helper;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * Counting events of the older screens, sent to the analytics SDK (Umeng): an event id, with one
 * attribute (key and value) where given.
 */
public class EventCounter {

    public static void onEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void count(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    public static void count(Context context, String eventId, String key, String value) {
        countWithParam(context, eventId, key, value);
    }

    public static void countWithParam(Context context, String eventId, String key, String value) {
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        MobclickAgent.onEventValue(context, eventId, map, 1);
    }

    public static void record(Context context, String eventId, String key, String value) {
        countWithParam(context, eventId, key, value);
    }
}
