package com.lorvevia.ergedd.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.lorvevia.ergedd.abtest.ABTestingManager;
import com.lorvevia.ergedd.statistics.MBAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mipush.sdk.MiPushClient;

import common.AppSettings;

/**
 * Starts the outside SDKs once the user has agreed to the privacy terms: statistics (Umeng),
 * push (MiPush, only when notifications are on), ads (Pangle), the A/B test group, and the
 * delayed upload of the locally kept events.
 */
public class SdkInitManagerUtil {

    /** Delay of the first upload of the locally kept events after the start. */
    private static final long REPOST_DELAY = 10 * 1000;

    private static final SdkInitManagerUtil INSTANCE = new SdkInitManagerUtil();

    private boolean reportStarted;

    public static SdkInitManagerUtil getInstance() {
        return INSTANCE;
    }

    /** Everything at once, right after the user agreed to the privacy terms. */
    public void startInit(Context context) {
        initReport(context, ChannelUtil.getChannel());
        initPush(context);
        initAd(context);
        requestAB(context);
        delayToRepost(context);
    }

    /** Statistics SDK with the channel. */
    public synchronized void initReport(Context context, String channel) {
        if (reportStarted) {
            return;
        }
        reportStarted = true;
        UMConfigure.init(context, ChannelUtil.getUmengAppKey(), channel, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.startWithConfigure(new MobclickAgent.UMAnalyticsConfig(context, ChannelUtil.getUmengAppKey(), channel));
        new MBAgent.EventConfBuilder(context.getApplicationContext()).create();
    }

    /** Push, when the user allows notifications. */
    public void initPush(Context context) {
        if (AppSettings.getInstance(context).isNotificationEnabled()) {
            MiPushClient.a(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }
    }

    /** Registers push again (after the notification permission was granted). */
    public void reInitPush(Context context) {
        MiPushClient.g(context);
        initPush(context);
    }

    /** The user turned notifications off. */
    public void stopPush(Context context) {
        MiPushClient.g(context);
    }

    public void initAd(Context context) {
        initChuanshanjia(context);
    }

    /** The Pangle (Chuanshanjia) ad SDK. */
    public void initChuanshanjia(Context context) {
        if (!TTAdSdk.isInitSuccess()) {
            TTAdSdk.init(context);
        }
    }

    public void requestAB(Context context) {
        ABTestingManager.getInstance().requestAB(context);
    }

    /** Uploads the locally kept events a little after the start. */
    public void delayToRepost(Context context) {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LocalTrackUtil.upload();
            }
        }, REPOST_DELAY);
    }
}
