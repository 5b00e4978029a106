/*
 * Gathers ad decisions and the reward-video flow. Static checks compare a stored ad show count
 * from AppSettings against thresholds from AdConfigManager, read VIP flags from the current User,
 * and parse per-ad counter and back-off records kept as JSON in settings. isShowSplashAd chains
 * several of these checks in a fixed order and logs a tracking event for most refusals.
 * loadRewardVideo picks a slot id by source and build variant, loads a reward video through
 * TTAdSdk, shows it once loaded, and reports to a RewardListener.
 */
package com.lorvevia.ergedd.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.ad.AdCountBean;
import com.lorvevia.ergedd.data.ad.AdDelayBean;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.util.track.TrackerBE;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;
import common.AppSettings;

import app.ads.AdConfigManager;

import com.bytedance.sdk.openadsdk.TTAdSdk;

public class ADUtil {
    /**
     * Source keys for loadRewardVideo; only REWARD_VIDEO_HIGN_SOURCE is compared, so any other
     * value takes the banner branch.
     */
    public final static String REWARD_VIDEO_BANNER_SOURCE = "REWARD_VIDEO_BANNER_SOURCE";
    public final static String REWARD_VIDEO_HIGN_SOURCE = "REWARD_VIDEO_HIGN_SOURCE";
    private static ADUtil instance;
    /**
     * Read only by getManager, which builds a new ADUtil when this is null or has been cleared.
     */
    private static WeakReference<ADUtil> WeakReferenceInstance;
    /**
     * Set on the first download-progress callback and cleared on idle, so the downloading event is
     * logged once per active stretch; every ad loaded through this instance shares it.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * True until the first-boot splash flag in settings is marked handled; after that, true only
     * when the configured video count is exactly 1.
     */
    private static boolean firstBootShowSplash() {
        boolean bannerAdLimit = AdConfigManager.getInstance().getVideoCount() == 1;
        AppSettings appSettings = AppSettings.getInstance(AppContextHolder.getApplication());
        if (!appSettings.isSplashFirstBootHandled()) {
            return true;
        }
        return bannerAdLimit;
    }

    /**
     * Any exception leaves the empty list, but Gson returns null for null or empty JSON, so
     * callers can receive null as well as an empty list.
     */
    public static List<AdCountBean> getAdCountList(Activity activity) {
        Gson gson = new Gson();
        List<AdCountBean> list = new ArrayList<>();
        try {
            AppSettings appSettings = AppSettings.getInstance(activity);
            String countJson = appSettings.getAdCountJson();
            list = gson.fromJson(countJson, new TypeToken<List<AdCountBean>>() {

            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Same parsing as getAdCountList, here for the delay records that isDelayRequest reads and
     * saves back.
     */
    public static List<AdDelayBean> getAdDelayList(Activity activity) {
        Gson gson = new Gson();
        List<AdDelayBean> list = new ArrayList<>();
        try {
            AppSettings appSettings = AppSettings.getInstance(activity);
            String countJson = appSettings.getAdDelayJson();
            list = gson.fromJson(countJson, new TypeToken<List<AdDelayBean>>() {

            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Creates the shared instance through getManager on the first call while holding the class
     * lock; later calls return the object kept in instance.
     */
    public static ADUtil getInstance() {
        if (instance == null) {
            synchronized (ADUtil.class) {
                if (instance == null) {
                    instance = getManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reuses the weakly held ADUtil while it is still reachable; otherwise builds one and stores
     * it.
     */
    private static ADUtil getManager() {
        if (WeakReferenceInstance == null || WeakReferenceInstance.get() == null) {
            WeakReferenceInstance = new WeakReference<>(new ADUtil());
        }
        return WeakReferenceInstance.get();
    }

    /**
     * Gives "video" when the show count has not passed the union interval, or when it has and the
     * user is VIP; only a non-VIP past the interval gets "all". For example, interval 3, count 5
     * and no VIP gives "all".
     */
    public static String getRet() {
        String ret = "all";
        if (isReachLimit()) {
            if (isVip()) {
                ret = "video";
            }
        } else {
            ret = "video";
        }
        return ret;
    }

    /**
     * Strictly greater than the splash interval; an equal count is not a limit, so interval 3 with
     * count 3 gives false.
     */
    public static boolean isBannerReachLimit() {
        boolean isReach = false;
        long splashInterval = AdConfigManager.getInstance().getSplashInterval();
        long adShowCount = AppSettings.getInstance(AppContextHolder.getApplication()).getAdShowCount();
        if (adShowCount > splashInterval) {
            isReach = true;
        }
        return isReach;
    }

    /**
     * Finds the first delay record whose ads id matches the config and reports back-off when the
     * milliseconds since that record's currentTime are at most its delayMinute value, compared as
     * is. For example, 10,000 ms elapsed against 30,000 gives true. A null or empty list returns
     * false without saving anything.
     */
    public static boolean isDelayRequest(List<AdDelayBean> adDelayBeanList, SdkConfigBean sdkConfigBean) {
        boolean isDelay = false;
        if (adDelayBeanList == null || adDelayBeanList.size() == 0) {
            return isDelay;
        }
        for (int i = 0; i < adDelayBeanList.size(); i++) {
            AdDelayBean adDelayBean = adDelayBeanList.get(i);
            // An empty ads id on the config never matches, so such a call ends with false.
            if (adDelayBean != null && !TextUtils.isEmpty(sdkConfigBean.getAds_id())
                    && sdkConfigBean.getAds_id().equals(adDelayBean.getAds_id())) {
                long delayMinute = adDelayBean.getDelayMinute();
                long currentTime = adDelayBean.getCurrentTime();
                long now = System.currentTimeMillis();
                long elapsed = now - currentTime;
                if (elapsed <= delayMinute) {
                    isDelay = true;
                }
                // Kept on the matched record so that the saved list holds the latest elapsed
                // value.
                adDelayBean.setTotalDelayMinute(elapsed);
                // Builds a tracking event with the id, channel name, elapsed and rule durations,
                // and the back-off flag as 1 or 0.
                new TrackerBE.JOBuilder()
                        .add("ad_id", sdkConfigBean.getAds_id())
                        .add("ad_channel", AdConstants.ExternalAdsCategory.getExternalAdsCategoryByAdType(sdkConfigBean.getSdk_type()).getAdName())
                        .add("total_duration", elapsed)
                        .add("rule_duration", delayMinute)
                        .add("is_backoff", isDelay ? 1 : 0).build();
                // Only the first matching record is used.
                break;
            }
        }

        // Saved whether or not a record matched, so a call with no match still writes back the
        // list as it was read.
        AppSettings appSettings = AppSettings.getInstance(AppContextHolder.getApplication());
        appSettings.saveAdDelayList(adDelayBeanList);
        return isDelay;
    }

    /**
     * True when first_vip parses to zero or less, when there is no user (treated as "0"), or when
     * parsing fails, since first then stays 0; for example "2" gives false and "abc" gives true.
     */
    public static boolean isFirstVip() {
        User user = User.getCurrent();
        String first_vip = "0";
        if (user != null) {
            first_vip = user.getFirst_vip();
        }
        boolean isFirst = false;
        int first = 0;
        try {
            first = Integer.parseInt(first_vip);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (first <= 0) {
            isFirst = true;
        }
        return isFirst;
    }

    /**
     * The same strict comparison as isReachLimit, but against the configured union count instead
     * of the union interval.
     */
    public static boolean isReachExLimit() {
        AppSettings appSettings = AppSettings.getInstance(AppContextHolder.getApplication());
        long adUnionCount = AdConfigManager.getInstance().getUnionCount();
        long adShowCount = appSettings.getAdShowCount();
        if (adShowCount > adUnionCount) {
            return true;
        }
        return false;
    }


    /**
     * True when the show count is strictly above the union interval; getRet is built on this
     * result.
     */
    public static boolean isReachLimit() {
        long interval = AdConfigManager.getInstance().getUnionInterval();
        long adShowCount = AppSettings.getInstance(AppContextHolder.getApplication()).getAdShowCount();
        if (adShowCount > interval) {
            return true;
        }
        return false;
    }

    /**
     * Compares against the reward count; isShowSplashAd requires this to be true, so no splash is
     * shown until the count exceeds rewardCount.
     */
    public static boolean isReachSpLimit() {
        AppSettings appSettings = AppSettings.getInstance(AppContextHolder.getApplication());
        long rewardCount = AdConfigManager.getInstance().getRewardCount();
        long adShowCount = appSettings.getAdShowCount();
        if (adShowCount > rewardCount) {
            return true;
        }
        return false;
    }

    /**
     * Checks each record with the config's counter key; the first one whose total is at or above
     * the config total makes the result true. A negative config total ends the search at the first
     * key match with false. For example, record 3 against config 3 gives true, and config -1 gives
     * false. A null or empty list, or an empty counter key, gives false.
     */
    public static boolean isShowComplete(List<AdCountBean> adCountBeanList, SdkConfigBean sdkConfigBean) {
        boolean isComplete = false;
        if (adCountBeanList == null || adCountBeanList.size() == 0) {
            return isComplete;
        }
        for (int i = 0; i < adCountBeanList.size(); i++) {
            AdCountBean adCountBean = adCountBeanList.get(i);
            if (adCountBean == null || TextUtils.isEmpty(sdkConfigBean.getCounter_key())
                    || !sdkConfigBean.getCounter_key().equals(adCountBean.getCounter_key())) {
                continue;
            }
            int total = adCountBean.getTotal();
            int showTotal = sdkConfigBean.getTotal();
            if (showTotal < 0) {
                break;
            }

            if (total >= showTotal) {
                isComplete = true;
                break;
            }
        }
        return isComplete;
    }

    /**
     * Splash gate checked in this order: network available, show count past reward count, not VIP,
     * brand allowed by showSP, then the first-boot rule. The entry event is logged on every call,
     * and each refusal except the first-boot one logs its own event under openType.
     */
    public static boolean isShowSplashAd(String openType) {
        TrackUtil.trackEvent(openType, "ad.enter");
        if (Utility.isNetWorkError(AppContextHolder.getApplication())) {
            TrackUtil.trackEvent(openType, "no.internet");
            return false;
        }
        if (!isReachSpLimit()) {
            TrackUtil.trackEvent(openType, "no.reach.limit");
            return false;
        }
        if (isVip()) {
            TrackUtil.trackEvent(openType, "vip.limit");
            return false;
        }

        String brand = DeviceUtils.getBrand();

        if (!showSP(brand)) {
            TrackUtil.trackEvent(openType, "limit", brand, -1L);
            return false;
        }
        if (!firstBootShowSplash()) {
            return false;
        }

        return true;
    }

    /**
     * Only the exact string "1" counts as VIP; with no user the value stays "0" and the result is
     * false.
     */
    public static boolean isVip() {
        User user = User.getCurrent();
        String is_vip = "0";
        if (user != null) {
            is_vip = user.getIs_vip();
        }
        if ("1".equals(is_vip)) {
            return true;
        }
        return false;
    }

    /**
     * Decides from an ad load error whether to back off. The config's sdk_firm_type selects one
     * AdsGroupCategory branch, and the error code is matched exactly against that branch's fixed
     * list. Any group or code that is not listed gives false.
     */
    public static boolean needBackoffHandle(SdkConfigBean sdkConfigBean, String code, String message) {
        boolean retry = false;
        if (AdConstants.AdsGroupCategory.BAIDU_STREAM.getAdType().equals(sdkConfigBean.getSdk_firm_type())) {
            if ("0".equals(code) || "200000".equals(code)) {
                retry = true;
            }
        } else if (AdConstants.AdsGroupCategory.GDT_STREAM.getAdType().equals(sdkConfigBean.getSdk_firm_type())) {
            // For this group, code "6000" depends on the message: the result is true only when the
            // message contains one of the listed substrings, and a null or empty message gives
            // false. All other codes are matched exactly in the next branch.
            if ("6000".equals(code) && !TextUtils.isEmpty(message)) {
                if (message.contains("102006")
                        || message.contains("109511")
                        || message.contains("107011")
                        || message.contains("109507")
                        || message.contains("109506")
                        || message.contains("112001")
                        || message.contains("100135")
                        || message.contains("106001")
                        || message.contains("107000")) {
                    retry = true;
                }
            } else if ("-2".equals(code)
                    || "3000101".equals(code)
                    || "3000102".equals(code)
                    || "3000103".equals(code)
                    || "3000104".equals(code)
                    || "3000105".equals(code)
                    || "4007".equals(code)
                    || "4015".equals(code)
                    || "5004".equals(code)
                    || "5005".equals(code)
                    || "5009".equals(code)
                    || "5013".equals(code)) {
                retry = true;
            }
        } else if (AdConstants.AdsGroupCategory.CSJ_STREAM.getAdType().equals(sdkConfigBean.getSdk_firm_type())) {
            if ("20001".equals(code)
                    || "-8".equals(code)
                    || "108".equals(code)) {
                retry = true;
            }
        } else if (AdConstants.AdsGroupCategory.XIAOMI_STREAM.getAdType().equals(sdkConfigBean.getSdk_firm_type())) {
            if ("300001".equals(code)
                    || "300002".equals(code)
                    || "300004".equals(code)) {
                retry = true;
            }
        } else if (AdConstants.AdsGroupCategory.KUAISHOU_STREAM.getAdType().equals(sdkConfigBean.getSdk_firm_type())) {
            if ("40003".equals(code)
                    || "100003".equals(code)
                    || "100004".equals(code)) {
                retry = true;
            }
        } else if (AdConstants.AdsGroupCategory.OPPO_STREAM.getAdType().equals(sdkConfigBean.getSdk_firm_type())) {
            if ("10021".equals(code)
                    || "1003".equals(code)
                    || "10002".equals(code)
                    || "10003".equals(code)
                    || "10004".equals(code)
                    || "10005".equals(code)
            ) {
                retry = true;
            }
        } else if (AdConstants.AdsGroupCategory.HUAWEI_STREAM.getAdType().equals(sdkConfigBean.getSdk_firm_type())) {
            if ("3".equals(code)
                    || "4".equals(code)
            ) {
                retry = true;
            }
        } else if (AdConstants.AdsGroupCategory.VIVO_STREAM.getAdType().equals(sdkConfigBean.getSdk_firm_type())) {
            if ("40212".equals(code)
                    || "40217".equals(code)
                    || "40218".equals(code)
                    || "402123".equals(code)
                    || "40120006".equals(code)
            ) {
                retry = true;
            }
        }
        return retry;
    }

    /**
     * An empty brand allows the splash. Otherwise, for the two brand substrings checked, the allow
     * flag comes from settings chosen by domestic or overseas build, and every other brand is
     * allowed.
     */
    private static boolean showSP(String brand) {
        if (TextUtils.isEmpty(brand)) {
            return true;
        }
        Application application = AppContextHolder.getApplication();
        boolean show = true;
        // Lowercasing makes the substring match ignore case, so a brand reported in capitals still
        // matches.
        brand = brand.toLowerCase();
        if (brand.contains("oppo")) {
            if (AppContextHolder.isDomesticVersion()) {
                show = AppSettings.getInstance(application).getOppoSpLimitDomestic();
            } else {
                show = AppSettings.getInstance(application).getOppoSpLimitOverseas();
            }
        } else if (brand.contains("xiaomi")) {
            if (AppContextHolder.isDomesticVersion()) {
                show = AppSettings.getInstance(application).getXiaomiSpLimitDomestic();
            } else {
                show = AppSettings.getInstance(application).getXiaomiSpLimitOverseas();
            }
        }

        return show;
    }

    /**
     * True only when the settings value for the current build variant is exactly "1"; both
     * branches replace the "0" default.
     */
    public boolean AdAndCloseIsClick(Context context) {
        boolean isClick = false;

        AppSettings appSettings = AppSettings.getInstance(context);
        String click = "0";
        if (AppContextHolder.isDomesticVersion()) {
            click = appSettings.getAdCloseClickDomestic();
        } else {
            click = appSettings.getAdCloseClickOverseas();
        }
        if ("1".equals(click)) {
            isClick = true;
        }

        return isClick;
    }

    /**
     * A null activity calls onError at once, with no null check on rewardListener, and loads
     * nothing. Otherwise the source picks the reward name and slot id, with separate ids for
     * domestic and overseas builds, and a new TTAdNative built from the application context loads
     * the ad with a reward amount of 1.
     */
    public void loadRewardVideo(Activity mActivity, String source, RewardListener rewardListener) {
        if (mActivity == null) {
            rewardListener.onError();
            return;
        }
        String codeId = "";
        String rewardName = "";
        if (REWARD_VIDEO_HIGN_SOURCE.equals(source)) {
            rewardName = "视频切换高清";
            codeId = AppContextHolder.isDomesticVersion() ? "911418514" : "912714113";
        } else {
            rewardName = "关闭banner广告";
            codeId = AppContextHolder.isDomesticVersion() ? "911418706" : "912714869";
        }
        TTAdNative mTTAdNative = TTAdSdk.getAdManager().createAdNative(mActivity.getApplicationContext());
        loadAd(mActivity, mTTAdNative, codeId, 1, rewardName, rewardListener);
    }

    /**
     * Requests a screen-sized reward video. A load error calls onError, and a loaded ad gets
     * interaction and download listeners and is shown at once. Closing calls onClose and playback
     * to the end calls onComplete. Video errors, skips and reward verification are only tracked,
     * so after a skip the listener may hear only onClose.
     */
    private void loadAd(final Activity mActivity, TTAdNative mTTAdNative, String codeId, int rewardAmount, String rewardName, final RewardListener rewardListener) {
        int width = DeviceUtils.getScreenWidth(mActivity);
        int height = DeviceUtils.getScreenHeight(mActivity);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(width, height)
                .setRewardName(rewardName) //奖励的名称
                .setRewardAmount(rewardAmount)  //奖励的数量
                .setUserID("")//用户id,必传参数
                .setMediaExtra("media_extra") //附加参数，可选
                .setOrientation(2) //必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        TrackUtil.trackEvent("video.player", "rewardVideo.ad.ready");
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                TrackUtil.trackEvent("video.player", "rewardVideo.ad.error", message, code);
                // Unlike onClose and onComplete, this calls the listener without a null check.
                rewardListener.onError();
            }

            @Override
            public void onRewardVideoCached() {
                TrackUtil.trackEvent("video.player", "rewardVideo.ad.cached");

            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {

                TrackUtil.trackEvent("video.player", "rewardVideo.ad.loaded");
                ad.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.click");
                    }

                    @Override
                    public void onAdClose() {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.close");
                        if (null != rewardListener) {
                            rewardListener.onClose();
                        }

                    }

                    @Override
                    public void onVideoComplete() {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.complete");
                        if (null != rewardListener) {
                            rewardListener.onComplete();
                        }
                    }

                    @Override
                    public void onVideoError() {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.video.error");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.verify", rewardName, rewardAmount);
                    }

                    @Override
                    public void onSkippedVideo() {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.onSkippedVideo");
                    }
                });
                ad.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        mHasShowDownloadActive = false;
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        // Repeated progress callbacks log a single event until onIdle resets the
                        // flag.
                        if (!mHasShowDownloadActive) {
                            mHasShowDownloadActive = true;
                            TrackUtil.trackEvent("video.player", "rewardVideo.ad.downloading");
                        }
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.download.pause");
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.download.fail");
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.download.complete");
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        TrackUtil.trackEvent("video.player", "rewardVideo.ad.installed");
                    }
                });
                // Shown as soon as it loads, without waiting for a cached callback.
                showRewardVideo(mActivity, ad);
            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                TrackUtil.trackEvent("video.player", "rewardVideo.ad.cached");
            }
        });
    }

    /**
     * Shows the ad in the given activity under a custom scene; a null ad only logs the unload
     * event.
     */
    private void showRewardVideo(Activity mActivity, TTRewardVideoAd ad) {
        if (ad != null) {
            //展示广告，并传入广告展示的场景
            ad.showRewardVideoAd(mActivity, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
        } else {
            TrackUtil.trackEvent("video.player", "rewardVideo.ad.unload");
        }
    }

    /**
     * Callbacks from loadRewardVideo: onError for a null activity or a failed load, onClose when
     * the ad closes, and onComplete when the video plays to the end.
     */
    public interface RewardListener {
        void onComplete();

        void onClose();

        void onError();
    }
}
