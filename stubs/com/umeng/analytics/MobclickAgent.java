// Stand-in for the Umeng analytics SDK's MobclickAgent (not served by any registry): every call the app makes is
// kept locally in memory (standin.LocalRecord.all()); nothing is sent.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

import standin.LocalRecord;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void startWithConfigure(UMAnalyticsConfig config) {
        LocalRecord.add("Umeng", "start", config.appKey, config.channelId);
    }

    public static void setDebugMode(boolean debug) {
        LocalRecord.add("Umeng", "setDebugMode", debug);
    }

    public static void updateOnlineConfig(Context context) {
        LocalRecord.add("Umeng", "updateOnlineConfig");
    }

    public static void onResume(Context context) {
        LocalRecord.add("Umeng", "onResume", name(context));
    }

    public static void onPause(Context context) {
        LocalRecord.add("Umeng", "onPause", name(context));
    }

    public static void onPageStart(String page) {
        LocalRecord.add("Umeng", "onPageStart", page);
    }

    public static void onPageEnd(String page) {
        LocalRecord.add("Umeng", "onPageEnd", page);
    }

    public static void onEvent(Context context, String eventId) {
        LocalRecord.add("Umeng", "onEvent", eventId);
    }

    public static void onEventValue(Context context, String eventId, Map<String, String> map, int value) {
        LocalRecord.add("Umeng", "onEventValue", eventId, map, value);
    }

    /**
     * Only the call is recorded here; Umeng's onKillProcess saves the pending statistics before
     * the app kills its own process, and this stub keeps none to save.
     */
    public static void onKillProcess(Context context) {
        LocalRecord.add("Umeng", "onKillProcess");
    }

    private static String name(Context context) {
        return context == null ? null : context.getClass().getSimpleName();
    }

    public static class UMAnalyticsConfig {
        final String appKey;
        final String channelId;

        public UMAnalyticsConfig(Context context, String appKey, String channelId) {
            this.appKey = appKey;
            this.channelId = channelId;
        }
    }
}
