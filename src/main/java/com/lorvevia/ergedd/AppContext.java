package com.lorvevia.ergedd;

import android.app.Application;
import android.content.Context;

import com.lorvevia.ergedd.util.ChannelUtil;

import common.AppSettings;
import v1.AppContextHolder;

/**
 * The application of the older code path and its switches; the application itself is held by
 * AppContextHolder.
 */
public class AppContext {

    public static void init(Application application) {
        AppContextHolder.init(application);
    }

    public static Application get() {
        return AppContextHolder.getApplication();
    }

    public static Application getInstance() {
        return AppContextHolder.getApplication();
    }

    public static Context getContext() {
        return AppContextHolder.getContext();
    }

    /** The splash plays its intro sound (the boot sound setting). */
    public static boolean isIntroEnabled() {
        return AppContextHolder.isSoundOn();
    }

    /** The splash shows the channel's debut picture when the channel has one. */
    public static boolean showsChannelDebut() {
        return !isIntroEnabled();
    }

    public static boolean isShareEnabled() {
        return AppContextHolder.isShareEnabled();
    }

    /** Statistics may be collected: the user agreed to the privacy terms. */
    public static boolean isTrackingEnabled() {
        return AppSettings.getInstance(getContext()).isPrivacyAgreed();
    }

    /** Copyright-sensitive content is hidden (the Google Play channel). */
    public static boolean isRestrictedMode() {
        return ChannelUtil.isGooglePlay();
    }

    /** The copyright-limited catalogue is in force (the Google Play channel). */
    public static boolean isCopyrightMode() {
        return ChannelUtil.isGooglePlay();
    }
}
