/*
 * Wraps an Activity so that WeChat's presence is asked of WeChatClient; both factories build a new
 * wrapper on each call, and isInstalled is another name for isWeixinInstalled.
 */
package com.lorvevia.ergedd.util.share;

import android.app.Activity;

/**
 * Whether WeChat is installed (asked through the WeChat SDK).
 */
public class WeixinInstallChecker {

    private final Activity activity;

    private WeixinInstallChecker(Activity activity) {
        this.activity = activity;
    }

    /**
     * Despite its name, returns a fresh object each time, not a shared one.
     */
    public static WeixinInstallChecker getInstance(Activity activity) {
        return new WeixinInstallChecker(activity);
    }

    public static WeixinInstallChecker of(Activity activity) {
        return new WeixinInstallChecker(activity);
    }

    public boolean isWeixinInstalled() {
        return WeChatClient.getInstance(activity).isWXAppInstalled();
    }

    public boolean isInstalled() {
        return isWeixinInstalled();
    }
}
