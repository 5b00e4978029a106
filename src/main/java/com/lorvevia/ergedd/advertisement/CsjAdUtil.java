/*
 * Requests, shows and tracks ads from the TTAdSdk library for three placements: banner slots, a
 * feed ad shown as a single image, and a splash screen. Each load builds an AdSlot, logs a request
 * event, and calls the SDK loader. A result is either handed to the caller's callback or sent down
 * a failure path, where onAdFail chooses between retrying the same config and moving to the next
 * source for that slot. Loaded template banners are kept in the shared list, keyed by slot index,
 * so a reload or destroyCurrent can destroy them and download listeners can keep a per-slot flag.
 * Callers reach one shared instance through getInstance.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.MainThread;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTImage;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorvevia.ergedd.base.AdErrorCallback;
import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.FeedAdCallback;
import com.lorvevia.ergedd.base.LoadAdInterface;
import com.lorvevia.ergedd.base.LoadAdTimeOutInterface;
import com.lorvevia.ergedd.base.SplashAdCallback;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.SdkInitManagerUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import sdk.AdSdkManager;

public class CsjAdUtil extends BaseAdUtil implements AdInterface {
    /**
     * Splash load timeout in milliseconds, passed to loadSplashAd. It is static, so a positive
     * timeout given to addSplashAd replaces it for that call and every later one. Zero or a
     * negative value keeps whatever was set before, which is 3000 at start.
     */
    private static int AD_TIME_OUT = 3000;
    /**
     * Lazily created shared instance, returned by getInstance.
     */
    private static CsjAdUtil instance;
    /**
     * Holds one map per loaded template ad. INDEX_KEY holds the slot index as an Integer,
     * NATIVE_KEY the TTNativeExpressAd, and DOWNLOAD_KEY a Boolean download-in-progress flag.
     * Entries are added only in onNativeExpressAdLoad and removed by destroyAd or destroyAllAd.
     */
    private List<Map<Object, Object>> list = new ArrayList<>();
    /**
     * Keys for the maps in list; the same three keys are read back by destroyAd and the
     * download-status helpers.
     */
    private String INDEX_KEY = "index_key";
    private String NATIVE_KEY = "native_key";
    private String DOWNLOAD_KEY = "download_key";

    /**
     * Double-checked locking. The outer null test skips the lock once the instance exists. The
     * inner test stops two threads that both passed the outer test from each creating an instance.
     */
    public static CsjAdUtil getInstance() {
        if (instance == null) {
            synchronized (CsjAdUtil.class) {
                if (instance == null) {
                    instance = new CsjAdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Entry point for one banner slot. If the SDK cannot be initialized, it logs the display model
     * and ads id and asks the callback to move on to the next source for this index. Otherwise
     * display_model picks the loader: "3" for a template ad, "2" for a self-rendered native ad.
     * Any other value, including null, skips to the next source.
     */
    @Override
    public void addBannerAdSource(Activity mActivity, SdkConfigBean sdkConfigBean, int index, AdLoadSuccessCallback
            adLoadSuccessCallback) {
        setmActivity(mActivity);
        // checkCSJInitStatus may try to initialize the SDK once before answering, so a slot only
        // fails here when that attempt also leaves it uninitialized.
        if (!checkCSJInitStatus(mActivity)) {
            TrackUtil.trackEvent("video.player", "csj.ad.init.fail", sdkConfigBean != null ?
                    sdkConfigBean.getDisplay_model() : "UNKNOWN", sdkConfigBean != null ? sdkConfigBean
                    .getAds_id() : "-1");
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
            return;
        }
        String display_model = sdkConfigBean.getDisplay_model();
        // The request log is written only after the init check passes, so slots that skip for init
        // failure never log a request.
        startRequestLog(index, sdkConfigBean.getAds_id());
        // The literal is the receiver of equals, so a null display_model is safe here and falls
        // through to the else branch.
        if ("3".equals(display_model)) {
            addCsjNativeTemplateAd(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
        } else if ("2".equals(display_model)) {
            addCsjNativeAd(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
        } else {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
        }
    }

    /**
     * Loads one express (template) banner for the slot. The ad's view only reaches the caller in
     * onRenderSuccess, inside bindAdListener. An empty ads id skips straight to the next source
     * without any SDK request.
     */
    private void addCsjNativeTemplateAd(final Activity mActivity, final SdkConfigBean sdkConfigBean,
            final int index, final AdLoadSuccessCallback adLoadSuccessCallback) {
        final String bannerId = sdkConfigBean.getAds_id();//广告ID
        if (TextUtils.isEmpty(bannerId)) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
            return;
        }
        // refresh_time and n are configured in seconds and stored as milliseconds in long
        // arithmetic; for example, a refresh_time of 30 becomes 30000.
        setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
        setFailedTime(index, sdkConfigBean.getN() * 1000L);
        final String reportId = sdkConfigBean.getReportId();
        TTAdNative mTTAdNative = AdSdkManager.getInstance().createAdNative(mActivity);
        // The express view size is the configured pixel width and height converted to dp, as
        // setExpressViewAcceptedSize expects.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(bannerId)
                .setSupportDeepLink(true)
                .setAdCount(getRequestCount(sdkConfigBean))
                .setExpressViewAcceptedSize(Utility.px2dp(sdkConfigBean.getWidth()), Utility.px2dp(sdkConfigBean
                        .getHeight()))    //期望个性化模板广告view的size,单位dp
                .build();
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad", ".ready", index));
        // Request ("q") statistic. The position label is "vb" plus the index plus one, so slot 0
        // reports as vb1.
        StaticsEventUtil.statisAdActionInfo(sdkConfigBean.getReportId(), StatisBusiness.AdType.csjt, "vb" +
                        (index + 1),
                StatisBusiness.Event.q, StatisBusiness.Action.q, sdkConfigBean.getReportWH());
        //加载广告
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String s) {
                csjNativeTemplateFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, s, i);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The failure count is reset before the list is checked, so an empty answer still
                // resets it before taking the failure path with code -1.
                resetFailedCount(index);
                if (ads == null || ads.isEmpty() || ads.get(0) == null) {
                    csjNativeTemplateFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "UNKNOWN", -1);
                } else {
                    // Only the first returned ad is used, even when getRequestCount asked for
                    // more; requestSuccessLog still receives the full count.
                    isShowingAd = true;
                    requestSuccessLog(index, bannerId, ads.size());
                    TTNativeExpressAd ad = ads.get(0);
                    // 40 * 1000 sets a 40000 ms carousel interval for this ad.
                    ad.setSlideIntervalTime(40 * 1000);//设置轮播间隔 ms,不调用则不进行轮播展示
                    // Listeners are attached before render() so that the render callbacks reach
                    // them.
                    bindAdListener(mActivity, sdkConfigBean, ad, index, adLoadSuccessCallback, reportId,
                            sdkConfigBean.getInterval_time());

                    ad.render();
                    // Runs after render() but before the new map is added. The search therefore
                    // finds only the previous ad stored for this index, destroys it and tells the
                    // callback to drop its view. This keeps at most one stored ad per slot after
                    // each successful load.
                    destroyAd(index, adLoadSuccessCallback);
                    Map<Object, Object> map = new HashMap<>();
                    map.put(INDEX_KEY, index);
                    map.put(NATIVE_KEY, ad);
                    // The download flag starts false; the download listener in bindAdListener
                    // flips it.
                    map.put(DOWNLOAD_KEY, false);
                    list.add(map);
                }
            }
        });
    }

    /**
     * 绑定view交互
     *
     * @param ad
     * @param reportId
     */
    private void bindAdListener(final Activity mActivity, final SdkConfigBean sdkConfigBean, TTNativeExpressAd ad,
            final int index, final AdLoadSuccessCallback
            adLoadSuccessCallback, final String reportId, long interval_time) {

        // A single AdResultBean carries the slot's config fields and is shared by the click and
        // exposure callbacks below. Image, title and description are left unset for template ads,
        // and the logos are blank.
        final AdResultBean adResultBean = new AdResultBean();
        adResultBean.setBrandLogo("");
        adResultBean.setAdLogo("");
        adResultBean.setInterval_time(sdkConfigBean.getInterval_time());
        adResultBean.setBannerId(sdkConfigBean.getAds_id());
        adResultBean.setSdk_type(sdkConfigBean.getSdk_type());
        adResultBean.setSdk_style(sdkConfigBean.getSdk_style());
        adResultBean.setBrand_tag(sdkConfigBean.getBrand_tag());
        adResultBean.setClose_botton(sdkConfigBean.getClose_botton());
        adResultBean.setShow_tag(sdkConfigBean.getShow_tag());
        adResultBean.setInterval_time(sdkConfigBean.getInterval_time());
        adResultBean.setReportWH(sdkConfigBean.getReportWH());
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                // A click is tracked and forwarded to adClickListener, when one is set, with the
                // click event and action codes and the shared result bean.
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                        ".click", index));
                if (adClickListener != null) {
                    adClickListener.onAdClick(reportId, StatisBusiness.AdType.csjt, "vb" + (index + 1),
                            StatisBusiness.Event.c, StatisBusiness.Action.c, adResultBean);
                }

            }

            @Override
            public void onAdShow(View view, int type) {
                // Qualified with CsjAdUtil.this because the listener's own onAdShow hides the
                // outer method of the same name. Without the qualifier the call would not resolve
                // to the counting method.
                CsjAdUtil.this.onAdShow(mActivity, sdkConfigBean.getCounter_key(), sdkConfigBean.getTotal(),
                        sdkConfigBean.getAds_id(), sdkConfigBean.getSdk_type());
                showSuccessLog(index, sdkConfigBean.getAds_id());
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                        ".show", index));
                // Exposure ("v") statistic; adExposureListener is passed to the statistics call
                // and is also notified directly just below.
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csjt, "vb" + (index + 1),
                        StatisBusiness.Event.v, StatisBusiness.Action.v, sdkConfigBean.getReportWH(), adExposureListener);
                if (adExposureListener != null) {
                    adExposureListener.onAdExposure(reportId, StatisBusiness.AdType.csjt, "vb" + (index + 1),
                            StatisBusiness.Event.v, StatisBusiness.Action.v,
                            adResultBean);
                }
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // A render failure is only tracked. Neither the callback nor the failure path is
                // told, so the slot gets no view and no move to the next source from here.
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                        ".render.fail", index), msg, code);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                        ".render.success", index));
                // Only a successful render hands the rendered view to the callback, together with
                // the ad type, interval_time and close-button setting.
                if (adLoadSuccessCallback != null) {
                    adLoadSuccessCallback.onCommonTemplateComplete(view, index, AdConstants
                                    .ExternalAdsCategory.CSJ.getAdType(), interval_time,
                            sdkConfigBean.getClose_botton());
                }
            }
        });
        //可选，下载监听设置
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            // Ads whose interaction type is not download get no download listener, so their
            // DOWNLOAD_KEY flag stays false.
            return;
        }
        // The download listener reports download progress per slot. The stored flag makes the
        // "downloading" event fire once per download run rather than on every progress callback.
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                        ".click.download", index));
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // onDownloadActive is called again as progress moves, so only the first call after
                // the flag was false logs and sets it.
                if (!getDownloadStatus(index)) {
                    setDownloadStatus(index, true);
                    TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                            ".downloading", index));
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                        ".download.pause", index));
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                // Resetting the flag on failure lets a later restart log "downloading" again.
                setDownloadStatus(index, false);
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                        ".download.fail", index));
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                // Resetting the flag on finish works the same way, so the next download of this
                // slot is logged afresh.
                setDownloadStatus(index, false);
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                        ".download.finished", index));
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                // The install event carries the file and app names as its label, with -1 as its
                // value.
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                        ".installed", index), "fileName:" + fileName +
                        ",appName:" + appName, -1L);
            }
        });
    }

    /**
     * Loads one self-rendered native banner with a 96 by 48 dp image, converted to pixels. Each
     * call, including each retry from csjNativeFailed, gets its own finished flag and timeout
     * timer. Because of this, a retry cannot be cut short by the flag of the request it replaces.
     */
    private void addCsjNativeAd(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final
    AdLoadSuccessCallback adLoadSuccessCallback) {
        String ads_id = sdkConfigBean.getAds_id();
        if (TextUtils.isEmpty(ads_id)) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
            return;
        }
        TTAdNative mTTAdNative = AdSdkManager.getInstance().createAdNative(mActivity);
        setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
        setFailedTime(index, sdkConfigBean.getN() * 1000L);
        //需要的广告图片尺寸
        AdSlot adSlot =
                new AdSlot.Builder()
                        .setCodeId(ads_id)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(Utility.dp2px(mActivity, 96), Utility.dp2px(mActivity, 48))
                        .setNativeAdType(AdSlot.TYPE_BANNER)
                        .setAdCount(getRequestCount(sdkConfigBean))
                        .build();
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.ad", ".ready", index));
        StaticsEventUtil.statisAdActionInfo(sdkConfigBean.getReportId(), StatisBusiness.AdType.csjn, "vb" + (index + 1),
                StatisBusiness.Event.q, StatisBusiness.Action.q, sdkConfigBean.getReportWH());
        // The timer is started before loadNativeAd. Both SDK callbacks cancel it first, so a late
        // timer does not report a second failure for the same request. On timeout, the failure
        // path runs with code -1 and an empty message.
        // Set once this request has reported a result, by the timeout or by the SDK.
        final AtomicBoolean finished = new AtomicBoolean(false);
        startTimeoutTimer(mActivity, index, new LoadAdInterface() {
            @Override
            public void load() {
                // Whichever of the timer, onError or onNativeAdLoad first switches the flag from
                // false to true is the only one that acts. If the SDK answers first and the timer
                // still fires, this switch fails and nothing is reported.
                if (finished.compareAndSet(false, true)) {
                    csjNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
                }
            }
        });
        mTTAdNative.loadNativeAd(adSlot, new TTAdNative.NativeAdListener() {
            @Override
            public void onError(int i, String s) {
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                // Each SDK callback cancels the timer only after it has claimed the flag, so a
                // callback that lost the race leaves the timer alone.
                cancelAdTimeoutTimer(index);
                csjNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, s, i);
            }

            @Override
            public void onNativeAdLoad(List<TTNativeAd> list) {
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                cancelAdTimeoutTimer(index);
                // A null or empty list is handled as a failed load with code -1.
                if (list != null && list.size() > 0) {
                    // The failure count is reset only for a non-empty result here, unlike the
                    // template path, which resets it before checking.
                    resetFailedCount(index);
                    // showAd runs before the success log, so the show is counted and handed off
                    // before the request success is recorded.
                    showAd(mActivity, sdkConfigBean, index, list.get(0), adLoadSuccessCallback);
                    requestSuccessLog(index, sdkConfigBean.getAds_id(), list.size());
                } else {
                    csjNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "UNKNOWN", -1);
                }
            }
        });
    }

    /**
     * Turns a loaded native ad into an AdResultBean for the caller, counts the show, and starts
     * the native timer that later asks the callback to switch. Refresh and failed times are set
     * again from the config. Any exception in this block is printed rather than propagated, so the
     * load callback that called it still returns normally.
     */
    private void showAd(Activity mActivity, SdkConfigBean sdkConfigBean, final int index, TTNativeAd ad, final
    AdLoadSuccessCallback adLoadSuccessCallback) {
        try {
            setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
            setFailedTime(index, sdkConfigBean.getN() * 1000L);
            // A successful request with a null ad goes through the same failure path as an SDK
            // error, with code -1 and an empty message.
            if (ad == null) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.ad",
                        ".content.empty", index));
                //请求成功但广告为空
                csjNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
                return;
            }
            String imageurl = "";
            String title = "";
            String description = "";
            if (ad != null) {
                List<TTImage> imageList = ad.getImageList();
                // Only the first image is used; with no usable image the URL stays an empty
                // string.
                if (imageList != null && imageList.size() > 0 && imageList.get(0) != null) {
                    imageurl = imageList.get(0).getImageUrl();
                }
                title = ad.getTitle();
                description = ad.getDescription();
            }
            // Marked as showing before the callback runs, so anything checking isShowingAd during
            // the callback already sees true.
            isShowingAd = true;
            AdResultBean adResultBean = new AdResultBean();
            adResultBean.setImage(imageurl);
            adResultBean.setTitle(title);
            adResultBean.setDesc(description);
            adResultBean.setBrandLogo("");
            adResultBean.setAdLogo("");
            adResultBean.setInterval_time(sdkConfigBean.getInterval_time());
            adResultBean.setBannerId(sdkConfigBean.getAds_id());
            adResultBean.setSdk_type(sdkConfigBean.getSdk_type());
            adResultBean.setSdk_style(sdkConfigBean.getSdk_style());
            adResultBean.setBrand_tag(sdkConfigBean.getBrand_tag());
            adResultBean.setClose_botton(sdkConfigBean.getClose_botton());
            adResultBean.setShow_tag(sdkConfigBean.getShow_tag());
            adResultBean.setInterval_time(sdkConfigBean.getInterval_time());
            adResultBean.setReportWH(sdkConfigBean.getReportWH());
            // The show is counted, and the bean delivered, only when a callback exists; the count
            // happens at hand-off, not from an SDK impression event.
            if (adLoadSuccessCallback != null) {
                onAdShow(mActivity, sdkConfigBean.getCounter_key(), sdkConfigBean.getTotal(), sdkConfigBean
                        .getAds_id(), sdkConfigBean.getSdk_type());
                showSuccessLog(index, sdkConfigBean.getAds_id());
                adLoadSuccessCallback.onCommonComplete(adResultBean, index,
                        AdConstants.ExternalAdsCategory.CSJ.getAdType(), ad, sdkConfigBean.getReportId());
            }
            // The timer is started even without a callback. When it fires it tracks ".switch" and
            // calls firstAd with the index the timer supplies.
            startNativeTimer(index, new LoadAdTimeOutInterface() {
                @Override
                public void load(int index) {
                    TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.ad",
                            ".switch", index));
                    if (adLoadSuccessCallback != null) {
                        adLoadSuccessCallback.firstAd(index);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reports a native banner failure in two places. The tracking event replaces an empty message
     * with "UNKNOWN", while failReport gets the raw message. The code is sent as text, so -1
     * becomes "-1". onAdFail then picks onRetry, which reloads the same config into the same
     * index, or onNextAd.
     */
    private void csjNativeFailed(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index,
            final AdLoadSuccessCallback adLoadSuccessCallback, String msg, int code) {
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.ad",
                ".fail", index), TextUtils.isEmpty(msg) ? "UNKNOWN" : msg, code);
        failReport(index, sdkConfigBean, code + "", msg, sdkConfigBean.getReportId(), StatisBusiness.AdType.csjn,
                sdkConfigBean.getReportWH(), "video.player");
        onAdFail(mActivity, sdkConfigBean, index, msg, code + "", new AdErrorCallback() {
            @Override
            public void onRetry() {
                addCsjNativeAd(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
            }

            @Override
            public void onNextAd() {
                if (adLoadSuccessCallback != null) {
                    adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
                }
            }
        });
    }

    /**
     * Works like csjNativeFailed for template banners. It also destroys the ad stored for the slot
     * before a retry or a move to the next source, so the old view and SDK ad are released first.
     */
    private void csjNativeTemplateFailed(final Activity mActivity, final SdkConfigBean sdkConfigBean,
            final int index,
            final AdLoadSuccessCallback adLoadSuccessCallback, String msg, int code) {
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("csj.native.template.ad",
                ".fail", index), TextUtils.isEmpty(msg) ? "UNKNOWN" : msg,
                code);
        failReport(index, sdkConfigBean, code + "", msg, sdkConfigBean.getReportId(), StatisBusiness.AdType.csjt,
                sdkConfigBean.getReportWH(), "video.player");
        onAdFail(mActivity, sdkConfigBean, index, msg, code + "", new AdErrorCallback() {
            @Override
            public void onRetry() {
                destroyAd(index, adLoadSuccessCallback);
                addCsjNativeTemplateAd(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
            }

            @Override
            public void onNextAd() {
                if (adLoadSuccessCallback != null) {
                    // destroyAd runs here only when a callback exists; with a null callback the
                    // stored ad for this slot is kept.
                    destroyAd(index, adLoadSuccessCallback);
                    adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
                }
            }
        });
    }

    /**
     * 移除对应的广告
     *
     * @param index
     */
    private void destroyAd(int index, AdLoadSuccessCallback adLoadSuccessCallback) {
        if (adLoadSuccessCallback != null) {
            adLoadSuccessCallback.onCommonTemplateDestory(index, AdConstants.ExternalAdsCategory.CSJ.getAdType());
        }
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<Object, Object> objectObjectMap = list.get(i);
                if (objectObjectMap != null) {
                    // The cast unboxes the Integer stored by addCsjNativeTemplateAd; every map is
                    // built there with INDEX_KEY set.
                    int indexs = (int) objectObjectMap.get(INDEX_KEY);
                    if (indexs == index) {
                        Object o = objectObjectMap.get(NATIVE_KEY);
                        if (o != null) {
                            ((TTNativeExpressAd) o).destroy();
                            list.remove(i);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * 如果有就销毁所有广告
     */
    private void destroyAllAd() {
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Object o = list.get(i).get(NATIVE_KEY);
                    if (o != null) {
                        ((TTNativeExpressAd) o).destroy();
                    }
                }
                // The list is cleared only when every destroy has finished without throwing.
                list.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 修改状态
     *
     * @param index
     * @param b
     */
    private void setDownloadStatus(int index, boolean b) {
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map<Object, Object> objectObjectMap = list.get(i);
                    int indexs = (int) objectObjectMap.get(INDEX_KEY);
                    if (indexs == index) {
                        objectObjectMap.put(DOWNLOAD_KEY, b);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取状态
     *
     * @param index
     * @return
     */
    private boolean getDownloadStatus(int index) {
        boolean b = false;
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map<Object, Object> objectObjectMap = list.get(i);
                    int indexs = (int) objectObjectMap.get(INDEX_KEY);
                    if (indexs == index) {
                        b = (boolean) objectObjectMap.get(DOWNLOAD_KEY);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;

    }

    /**
     * Registers the given view with the SDK as both the container and the clickable view, so the
     * view must be a ViewGroup. A plain click and a creative click are recorded the same way.
     * Statistics are written only when unionBean is non-null, always at position vp2.
     */
    private void opreaCsjEvent(final TTFeedAd ttFeedAd, View view, final UnionBean unionBean, final String reportId) {
        ttFeedAd.registerViewForInteraction((ViewGroup) view, view, new TTNativeAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    TrackUtil.trackEvent("video.player", "csj.feed.ad.click");
                    if (unionBean != null) {
                        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csj, StatisBusiness
                                .AdPosition.vp2, StatisBusiness.Event.c, StatisBusiness.Action.c);
                    }
                }
            }

            @Override
            public void onAdCreativeClick(View view, TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    TrackUtil.trackEvent("video.player", "csj.feed.ad.click");
                    if (unionBean != null) {
                        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csj, StatisBusiness
                                        .AdPosition.vp2,
                                StatisBusiness.Event.c, StatisBusiness.Action.c);
                    }
                }
            }

            @Override
            public void onAdShow(TTNativeAd ttNativeAd) {
                if (ttNativeAd != null) {
                    TrackUtil.trackEvent("video.player", "csj.feed.ad.show");
                    if (unionBean != null) {
                        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csj, StatisBusiness
                                        .AdPosition.vp2, StatisBusiness.Event.v,
                                StatisBusiness.Action.v);
                    }
                }
            }
        });
    }

    /**
     * Loads one feed ad sized to the full screen in pixels and reports back a single image URL.
     * Only the first entry of sdk_config is used. The report id is the ads id, stuff id and
     * category joined by underscores; for example "a", "7" and 2 give "a_7_2". With no config the
     * ads id part is empty, giving "_7_2".
     */
    public void addCsjFeedAd(Context context, final UnionBean unionBean, View view, final FeedAdCallback
            feedAdCallback) {
        String id = unionBean.getStuff_id();
        int ads_category = unionBean.getAds_category();
        List<SdkConfigBean> sdk_config = unionBean.getSdk_config();
        if (sdk_config == null || sdk_config.size() == 0) {
            TrackUtil.trackEvent("video.player", "csj.feed.ad.fail");
            StaticsEventUtil.statisAdActionInfo("_" + id + "_" + ads_category, StatisBusiness
                            .AdType.csj,
                    StatisBusiness.AdPosition.vp2, StatisBusiness.Event.f, StatisBusiness.Action.f);
            if (feedAdCallback != null) {
                feedAdCallback.onFailed("UNKNOWN");
            }
            return;
        }
        SdkConfigBean sdkConfigBean = sdk_config.get(0);
        sdkConfigBean.getSdk_id();
        String ads_id = sdkConfigBean.getAds_id();
        final String reportId = ads_id + "_" + id + "_" + ads_category;
        int screenWidth = DeviceUtils.getScreenWidth(context);
        int screenHeight = DeviceUtils.getScreenHeight(context);
        TTAdNative mTTAdNative = AdSdkManager.getInstance().createAdNative(context);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ads_id) //广告id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setAdCount(1)
                .build();
        TrackUtil.trackEvent("video.player", "csj.feed.ad.read");
        mTTAdNative.loadFeedAd(adSlot, new TTAdNative.FeedAdListener() {
            @Override
            public void onError(int i, String s) {
                TrackUtil.trackEvent("video.player", "csj.feed.ad.fail");
                if (unionBean != null) {
                    StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csj, StatisBusiness
                                    .AdPosition.vp2, StatisBusiness.Event.f,
                            StatisBusiness.Action.f);
                }
                if (feedAdCallback != null) {
                    // An empty SDK message is replaced with "UNKNOWN" before it reaches the
                    // caller.
                    feedAdCallback.onFailed(TextUtils.isEmpty(s) ? "UNKNOWN" : s);
                }
            }

            @Override
            public void onFeedAdLoad(List<TTFeedAd> list) {
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    if (unionBean != null) {
                        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csj, StatisBusiness
                                        .AdPosition.vp2, StatisBusiness.Event.f,
                                StatisBusiness.Action.f);
                    }
                    if (feedAdCallback != null) {
                        feedAdCallback.onFailed("ads is empty");
                    }
                } else {
                    TTFeedAd ttFeedAd = list.get(0);
                    String imgUrl = "";
                    if (ttFeedAd != null) {
                        List<TTImage> imageList = ttFeedAd.getImageList();
                        if (imageList != null && imageList.size() > 0 && imageList.get(0) != null) {
                            imgUrl = imageList.get(0).getImageUrl();
                        }
                    }
                    // Success needs both a non-empty first image URL and a callback. A null
                    // callback is reported as a failure statistic even though nobody receives the
                    // result.
                    if (TextUtils.isEmpty(imgUrl) || feedAdCallback == null) {
                        if (unionBean != null) {
                            StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csj, StatisBusiness
                                            .AdPosition.vp2,
                                    StatisBusiness.Event.f, StatisBusiness.Action.f);
                        }
                        if (feedAdCallback != null) {
                            feedAdCallback.onFailed("imageurl or object is null");
                        }
                        return;
                    }
                    // Interaction is registered only when a view is given; onShow is called either
                    // way.
                    if (view != null) {
                        opreaCsjEvent(ttFeedAd, view, unionBean, reportId);
                    }
                    feedAdCallback.onShow(imgUrl, AdConstants.ExternalAdsCategory.CSJ.getAdType());
                }
            }
        });
    }

    /**
     * Loads a splash ad into ad_splash_container. SDK errors, timeouts, missing config and init
     * failure each report and call onFailed; onFailed gets the SDK error code as text only for
     * onError. A successful load attaches the SDK view and forwards click and time-over events.
     * The two other container views passed in are not used by this method.
     */
    @Override
    public void addSplashAd(final Activity activity, final UnionBean unionBean, final View ad_splash_container,
            final View csj_splash_caid_container,
            View csjVideoContainerBottom,
            final int timeout, final SplashAdCallback splashAdCallback) {
        // A non-positive timeout leaves AD_TIME_OUT as it was, which may be a value set by an
        // earlier call.
        if (timeout > 0) {
            AD_TIME_OUT = timeout;
        }
        String stuff_id = unionBean.getStuff_id();
        int ads_category = unionBean.getAds_category();
        List<SdkConfigBean> sdk_config = unionBean.getSdk_config();
        if (sdk_config == null || sdk_config.size() == 0) {
            TrackUtil.trackEvent("splash.test", "csj.ad.error", "UNKNOWN", 1L);
            // With no config, a fresh SdkConfigBean and the report id "_" + stuff_id + "_" +
            // ads_category stand for the missing ad.
            failReport(0, new SdkConfigBean(), "UNKNOWN", "UNKNOWN", "_" + stuff_id + "_" + ads_category,
                    StatisBusiness.AdType.csj, -1, "splash.test");
            splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.CSJ.getAdType(), null, null);
            return;
        }
        SdkConfigBean sdkConfigBean = sdk_config.get(0);
        if (sdkConfigBean != null) {
            sdkConfigBean.getSdk_id();
        }
        // A null first config gives an empty ads id, so the report id starts with "_".
        String ads_id = sdkConfigBean != null ? sdkConfigBean.getAds_id() : "";
        final String reportId = ads_id + "_" + stuff_id + "_" + ads_category;

        // The accepted size is always portrait: width is the shorter screen side and height the
        // longer side minus 100 dp. For example, 2340 by 1080 gives width 1080 and height 2340
        // minus dp2px(100).
        int screenWidth = Math.min(DeviceUtils.getScreenWidth(activity), DeviceUtils.getScreenHeight(activity));
        int screenHeight = Math.max(DeviceUtils.getScreenWidth(activity), DeviceUtils.getScreenHeight(activity)) - Utility
                .dp2px(100);
        // The init check comes after the config checks, so missing config is reported before any
        // init attempt.
        if (!checkCSJInitStatus(activity)) {
            //检查穿山甲初始化不成功，走下一级
            TrackUtil.trackEvent("splash.test", "csj.ad.init.fail");
            failReport(0, sdkConfigBean, "UNKNOWN", "UNKNOWN", reportId, StatisBusiness.AdType.csj, -1,
                    "splash.test");
            splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.CSJ.getAdType(), null, null);
            return;
        }
        TTAdNative mTTAdNative = AdSdkManager.getInstance().createAdNative(activity);
        // Utility.getClickAreaLimit selects the full-screen click area, and Utility.getDialogLimit
        // selects the download popup.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(ads_id)
                .setSupportDeepLink(true)
                .setImageAcceptedSize(screenWidth, screenHeight)
                .setSplashButtonType(Utility.getClickAreaLimit(activity) ? TTAdConstant.SPLASH_BUTTON_TYPE_FULL_SCREEN
                        : TTAdConstant.SPLASH_BUTTON_TYPE_DEFAULT)
                .setDownloadType(Utility.getDialogLimit(activity) ? TTAdConstant.DOWNLOAD_TYPE_POPUP : TTAdConstant
                        .DOWNLOAD_TYPE_NO_POPUP)
                .build();
        TrackUtil.trackEvent("splash.test", "csj.ad.ready");
        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csj, StatisBusiness.AdPosition.sp1,
                StatisBusiness.Event.q, StatisBusiness.Action.q);
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @MainThread
            @Override
            public void onError(int i, String s) {
                TrackUtil.trackEvent("splash.test", "csj.ad.error", s, i);                             //返回error，走下一级
                failReport(0, sdkConfigBean, i + "", s, reportId, StatisBusiness.AdType.csj, -1, "splash.test");
                splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.CSJ.getAdType(), i + "", null);
            }

            @MainThread
            @Override
            public void onSplashAdLoad(TTSplashAd ttSplashAd) {
                // A null splash ad returns without calling any callback, so the caller hears
                // neither success nor failure for this load.
                if (ttSplashAd == null) {
                    return;
                }
                // onShow is called before the splash view is attached to the container.
                splashAdCallback.onShow(AdConstants.ExternalAdsCategory.CSJ.getAdType());
                View splashView = ttSplashAd.getSplashView();
                ((ViewGroup) ad_splash_container).removeAllViews();
                ((ViewGroup) ad_splash_container).addView(splashView);

                // Called after the view is attached to the container.
                ttSplashAd.setNotAllowSdkCountdown();

                ttSplashAd.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        TrackUtil.trackEvent("splash.test", "csj.ad.click");
                        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csj, StatisBusiness
                                        .AdPosition.sp1, StatisBusiness.Event.c,
                                StatisBusiness.Action.c);
                        splashAdCallback.onClick(AdConstants.ExternalAdsCategory.CSJ.getAdType());
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        // Exposure is only tracked and recorded; the splash callback is not told.
                        TrackUtil.trackEvent("splash.test", "csj.ad.show");
                        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.csj, StatisBusiness
                                        .AdPosition.sp1, StatisBusiness.Event.v,
                                StatisBusiness.Action.v);
                    }

                    @Override
                    public void onAdSkip() {
                        // A skip is only tracked; it does not call onTimerOver.
                        TrackUtil.trackEvent("splash.test", "csj.ad.skip");
                    }

                    @Override
                    public void onAdTimeOver() {
                        TrackUtil.trackEvent("splash.test", "csj.ad.timeover");
                        // The end of the display time is forwarded to the caller through
                        // onTimerOver.
                        splashAdCallback.onTimerOver(AdConstants.ExternalAdsCategory.CSJ.getAdType());
                    }
                });
            }

            @MainThread
            @Override
            public void onTimeout() {
                // A load timeout is handled like a failure with no code, so the caller can move
                // on.
                TrackUtil.trackEvent("splash.test", "csj.ad.timeout");                          //拉取超时，走下一级
                failReport(0, sdkConfigBean, "UNKNOWN", "UNKNOWN", reportId, StatisBusiness.AdType.csj, -1,
                        "splash.test");
                splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.CSJ.getAdType(), null, null);
            }
        }, AD_TIME_OUT);
    }

    /**
     * 检查穿山甲初始化状态
     *
     * @param activity
     * @return
     */
    public boolean checkCSJInitStatus(Activity activity) {
        boolean initSuccess = TTAdSdk.isInitSuccess();
        if (!initSuccess) {
            SdkInitManagerUtil.getInstance().initChuanshanjia(activity.getApplicationContext());
            initSuccess = TTAdSdk.isInitSuccess();
        }
        return initSuccess;
    }

    /**
     * Runs the base cleanup first, then destroys and forgets all stored template ads.
     */
    @Override
    public void destroyCurrent() {
        super.destroyCurrent();
        destroyAllAd();
    }

    /**
     * Only delegates to the base class; no ad in this class is paused.
     */
    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Only delegates to the base class; no ad in this class is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

    }
}
