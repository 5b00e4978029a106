/*
 * Requests Baidu ads for numbered banner slots, for the splash screen and for callers that want
 * raw feed responses. For a slot, addBannerAdSource picks the native or template path from the
 * config's display model. The native path starts a feed request and a timeout from BaseAdUtil,
 * lets whichever answers first report, hands the first response to the slot callback through
 * showAd, and records the slot in nativeList so a later failure can find its callback and config
 * again. Failures are tracked and reported, then onAdFail chooses between retrying the same slot
 * and moving to the next ad. The splash path keeps one SplashAd in a field and shows it into the
 * given container once it has loaded.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.ActionBarColorTheme;
import com.baidu.mobads.sdk.api.AppActivity;
import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.lorvevia.ergedd.base.AdErrorCallback;
import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.LoadAdInterface;
import com.lorvevia.ergedd.base.LoadAdTimeOutInterface;
import com.lorvevia.ergedd.base.SplashAdCallback;
import com.lorvevia.ergedd.data.SplashFocusModel;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import v1.AppContextHolder;
import common.AppSettings;

import app.ads.BaiduKeywordManager;

public class BaiduNewAdUtil extends BaseAdUtil implements AdInterface {

    /**
     * Created lazily by getInstance; the constructor is public, so other instances can still be
     * made.
     */
    private static BaiduNewAdUtil instance;
    /**
     * Template entries, each a map with NATIVE_KEY and INDEX_KEY values; destroyTemplateAd removes
     * one by slot index and destroyAllAd empties the list.
     */
    private List<Map<Object, Object>> list = new ArrayList<>();
    private String NATIVE_KEY = "native_key";
    private String INDEX_KEY = "index_key";

    /**
     * One map per slot that last loaded a native ad, holding INDEX_KEY (the slot index),
     * CALLBACK_KEY and PARAM_KEY. onNativeLoad calls destroyAd before adding, so the success path
     * keeps at most one entry per index.
     */
    private List<Map<Object, Object>> nativeList = new ArrayList<>();
    private String CALLBACK_KEY = "callback_key";
    private String PARAM_KEY = "param_key";

    public BaiduNewAdUtil() {

    }

    /**
     * The null check is repeated inside the lock so two threads that both see null still create
     * only one instance.
     */
    public static BaiduNewAdUtil getInstance() {
        if (instance == null) {
            synchronized (BaiduNewAdUtil.class) {
                if (instance == null) {
                    instance = new BaiduNewAdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Empties both slot lists; destroyCurrent calls it after the base cleanup. An exception in the
     * first loop is printed and does not stop nativeList from being cleared.
     */
    private void destroyAllAd() {
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map<Object, Object> baiduTemplate = list.get(i);
                    baiduTemplate.get(NATIVE_KEY);
                }
                list.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (nativeList != null) {
            nativeList.clear();
        }
    }

    /**
     * Removes the first nativeList entry whose INDEX_KEY equals index and stops there, so the loop
     * never continues over shifted positions. Each entry must carry INDEX_KEY, as the ones added
     * in onNativeLoad do, since the cast unboxes it.
     */
    private void destroyAd(int index) {
        if (nativeList != null) {
            for (int i = 0; i < nativeList.size(); i++) {
                Map<Object, Object> baiduTemplate = nativeList.get(i);
                if (baiduTemplate != null) {
                    int indexKey = (int) baiduTemplate.get(INDEX_KEY);
                    if (indexKey == index) {
                        nativeList.remove(i);
                        break;
                    }
                }
            }
        }
    }

    /**
     * The callback is told about the destroyed template slot before the list is searched. Only the
     * first entry for the slot that also has a NATIVE_KEY value is removed.
     */
    private void destroyTemplateAd(int index, AdLoadSuccessCallback adLoadSuccessCallback) {
        if (adLoadSuccessCallback != null) {
            adLoadSuccessCallback.onCommonTemplateDestory(index, AdConstants.ExternalAdsCategory.BAIDU.getAdType());
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<Object, Object> baiduTemplate = list.get(i);
                if (baiduTemplate != null) {
                    int indexKey = (int) baiduTemplate.get(INDEX_KEY);
                    if (baiduTemplate.get(NATIVE_KEY) != null && indexKey == index) {
                        list.remove(i);
                        break;
                    }
                }

            }
        }
    }

    /**
     * Lets outside code report a native failure knowing only the slot index. The callback and
     * config are taken from the nativeList entry stored when that slot last loaded. Example: if
     * slot 1 loaded earlier, its own callback and config are used; if slot 2 never loaded, an
     * empty SdkConfigBean and a null callback are passed, so the next-ad branch of the failure
     * handler does nothing.
     */
    public void baiduNativeFialed(Activity activity, int index, int errorCode) {
        AdLoadSuccessCallback adLoadSuccessCallback = null;
        SdkConfigBean sdkConfigBean = new SdkConfigBean();
        if (nativeList != null) {
            for (int i = 0; i < nativeList.size(); i++) {
                Map<Object, Object> baiduTemplate = nativeList.get(i);
                if (baiduTemplate != null) {
                    int indexKey = (int) baiduTemplate.get(INDEX_KEY);
                    if (indexKey == index) {
                        adLoadSuccessCallback = (AdLoadSuccessCallback) baiduTemplate.get(CALLBACK_KEY);
                        sdkConfigBean = (SdkConfigBean) baiduTemplate.get(PARAM_KEY);
                        // Returning here keeps the failure from being reported a second time by
                        // the fallback call below.
                        baiduNativeFailed(activity, sdkConfigBean, index, adLoadSuccessCallback, "UNKNOWN", errorCode);
                        return;
                    }
                }
            }
        }
        baiduNativeFailed(activity, sdkConfigBean, index, adLoadSuccessCallback, "UNKNOWN", errorCode);
    }

    /**
     * Needs both the app sid and the ads id. Otherwise it moves the slot straight to the next ad
     * without any failure report.
     */
    private void addBaiduNative(Activity mActivity, SdkConfigBean baiduModule,
                                int index, AdLoadSuccessCallback adLoadSuccessCallback) {
        String sdkId = baiduModule.getSdk_id();
        String adsId = baiduModule.getAds_id();
        if (!TextUtils.isEmpty(sdkId) && !TextUtils.isEmpty(adsId)) {
            int videoId = baiduModule.getVideoId();
            String videoName = baiduModule.getVideoName();
            String album_name = baiduModule.getAlbumName();

            // Config times are in seconds and the base timers take milliseconds, so a refresh_time
            // of 30 becomes 30000.
            setRefreshTime(index, baiduModule.getRefresh_time() * 1000L);
            setFailedTime(index, baiduModule.getN() * 1000L);

            TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("baidu.element.ad", ".ready", index));
            // The reported position counts from one, so slot index 0 is reported as "vb1".
            StaticsEventUtil.statisAdActionInfo(baiduModule.getReportId(), StatisBusiness.AdType.bde, "vb" + (index + 1), StatisBusiness.Event.q, StatisBusiness.Action.q, baiduModule.getReportWH());
            AppActivity.setActionBarColorTheme(ActionBarColorTheme.ACTION_BAR_COFFEE_THEME);
            // A new manager is built for every request, so answers from an older request for the
            // same slot come through their own listener and their own finished flag.
            BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(mActivity, adsId);
            // Set once this request has reported a result, by the timeout or by the SDK.
            final AtomicBoolean finished = new AtomicBoolean(false);
            mBaiduNativeManager.setAppSid(sdkId);
            RequestParameters requestParameters = new RequestParameters.Builder()
                    .downloadAppConfirmPolicy(1)
                    //以下管理信息有助于您获得更精准的广告定向
                    .addExtra("sex", "0")
                    .addExtra("fav_book", album_name)
                    .addExtra("page_title", videoName)
                    .addExtra("page_content_id", String.valueOf(videoId))
                    .addExtra("page_content_category", "综合")
                    .addExtra("page_content_label", BaiduKeywordManager.keyword)
                    .build();
            // The request is started before the timeout timer. If the SDK answers first, the flag
            // is already set and the timer's later load() reports nothing.
            mBaiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
                @Override
                public void onNativeLoad(List<NativeResponse> list) {
                    // compareAndSet lets only the first of the SDK callbacks and the timeout
                    // report a result for this request; any later one returns here.
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }

                    // Any answer from the SDK stops the timeout first, so the timer cannot also
                    // report a failure for this request. A null or empty list is handled as a
                    // failed load with code -1.
                    cancelAdTimeoutTimer(index);

                    // Only the first response is shown. Example: with three responses the success
                    // log records 3 and showAd gets list.get(0).
                    if (list != null && list.size() > 0) {
                        resetFailedCount(index);
                        requestSuccessLog(index, baiduModule.getAds_id(), list.size());
                        showAd(mActivity, baiduModule, index, list.get(0), adLoadSuccessCallback);
                        //销毁广告
                        destroyAd(index);

                        Map<Object, Object> baiduTemplate = new HashMap<>();
                        baiduTemplate.put(INDEX_KEY, index);
                        baiduTemplate.put(CALLBACK_KEY, adLoadSuccessCallback);
                        baiduTemplate.put(PARAM_KEY, baiduModule);

                        nativeList.add(baiduTemplate);

                    } else {
                        baiduNativeFailed(mActivity, baiduModule, index, adLoadSuccessCallback, "UNKNOWN", -1);
                    }
                }

                @Override
                public void onNativeFail(int errorCode, String i, NativeResponse nativeResponse) {
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }
                    cancelAdTimeoutTimer(index);
                    baiduNativeFailed(mActivity, baiduModule, index, adLoadSuccessCallback, i, errorCode);
                }

                @Override
                public void onNoAd(int errorCode, String i, NativeResponse nativeResponse) {
                    if (!finished.compareAndSet(false, true)) {
                        return;
                    }
                    cancelAdTimeoutTimer(index);
                    baiduNativeFailed(mActivity, baiduModule, index, adLoadSuccessCallback, i, errorCode);
                }

                @Override
                public void onLpClosed() {
                }

                @Override
                public void onVideoDownloadSuccess() {
                }

                @Override
                public void onVideoDownloadFailed() {
                }
            });

            // When the timer fires before any SDK answer, the request counts as failed with code
            // -1. After an SDK answer the flag blocks this report.
            startTimeoutTimer(mActivity, index, new LoadAdInterface() {
                @Override
                public void load() {
                    if (finished.compareAndSet(false, true)) {
                        baiduNativeFailed(mActivity, baiduModule, index, adLoadSuccessCallback, "UNKNOWN", -1);
                    }
                }
            });
            //销毁广告
            destroyAd(index);
        } else {

            // Missing ids skip the slot through nextAd with the config's counter key.
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, baiduModule.getCounter_key());
            }
        }
    }

    /**
     * Follows the same setup as the native path: timers from config seconds, then ready tracking
     * and reporting under the template ad type.
     */
    private void addBaiduTemplateAd(Activity mActivity, SdkConfigBean baiduModule,
                                    int index, AdLoadSuccessCallback adLoadSuccessCallback) {
        // Only the ads id is checked here. An empty one moves to the next ad with no failure
        // report.
        if (TextUtils.isEmpty(baiduModule.getAds_id())) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, baiduModule.getCounter_key());
            }
            return;
        }

        setRefreshTime(index, baiduModule.getRefresh_time() * 1000L);
        setFailedTime(index, baiduModule.getN() * 1000L);

        String reportId = baiduModule.getReportId();

        AppActivity.setActionBarColorTheme(ActionBarColorTheme.ACTION_BAR_COFFEE_THEME);

        AdResultBean adResultBean = new AdResultBean();
        adResultBean.setBannerId(baiduModule.getAds_id());
        adResultBean.setSdk_type(baiduModule.getSdk_type());
        adResultBean.setSdk_style(baiduModule.getSdk_style());
        adResultBean.setBrand_tag(baiduModule.getBrand_tag());
        adResultBean.setClose_botton(baiduModule.getClose_botton());
        adResultBean.setShow_tag(baiduModule.getShow_tag());
        adResultBean.setInterval_time(baiduModule.getInterval_time());
        adResultBean.setReportWH(baiduModule.getReportWH());
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("baidu.native.template.ad", ".ready", index));
        // The same "vb" plus one-based position is used as on the native path.
        StaticsEventUtil.statisAdActionInfo(baiduModule.getReportId(), StatisBusiness.AdType.bdt, "vb" + (index + 1), StatisBusiness.Event.q, StatisBusiness.Action.q, baiduModule.getReportWH());
        // Template ads are not available, so this slot always falls through to the failure path
        baiduTemplateFailed(mActivity, baiduModule, index, adLoadSuccessCallback, "sdk_api_unavailable");
    }


    /**
     * The tracking event swaps an empty reason for "UNKNOWN", while failReport and onAdFail get
     * the raw reason and the code as a string. onAdFail decides through the callback whether the
     * slot retries or moves on.
     */
    private void baiduNativeFailed(Activity mActivity, SdkConfigBean baiduModule, int index, AdLoadSuccessCallback adLoadSuccessCallback, String s, int errorCode) {
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("baidu.element.ad", ".fail", index), TextUtils.isEmpty(s) ? "UNKNOWN" : s, errorCode);
        failReport(index, baiduModule, errorCode + "", s, baiduModule.getReportId(), StatisBusiness.AdType.bde, baiduModule.getReportWH(), "video.player");
        onAdFail(mActivity, baiduModule, index, s, errorCode + "", new com.lorvevia.ergedd.base.AdErrorCallback() {
            // Retry drops the slot's entry and calls addBaiduNative again with the same config and
            // callback, which starts a fresh request, flag and timeout.
            @Override
            public void onRetry() {
                //销毁广告
                destroyAd(index);
                addBaiduNative(mActivity, baiduModule, index, adLoadSuccessCallback);
            }

            @Override
            public void onNextAd() {
                // With a null callback, as from the baiduNativeFialed fallback, nothing happens
                // here and the slot's entry stays.
                if (adLoadSuccessCallback != null) {
                    //销毁广告
                    destroyAd(index);
                    adLoadSuccessCallback.nextAd(index, baiduModule.getCounter_key());
                }
            }
        });
    }

    /**
     * Template failures carry no SDK code, so "UNKNOWN" is reported and -1 is tracked. Retry runs
     * addBaiduTemplateAd again, which reaches this method again.
     */
    private void baiduTemplateFailed(Activity mActivity, SdkConfigBean baiduModule, int index, AdLoadSuccessCallback adLoadSuccessCallback, String s) {
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("baidu.native.template.ad", ".fail", index), TextUtils.isEmpty(s) ? "UNKNOWN" : s, -1L);
        failReport(index, baiduModule, "UNKNOWN", s, baiduModule.getReportId(), StatisBusiness.AdType.bdt, baiduModule.getReportWH(), "video.player");
        onAdFail(mActivity, baiduModule, index, s, "UNKNOWN", new com.lorvevia.ergedd.base.AdErrorCallback() {
            @Override
            public void onRetry() {
                //销毁广告
                destroyTemplateAd(index, adLoadSuccessCallback);
                addBaiduTemplateAd(mActivity, baiduModule, index, adLoadSuccessCallback);
            }

            @Override
            public void onNextAd() {
                if (adLoadSuccessCallback != null) {
                    //销毁广告
                    destroyTemplateAd(index, adLoadSuccessCallback);
                    adLoadSuccessCallback.nextAd(index, baiduModule.getCounter_key());
                }
            }
        });
    }

    /**
     * Turns one native response into an AdResultBean, hands it to the slot callback, and starts
     * the display timer that later hands the slot back. The refresh and failed timers are set
     * again from the config before the null check.
     */
    private void showAd(Activity mActivity, SdkConfigBean baiduModule, int index, NativeResponse nativeResponse, AdLoadSuccessCallback adLoadSuccessCallback) {
        try {

            String imageUrl;
            setRefreshTime(index, baiduModule.getRefresh_time() * 1000L);
            setFailedTime(index, baiduModule.getN() * 1000L);
            // A null response is treated as a failed load with code -1 and sets nothing on the
            // slot.
            if (nativeResponse == null) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("baidu.element.ad", ".content.empty", index));

                baiduNativeFailed(mActivity, baiduModule, index, adLoadSuccessCallback, "UNKNOWN", -1);
                return;
            }
            // Set before the bean is built, so it stays set even if a later step throws.
            isShowingAd = true;
            //百度AD对象属性
            AdResultBean adResultBean = new AdResultBean();
            // Display fields come from the SDK response; the remaining fields are copied from the
            // slot config, as on the template path.
            imageUrl = nativeResponse.getImageUrl();
            adResultBean.setImage(imageUrl);
            //SDK提供的参数
            adResultBean.setTitle(nativeResponse.getTitle());
            adResultBean.setDesc(nativeResponse.getDesc());
            adResultBean.setBrandLogo(nativeResponse.getBaiduLogoUrl());
            adResultBean.setAdLogo(nativeResponse.getAdLogoUrl());
            adResultBean.setBannerId(baiduModule.getAds_id());
            adResultBean.setSdk_type(baiduModule.getSdk_type());
            adResultBean.setSdk_style(baiduModule.getSdk_style());
            adResultBean.setBrand_tag(baiduModule.getBrand_tag());
            adResultBean.setClose_botton(baiduModule.getClose_botton());
            adResultBean.setShow_tag(baiduModule.getShow_tag());
            adResultBean.setInterval_time(baiduModule.getInterval_time());
            adResultBean.setReportWH(baiduModule.getReportWH());


            // Show accounting and the hand-off both need a callback. Without one the bean is still
            // built and the display timer still starts.
            if (adLoadSuccessCallback != null) {
                onAdShow(mActivity, baiduModule.getCounter_key(), baiduModule.getTotal(), baiduModule.getAds_id(), baiduModule.getSdk_type());
                showSuccessLog(index, baiduModule.getAds_id());
                adLoadSuccessCallback.onCommonComplete(adResultBean, index, AdConstants.ExternalAdsCategory.BAIDU.getAdType(), nativeResponse, baiduModule.getReportId());
            }

            // When the display timer fires, the slot's entry is removed and the slot goes back to
            // the callback through firstAd with the index the timer passes in.
            startNativeTimer(index, new LoadAdTimeOutInterface() {
                @Override
                public void load(int index) {
                    TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("baidu.element.ad", ".switch", index));
                    if (adLoadSuccessCallback != null) {
                        //销毁广告
                        destroyAd(index);
                        adLoadSuccessCallback.firstAd(index);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Entry point for a banner slot. Display model "3" takes the template path and "2" the native
     * path. Any other value, null included since equals is called on the constant, moves the slot
     * to the next ad.
     */
    @Override
    public void addBannerAdSource(Activity mActivity, SdkConfigBean baiduModule, int index, AdLoadSuccessCallback adLoadSuccessCallback) {
        setmActivity(mActivity);

        String type = baiduModule.getDisplay_model();

        // The request is logged before routing, so it is logged even for slots that are skipped.
        startRequestLog(index, baiduModule.getAds_id());

        if ("3".equals(type)) {
            addBaiduTemplateAd(mActivity, baiduModule, index, adLoadSuccessCallback);
        } else if ("2".equals(type)) {
            addBaiduNative(mActivity, baiduModule, index, adLoadSuccessCallback);
        } else {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, baiduModule.getCounter_key());
            }
        }
    }

    private SplashAd splashAd;

    /**
     * Uses only the first config in the union. An empty or null list fails at once, with a report
     * id built from an empty ads id, such as "_88_5" for stuff id 88 and category 5.
     */
    @Override
    public void addSplashAd(Activity mActivity, UnionBean unionBean, View splashContentContainer, View bottomLayout, View skipView, int fetchDelay, SplashAdCallback splashAdCallback) {
        String material_id = unionBean.getStuff_id();
        int adsCateGory = unionBean.getAds_category();
        List<SdkConfigBean> baidu_modules = unionBean.getSdk_config();
        if (baidu_modules == null || baidu_modules.size() == 0) {
            TrackUtil.trackEvent("splash.test", "baidu.ad.fail", "UNKNOWN", 1L);
            failReport(0, new SdkConfigBean(), "UNKNOWN", "UNKNOWN", "_" + material_id + "_" + adsCateGory, StatisBusiness.AdType.bd, -1, "splash.test");
            splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.BAIDU.getAdType(), null, null);
            return;
        }
        SdkConfigBean baiduModule = baidu_modules.get(0);
        // A null first config leaves both ids empty, and the request still goes ahead with them.
        String sdkId = baiduModule != null ? baiduModule.getSdk_id() : "";
        String adsId = baiduModule != null ? baiduModule.getAds_id() : "";
        // Example: ads id "123", stuff id "88" and category 5 give "123_88_5".
        String reportId = adsId + "_" + material_id + "_" + adsCateGory;

        // Width is the shorter screen side and height the longer side less 100dp, so the size is
        // the same in either orientation. Example: on a 1080 by 2340 screen where 100dp is 300px,
        // the request asks for 1080 by 2040.
        int width = Math.min(DeviceUtils.getScreenWidth(mActivity), DeviceUtils.getScreenHeight(mActivity));
        int height = Math.max(DeviceUtils.getScreenWidth(mActivity), DeviceUtils.getScreenHeight(mActivity)) - Utility.dp2px(100);
        SplashInteractionListener listener = new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                // The listener reads the field, so it shows whatever SplashAd is stored when
                // loading ends; the field is set before load is called.
                if (splashAd != null) {
                    splashAd.show((ViewGroup) splashContentContainer);
                }
            }

            // Dismiss, landing-page close and skip all end the splash through onTimerOver.
            @Override
            public void onAdDismissed() {
                TrackUtil.trackEvent("splash.test", "baidu.ad.dismiss");
                splashAdCallback.onTimerOver(AdConstants.ExternalAdsCategory.BAIDU.getAdType());
            }

            @Override
            public void onAdFailed(String s) {
                TrackUtil.trackEvent("splash.test", "baidu.ad.fail", s, 1L);
                failReport(0, baiduModule, "UNKNOWN", s, reportId, StatisBusiness.AdType.bd, -1, "splash.test");
                splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.BAIDU.getAdType(), null, null);
            }

            @Override
            public void onAdPresent() {
                TrackUtil.trackEvent("splash.test", "baidu.ad.present");
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.bd, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.v, StatisBusiness.Action.v);
                splashAdCallback.onShow(AdConstants.ExternalAdsCategory.BAIDU.getAdType());
            }

            @Override
            public void onAdClick() {
                TrackUtil.trackEvent("splash.test", "baidu.ad.click");
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.bd, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.c, StatisBusiness.Action.c);
                splashAdCallback.onClick(AdConstants.ExternalAdsCategory.BAIDU.getAdType());
            }

            @Override
            public void onLpClosed() {
                TrackUtil.trackEvent("splash.test", "baidu.ad.lpClosed");
                splashAdCallback.onTimerOver(AdConstants.ExternalAdsCategory.BAIDU.getAdType());
            }

            @Override
            public void onAdCacheSuccess() {

            }

            @Override
            public void onAdCacheFailed() {

            }

            @Override
            public void onAdSkip() {
                TrackUtil.trackEvent("splash.test", "baidu.ad.skip");
                splashAdCallback.onTimerOver(AdConstants.ExternalAdsCategory.BAIDU.getAdType());
            }
        };

        TrackUtil.trackEvent("splash.test", "baidu.ad.ready");
        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.bd, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.q, StatisBusiness.Action.q);

        RequestParameters.Builder builder = new RequestParameters.Builder();
        builder.setWidth(width);
        builder.setHeight(height);

        // fetchDelay is sent as the timeout string as given. Zero or a negative value falls back
        // to "3000".
        if (fetchDelay > 0) {
            builder.addExtra("timeout", fetchDelay + "");
        } else {
            builder.addExtra("timeout", "3000");
        }
        builder.addExtra("fetchAd", "false");
        builder.addExtra("displayDownloadInfo", "true");
        builder.addExtra("use_dialog_frame", Utility.getDialogLimit(mActivity) ? "true" : "false");
        // 客户端识别点击区域开关
        try {
            builder.addExtra("KEY_LIMIT_REGION_CLICK", Utility.getClickAreaLimit(mActivity) ? "true" : "false");
        } catch (Throwable t) {

        }
        RequestParameters mAdSlot = builder.build();

        // Each call replaces the stored SplashAd, so getSplashAd returns the one from the latest
        // call.
        splashAd = new SplashAd(mActivity, adsId, mAdSlot, listener);
        splashAd.setAppSid(sdkId);

        splashAd.load();
    }

    /**
     * Runs the base cleanup first, then empties both slot lists.
     */
    @Override
    public void destroyCurrent() {
        super.destroyCurrent();
        destroyAllAd();
    }

    /**
     * Feed request with fixed page details and no timeout, slot bookkeeping or retry. An empty ads
     * id returns without a callback. The callback hears only success, with the full response list,
     * while failures are only tracked under the given event name.
     */
    public void getBaiduNativeAd(Activity activity, String appSid, String adsId, String pv, NativeAdCallback nativeAdCallback) {
        if (TextUtils.isEmpty(adsId)){
            return;
        }
        TrackUtil.trackEvent(pv, "baidu.ad.ready");
        AppActivity.setActionBarColorTheme(ActionBarColorTheme.ACTION_BAR_COFFEE_THEME);
        BaiduNativeManager mBaiduNativeManager = new BaiduNativeManager(activity, adsId);
        mBaiduNativeManager.setAppSid(appSid);
        RequestParameters requestParameters = new RequestParameters.Builder()
                .downloadAppConfirmPolicy(1)
                .addExtra("sex", "0")
                .addExtra("fav_book", "儿歌大全")
                .addExtra("page_title", "儿歌大全")
                .addExtra("page_content_id", "10020210425")
                .addExtra("page_content_category", "综合")
                .addExtra("page_content_label", BaiduKeywordManager.keyword)
                .build();
        mBaiduNativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                if (list != null && list.size() > 0) {
                    TrackUtil.trackEvent(pv, "baidu.ad.show");
                    if (nativeAdCallback != null) {
                        nativeAdCallback.onSuccess(list);
                    }
                }
            }

            @Override
            public void onNativeFail(int errorCode, String i, NativeResponse nativeResponse) {
                TrackUtil.trackEvent(pv, "baidu.ad.fail");
            }

            @Override
            public void onNoAd(int errorCode, String i, NativeResponse nativeResponse) {
                TrackUtil.trackEvent(pv, "baidu.ad.fail");
            }

            @Override
            public void onLpClosed() {

            }

            @Override
            public void onVideoDownloadSuccess() {

            }

            @Override
            public void onVideoDownloadFailed() {

            }
        });
    }

    /**
     * Chooses one of two stored settings depending on whether the mode is enabled. Only the exact
     * value "1" gives true, so null or any other value gives false.
     */
    public boolean getDianJingLimit(Activity activity) {
        String dianping;
        if (AppContextHolder.isModeEnabled()) {
            dianping = AppSettings.getInstance(activity)
                    .isDianJingLimit();
        } else {
            dianping = AppSettings.getInstance(activity)
                    .getDianJingLimitValue();
        }
        return "1".equals(dianping);
    }

    public SplashAd getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(SplashAd splashAd) {
        this.splashAd = splashAd;
    }

    public interface NativeAdCallback {
        void onSuccess(List<NativeResponse> list);
    }

    /**
     * Every field falls back to null, or false for the volume flag, when the model is null, and an
     * empty report id becomes "unknown". The values are copied into final locals because reportId
     * is reassigned, and the anonymous listener can only capture effectively final variables.
     */
    public void registerEnterTransition(Activity mActivity, SplashFocusModel model) {
        String reportId = model != null ? model.reportId : null;
        String sdktypeSidAid = model != null ? model.sdktypeSidAid : null;
        String material_id = model != null ? model.stuff_id : null;
        String ads_id = model != null ? model.adId : null;
        boolean isAdVolume = model != null ? model.is_volume : false;
        if (TextUtils.isEmpty(reportId)) {
            reportId = "unknown";
        }
        String finalReportId = reportId;
        String finalSdktypeSidAid = sdktypeSidAid;
        String finalMaterial_id = material_id;
        String finalAds_id = ads_id;
        SplashAd.registerEnterTransition(mActivity, 15, 95, new SplashAd.SplashFocusAdListener() {
            @Override
            public void onAdClick() {
                TrackUtil.trackEvent("splash.test", "baidu.ad.click");
                StaticsEventUtil.statisAdActionInfo(finalReportId, StatisBusiness.AdType.bd, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.c, StatisBusiness.Action.c);
                // A click with a non-empty sdk type id saves the date of the last report time,
                // formatted as yyyyMMdd, under that id. A stored time of zero skips the save.
                if (!TextUtils.isEmpty(finalSdktypeSidAid)) {
                    try {
                        long lastReportTime = AppSettings.getInstance(AppContextHolder.getContext()).getLastReportTime();
                        if (lastReportTime != 0) {
                            String date = TimeUtils.formatBySecond(lastReportTime, "yyyyMMdd");
                            AppSettings.getInstance(AppContextHolder.getContext()).saveReportDate(date, finalSdktypeSidAid);
                        }
                    } catch (Exception e) {
                    }
                }
                // The volume click is reported only when the model flagged the ad as volume, using
                // the stuff id and ad id copied above.
                if (isAdVolume) {
                    AdsModel.getInstance().reportAdsVolumeClick(finalMaterial_id, finalAds_id);
                }
            }

            @Override
            public void onLpClosed() {
                TrackUtil.trackEvent("splash.test", "baidu.ad.lpClosed");
            }

            @Override
            public void onAdIconShow() {
            }

            @Override
            public void onAdClose() {
                TrackUtil.trackEvent("splash.test", "baidu.ad.lpClosed");
            }
        });

    }
}
