/*
 * Sends events and page tracking to MobclickAgent with the application context. Most event
 * overloads build an attribute map from the optional action and label, add any extra entries, and
 * pass it to send. send drops an empty event name and clamps the value to the int range. Page
 * views go out as a single "pageview" event, while onPageStart and onPageEnd mark page timing by
 * page name.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

import v1.AppContextHolder;

/**
 * The app's event and page tracking, sent to the analytics SDK (Umeng). An event is named by its
 * category ("page" or "page#action"); the action, label and extra values travel as its
 * attributes and the number as its value.
 */
public class TrackUtil {

    private static final String KEY_ACTION = "action";
    private static final String KEY_LABEL = "label";
    private static final String KEY_EXTRA = "extra";
    private static final String EVENT_PAGE_VIEW = "pageview";

    private static Context context() {
        return AppContextHolder.getContext();
    }

    /**
     * Unlike the other overloads, this one goes out through onEvent, with no attributes and no
     * value.
     */
    public static void trackEvent(String event) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        MobclickAgent.onEvent(context(), event);
    }

    public static void trackEvent(String event, String action) {
        send(event, attributes(action, null), 1);
    }

    public static void trackEvent(String event, String action, String label) {
        send(event, attributes(action, label), 1);
    }

    public static void trackEvent(String event, String action, String label, long value) {
        send(event, attributes(action, label), value);
    }

    public static void trackEvent(String event, String action, String label, String extra) {
        Map<String, String> map = attributes(action, label);
        if (extra != null) {
            map.put(KEY_EXTRA, extra);
        }
        send(event, map, 1);
    }

    public static void trackEvent(String event, String action, Map<String, ?> params) {
        Map<String, String> map = attributes(action, null);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Values are turned into text with String.valueOf, so a null value is sent as
                // "null". A key named "action" overwrites the action put in by attributes.
                map.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        send(event, map, 1);
    }

    /** A view of the current page. */
    public static void trackPageView() {
        send(EVENT_PAGE_VIEW, new HashMap<String, String>(), 1);
    }

    public static void trackPageView(String page) {
        Map<String, String> map = new HashMap<>();
        if (page != null) {
            map.put("page", page);
        }
        send(EVENT_PAGE_VIEW, map, 1);
    }

    public static void onPageStart(Context context, String page) {
        if (!TextUtils.isEmpty(page)) {
            MobclickAgent.onPageStart(page);
        }
    }

    /**
     * The page name has to match the one given to onPageStart for the SDK to pair the two calls.
     */
    public static void onPageEnd(Context context, String page) {
        if (!TextUtils.isEmpty(page)) {
            MobclickAgent.onPageEnd(page);
        }
    }

    /**
     * A null action or label is left out rather than sent as an empty value. The map is new and
     * mutable, so callers can add entries to it.
     */
    private static Map<String, String> attributes(String action, String label) {
        Map<String, String> map = new HashMap<>();
        if (action != null) {
            map.put(KEY_ACTION, action);
        }
        if (label != null) {
            map.put(KEY_LABEL, label);
        }
        return map;
    }

    private static void send(String event, Map<String, String> map, long value) {
        if (TextUtils.isEmpty(event)) {
            return;
        }
        // Clamps the value to the int range: 5000000000 becomes 2147483647, and -5000000000
        // becomes -2147483648.
        int v = value > Integer.MAX_VALUE ? Integer.MAX_VALUE : (value < Integer.MIN_VALUE ? Integer.MIN_VALUE : (int) value);
        MobclickAgent.onEventValue(context(), event, map, v);
    }
}
