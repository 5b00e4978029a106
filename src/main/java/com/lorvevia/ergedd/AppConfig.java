package com.lorvevia.ergedd;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.lorvevia.ergedd.util.ChannelUtil;

import app.statistics.AppConfig2;
import v1.AppContextHolder;
import v1.BuildFlags;

/**
 * The app's static configuration for the older screens: the application, the channel, the
 * analytics keys and the edition of this build (the main app, not a secondary edition).
 */
public class AppConfig {

    public static final String USER_AGENT = AppConfig2.USER_AGENT;

    /** The "area" sent with album and recommendation queries: none, the server picks. */
    public static String ALBUM_PARAM = "";
    public static String albumQueryType = "";
    public static String recommendType = "";

    private static final String UMENG_APP_KEY = "YOUR_UMENG_APP_KEY";

    public static Application getInstance() {
        return AppContextHolder.getApplication();
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    public static String getChannel() {
        return ChannelUtil.getChannel();
    }

    public static String getUmengAppKey() {
        return UMENG_APP_KEY;
    }

    /** The channel in the manifest meta-data "UMENG_CHANNEL", else the app's channel. */
    public static String getUmengChannel(Application application) {
        try {
            ApplicationInfo info = application.getPackageManager()
                    .getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.getString("UMENG_CHANNEL") != null) {
                return info.metaData.getString("UMENG_CHANNEL");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return getChannel();
    }

    public static boolean isTestMode() {
        return BuildFlags.isTest;
    }

    /** Copyright-sensitive content is left out on the Google Play channel. */
    public static boolean isCopyrightRestricted() {
        return ChannelUtil.isGooglePlay();
    }

    /** The download page shows its own top bar. */
    public static boolean isShowTopBar() {
        return true;
    }

    public static boolean isSecondaryApp() {
        return false;
    }

    public static boolean isSecondaryEdition() {
        return false;
    }

    public static boolean isTertiaryEdition() {
        return false;
    }
}
