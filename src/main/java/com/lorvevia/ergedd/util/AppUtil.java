/*
 * Static helpers for the older screens, most of them forwarding to Utility or ChannelUtil, often
 * under several names for the same check. They cover network checks, the rest and exit rules,
 * toasts, size and colour conversion, touch feedback, and launch extras. The class holds no
 * fields, so nothing is shared between calls. All the click helpers end in applyPressEffect, and
 * applyClickEffect also calls Utility.disableFor1Second. handleExtras passes a non-empty
 * "PARAM_DATA" string to handleParamData, which hands it to Utility.parseTargetUrl.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import common.AppSettings;
import v1.AppContextHolder;

/**
 * Helpers of the older screens: network state, toasts, sizes, click feedback and the rest rules.
 */
public class AppUtil {

    // ---------------------------------------------------------------- user

    /** A user who started the app for the first time today. */
    public static boolean isNewUser() {
        // ChannelUtil.isOldUser is true only when a first launch time is stored and it lies before
        // today's local midnight. With no stored time (0 or less), or a first launch at, say,
        // 09:00 today, this returns true.
        return !ChannelUtil.isOldUser(AppContextHolder.getContext());
    }

    /**
     * Throws a NullPointerException that has no message; any non-null object passes untouched.
     */
    public static void checkNotNull(Object object) {
        if (object == null) {
            throw new NullPointerException();
        }
    }

    // ---------------------------------------------------------------- network

    public static boolean isWifi(Context context) {
        // isWifi and isWifiConnected give the same answer from Utility.isWifiOk, and the three
        // mobile checks below all use Utility.isCellOk, so any of these names can be used.
        return Utility.isWifiOk(context);
    }

    public static boolean isWifiConnected(Context context) {
        return Utility.isWifiOk(context);
    }

    public static boolean isMobile(Context context) {
        return Utility.isCellOk(context);
    }

    public static boolean isMobileConnected(Context context) {
        return Utility.isCellOk(context);
    }

    public static boolean isMobileNetwork(Context context) {
        return Utility.isCellOk(context);
    }

    /**
     * The three checks after this one are its negation: each is true exactly when
     * Utility.isNetWorkOk is false.
     */
    public static boolean isNetworkConnected(Context context) {
        return Utility.isNetWorkOk(context);
    }

    public static boolean isNoNetwork(Context context) {
        return !Utility.isNetWorkOk(context);
    }

    public static boolean isNetworkUnavailable(Context context) {
        return !Utility.isNetWorkOk(context);
    }

    public static boolean isDisconnected(Context context) {
        return !Utility.isNetWorkOk(context);
    }

    /** Playing online is allowed now (Wi-Fi, or mobile data the user allowed). */
    public static boolean isNetworkAllowed(Context context) {
        // This and canPlayOnline return Utility.allowDownloadOrPlaySong unchanged.
        return Utility.allowDownloadOrPlaySong(context);
    }

    public static boolean canPlayOnline(Context context) {
        return Utility.allowDownloadOrPlaySong(context);
    }

    // ---------------------------------------------------------------- rest

    /** The user set a rest duration. */
    public static boolean isRestEnabled(Context context) {
        // A duration of 0 or below from AppSettings means rest is off.
        return AppSettings.getInstance(context).getRestDuration() > 0;
    }

    /** The rest duration has run out since the last rest. */
    public static boolean isRestTime(Context context) {
        // The context argument is not passed on; Utility.isRestTimeOverLimit is called with null.
        return Utility.isRestTimeOverLimit(null);
    }

    public static boolean shouldRest(Context context) {
        // The enabled check runs first and short-circuits, so with rest off the time check is not
        // called at all.
        return isRestEnabled(context) && isRestTime(context);
    }

    /** The app must not run (a repackaged build). */
    public static boolean shouldExit(Context context) {
        return Utility.isReplublish(context);
    }

    public static boolean isAudioServiceRunning() {
        return Utility.isAudioServiceRunning();
    }

    // ---------------------------------------------------------------- messages

    public static void showToast(Context context, String text, int duration) {
        // A null context, or a null or empty text, shows nothing and throws nothing.
        if (context != null && !TextUtils.isEmpty(text)) {
            Toast.makeText(context, text, duration).show();
        }
    }

    public static void showToastRes(Context context, int resId, int duration) {
        if (context != null) {
            // Unlike showToast, the resource id is not checked here, so an id that is not a string
            // resource makes Toast.makeText throw.
            Toast.makeText(context, resId, duration).show();
        }
    }

    public static void showNotice(Context context, String text, int duration) {
        showToast(context, text, duration);
    }

    /**
     * Returns the full printed trace, causes included, as one string; the throwable must not be
     * null.
     */
    public static String stackTraceOf(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    // ---------------------------------------------------------------- sizes and colours

    public static int parseColor(String color) {
        return Utility.parseColor(color);
    }

    public static int dp2px(float dp) {
        return Utility.dp2px(dp);
    }

    public static int dp2px(Context context, float dp) {
        return Utility.dp2px(context, dp);
    }

    public static int dp(float dp) {
        return Utility.dp2px(dp);
    }

    public static int getScreenWidth() {
        // Uses system resources, so no context is needed and the values are the display metrics
        // the system itself reports.
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int screenWidth() {
        return getScreenWidth();
    }

    // ---------------------------------------------------------------- clicks

    /** A short shrink-and-back of the view as touch feedback. */
    public static void applyPressEffect(View view) {
        if (view == null) {
            return;
        }
        // Scales from 100% to 90% in both directions around the view's centre, which is 0.5 of its
        // own width and height.
        ScaleAnimation animation = new ScaleAnimation(1f, 0.9f, 1f, 0.9f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        // One repeat in REVERSE mode plays the shrink backwards, so the view is back at full size
        // after about 200 ms in total.
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }

    public static void onViewTouched(View view) {
        applyPressEffect(view);
    }

    /** Touch feedback, and the view is locked for a second so a double tap acts once. */
    public static void applyClickEffect(View view) {
        applyPressEffect(view);
        Utility.disableFor1Second(view);
    }

    /**
     * onViewClicked and handleClick are other names for applyClickEffect.
     */
    public static void onViewClicked(View view) {
        applyClickEffect(view);
    }

    public static void handleClick(View view) {
        applyClickEffect(view);
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            // The keyboard is dismissed through the view's own context; a null view is ignored.
            Utility.hideKeyBoard(view.getContext(), view);
        }
    }

    // ---------------------------------------------------------------- launch data

    /** Opens the target a notification or deeplink handed in under "PARAM_DATA". */
    public static void handleExtras(Context context, Bundle extras) {
        if (extras == null) {
            return;
        }
        // Only a non-empty String value is used; a value of another type, or an empty string,
        // makes the call do nothing.
        Object data = extras.get("PARAM_DATA");
        if (data instanceof String && !TextUtils.isEmpty((String) data)) {
            handleParamData(context, (String) data);
        }
    }

    public static void handleParamData(Context context, String data) {
        Utility.parseTargetUrl(context, data);
    }

    /** App keys that the promotion lists leave out: the apps installed on the device. */
    public static List<String> getFilterParam(Context context) {
        List<String> keys = new ArrayList<>();
        try {
            // Flag 0 asks for plain package info, and each installed package name becomes one key.
            for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
                keys.add(info.packageName);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keys;
    }
}
