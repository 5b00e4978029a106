package com.lorvevia.ergedd.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Calendar;

import common.AppSettings;
import v1.AppContextHolder;

/**
 * The distribution channel of this install and the app's identity towards the servers.
 * The channel comes from the manifest meta-data "UMENG_CHANNEL" and is kept in the preferences
 * after the first read; clearChannel drops the kept value so the package's channel is read again.
 */
public class ChannelUtil {

    private static final String PREFS = "channel";
    private static final String KEY_CHANNEL = "channel";
    private static final String DEFAULT_CHANNEL = "official";
    private static final String VERSION = "7.0.0";

    private static String channel;

    public static String getChannel() {
        return getChannel(AppContextHolder.getContext());
    }

    public static synchronized String getChannel(Context context) {
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        SharedPreferences sp = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String stored = sp.getString(KEY_CHANNEL, null);
        if (TextUtils.isEmpty(stored)) {
            stored = getMetaData(context, "UMENG_CHANNEL");
            if (TextUtils.isEmpty(stored)) {
                stored = DEFAULT_CHANNEL;
            }
            sp.edit().putString(KEY_CHANNEL, stored).apply();
        }
        channel = stored;
        return channel;
    }

    public static synchronized void clearChannel(Context context) {
        channel = null;
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_CHANNEL).apply();
    }

    public static boolean isGooglePlay() {
        return "googleplay".equals(getChannel());
    }

    /** The app's key towards the servers ("Authorization: <key>:Android", api_key). */
    public static String getAPIKEY() {
        return AppContextHolder.isLorveviaApp() ? "ergedd_android" : "bberge_android";
    }

    /**
     * Key of the request signatures (HMAC-SHA1). It is not part of the sources; a build hands it in
     * through the manifest meta-data "API_SECRET". Without it the signature is made with an empty
     * key and the servers reject the signed calls.
     */
    public static String getAPISECRET() {
        String secret = getMetaData(AppContextHolder.getContext(), "API_SECRET");
        return secret == null ? "" : secret;
    }

    public static String getUmengAppKey() {
        String key = getMetaData(AppContextHolder.getContext(), "UMENG_APPKEY");
        return key == null ? "" : key;
    }

    /** Version sent to the servers, without a ".debug"/".release" suffix. */
    public static String getVersion() {
        return VERSION.replace(".debug", "").replace(".release", "");
    }

    public static String getVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (!TextUtils.isEmpty(info.versionName)) {
                return info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getVersion();
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** The app was first launched before today. */
    public static boolean isOldUser(Context context) {
        long first = AppSettings.getInstance(context).getFirstLaunchTime();
        if (first <= 0) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        return first < today.getTimeInMillis();
    }

    private static String getMetaData(Context context, String key) {
        try {
            ApplicationInfo ai = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = ai.metaData;
            if (meta != null && meta.get(key) != null) {
                return String.valueOf(meta.get(key));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
