/*
 * Loads vivo ads for two uses: native banner slots identified by an integer index, and a single
 * full-screen splash ad placed into a caller-supplied container view. For banners,
 * addBannerAdSource sends display model "2" to addVivoNativeAdMode, which races the SDK callbacks
 * against a timeout through one AtomicBoolean per request. A usable response goes to showAd, which
 * builds an AdResultBean, caches it per index in the shared list and hands it to the
 * AdLoadSuccessCallback. Failures go through vivoNativeFailed, which lets the base class choose
 * between the next source and a retry. The splash path keeps the SDK object and its view in fields
 * so that destorySplash can release them later.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.lorvevia.ergedd.base.AdErrorCallback;
import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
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
import com.lorvevia.ergedd.util.TrackUtil;
import com.vivo.ad.model.AdError;
import com.vivo.ad.nativead.NativeAdListener;
import com.vivo.ad.nativead.NativeResponse;
import com.vivo.mobilead.model.BackUrlInfo;
import com.vivo.mobilead.nativead.NativeAdParams;
import com.vivo.mobilead.nativead.VivoNativeAd;
import com.vivo.mobilead.unified.base.AdParams;
import com.vivo.mobilead.unified.base.VivoAdError;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAd;
import com.vivo.mobilead.unified.splash.UnifiedVivoSplashAdListener;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class VivoAdUtil extends BaseAdUtil implements AdInterface {
    /**
     * Lazily created shared instance. All banner slots and the splash ad share this one object, so
     * the fields below hold state for every caller at once.
     */
    private static VivoAdUtil instance;
    private UnifiedVivoSplashAd splashAd;
    /**
     * Cache of shown banner results, one map per slot holding the slot index under INDEX_KEY and
     * its AdResultBean under RESTUL_KEY. Because showAd calls destroyAd before adding, each index
     * has at most one entry.
     */
    private List<Map<Object, Object>> list = new ArrayList<>();
    private String INDEX_KEY = "index_key";
    private String RESTUL_KEY = "result_key";
    /**
     * splashView is set from onAdReady and adView from addSplashAd, and destorySplash uses both to
     * detach the splash view.
     */
    private View splashView;
    private View adView;
    private IAdClickListener adClickListener;
    private IAdExposureListener adExposureListener;

    /**
     * Double-checked creation: the second null test inside the class lock stops two threads that
     * both saw null from building two instances.
     */
    public static VivoAdUtil getInstance() {
        if (instance == null) {
            synchronized (VivoAdUtil.class) {
                if (instance == null) {
                    instance = new VivoAdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Runs the base cleanup, then empties the result cache. Afterwards getAdresultBean returns
     * null for every index until showAd runs again.
     */
    @Override
    public void destroyCurrent() {
        super.destroyCurrent();
        destroyAllAd();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void setAdClickListener(IAdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    @Override
    public IAdClickListener getAdClickListener() {
        return adClickListener;
    }

    @Override
    public void setAdExposureListener(IAdExposureListener adExposureListener) {
        this.adExposureListener = adExposureListener;
    }

    /**
     * The request is logged before the display model is checked, so it is logged even when no load
     * follows. Model "2" starts a native load. Any value other than "2" or "3", including null,
     * goes straight to nextAd with the config's counter key, so the caller moves on to its next
     * source.
     */
    @Override
    public void addBannerAdSource(Activity mActivity,
                                  SdkConfigBean sdkConfigBean,
                                  int index,
                                  AdLoadSuccessCallback adLoadSuccessCallback) {
        setmActivity(mActivity);
        String display_model = sdkConfigBean.getDisplay_model();
        startRequestLog(index, sdkConfigBean.getAds_id());
        if ("3".equals(display_model)) {

        } else if ("2".equals(display_model)) {
            addVivoNativeAdMode(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
        } else {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
        }
    }

    /**
     * An empty or null ads id goes to nextAd right away and sets no timers. Otherwise the native
     * ad is loaded with a timeout, and the outcome is settled by whichever of onADLoaded, onNoAD
     * or the timeout sets finished first.
     */
    private void addVivoNativeAdMode(Activity mActivity, SdkConfigBean sdkConfigBean, int index, AdLoadSuccessCallback adLoadSuccessCallback) {
        String bannerId = sdkConfigBean.getAds_id();
        if (TextUtils.isEmpty(bannerId)) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
            return;
        }
        // Config values are in seconds and are stored in milliseconds: a refresh_time of 30
        // becomes 30000 and an n of 5 becomes 5000.
        setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
        setFailedTime(index, sdkConfigBean.getN() * 1000L);


        NativeAdParams nativeAdParams = new NativeAdParams.Builder(bannerId).build();
        // Set once this request has reported a result, by the timeout or by the SDK.
        final AtomicBoolean finished = new AtomicBoolean(false);
        // The listener closes over this call's finished flag, index and callback, so a retry
        // through vivoNativeFailed builds a new listener with a fresh flag and does not share
        // state with the earlier attempt.
        VivoNativeAd vivoNativeAd = new VivoNativeAd(mActivity, nativeAdParams, new NativeAdListener() {
            @Override
            public void onADLoaded(List<NativeResponse> adList) {
                // If the timeout or onNoAD already settled this request, a late response is
                // ignored, so the callback never gets both a failure and a success for one
                // attempt.
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                cancelAdTimeoutTimer(index);
                // Only the first response is shown. The full list size is still logged as the
                // returned count. A null or empty list is handled as a failed load with code -1.
                if (adList != null && adList.size() > 0) {
                    resetFailedCount(index);
                    showAd(mActivity, sdkConfigBean, index, adList.get(0), adLoadSuccessCallback);
                    requestSuccessLog(index, bannerId, adList.size());
                } else {
                    vivoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
                }
            }

            @Override
            public void onAdShow(NativeResponse nativeResponse) {
                // Exposure is reported here when the SDK says the view was shown, separately from
                // the onAdShow and showSuccessLog calls that showAd makes when it hands the result
                // to the callback. The position label is "vb" plus the index plus one, so index 0
                // reports as "vb1".
                VivoAdUtil.this.onAdShow(mActivity, sdkConfigBean.getCounter_key(), sdkConfigBean.getTotal(), bannerId, sdkConfigBean.getSdk_type());
                showSuccessLog(index, bannerId);
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("vivo.native.ad", ".show", index));
                StaticsEventUtil.statisAdActionInfo(sdkConfigBean.getReportId(),
                        StatisBusiness.AdType.vivo,
                        "vb" + (index + 1),
                        StatisBusiness.Event.v,
                        StatisBusiness.Action.v
                        , sdkConfigBean.getReportWH());
                // The bean passed to the listener comes from the cache and is null if the slot was
                // destroyed or never cached.
                if (adExposureListener != null) {
                    adExposureListener.onAdExposure(sdkConfigBean.getReportId(), StatisBusiness.AdType.vivo,
                            "vb" + (index + 1), StatisBusiness.Event.v, StatisBusiness.Action.v, getAdresultBean(index));

                }
            }

            @Override
            public void onAdClose() {
            }

            @Override
            public void onClick(NativeResponse nativeResponse) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("vivo.native.ad", ".click", index));
                // The getter is read twice, so the listener that is called is the one set at click
                // time.
                if (getAdClickListener() != null) {
                    getAdClickListener().onAdClick(sdkConfigBean.getReportId(), StatisBusiness.AdType.vivo, "vb" + (index + 1), StatisBusiness.Event.c, StatisBusiness.Action.c, getAdresultBean(index));
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                // A null AdError becomes code -1 and message "UNKNOWN". These are worked out
                // before the flag check, but they are only used if this callback wins the race.
                int errorCode = adError != null ? adError.getErrorCode() : -1;
                String errorMsg = adError != null ? adError.getErrorMsg() : "UNKNOWN";
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                cancelAdTimeoutTimer(index);
                vivoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, errorMsg, errorCode);
            }
        });

        // The ready event and the q action are recorded before the timer starts and before loadAd,
        // so they are logged for every attempt, retries included.
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("vivo.native.ad", ".ready", index));
        TrackUtil.trackEvent("video.player", "vivo.native.ad", "params", bannerId);
        StaticsEventUtil.statisAdActionInfo(sdkConfigBean.getReportId(),
                StatisBusiness.AdType.vivo,
                "vb" + (index + 1),
                StatisBusiness.Event.q,
                StatisBusiness.Action.q
                , sdkConfigBean.getReportWH());
        // If the timer fires before any SDK callback, load() claims the flag and reports a failure
        // with an empty message and code -1. If the SDK already answered, the compareAndSet fails
        // and nothing happens.
        startTimeoutTimer(mActivity, index, new LoadAdInterface() {
            @Override
            public void load() {
                if (finished.compareAndSet(false, true)) {
                    vivoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
                }
            }
        });
        // loadAd is called last, after the listener and timeout are in place, so an SDK answer
        // always finds the timer ready to be cancelled.
        vivoNativeAd.loadAd();
    }

    /**
     * Turns one NativeResponse into an AdResultBean, caches it for the slot and gives it to the
     * callback. It then starts the per-slot native timer that later asks the caller to reload the
     * slot.
     */
    private void showAd(Activity mActivity,
                        SdkConfigBean sdkConfigBean,
                        int index,
                        NativeResponse nativeResponse,
                        AdLoadSuccessCallback adLoadSuccessCallback) {
        try {
            // The refresh and failed times are set again here from the same config values used
            // when the load began.
            setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
            setFailedTime(index, sdkConfigBean.getN() * 1000L);
            // A null response, or one with no image, title or description, is logged as
            // ".content.empty" and handled like a failed load with code -1.
            if (nativeResponse == null) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("vivo.native.ad", ".content.empty", index));
                vivoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
                return;
            }
            // Only the first image URL is used. With a null or empty list, image stays "", so the
            // ad is accepted only if it has a title or a description.
            List<String> adImageUrlList = nativeResponse.getImgUrl();
            String image = "";
            if (adImageUrlList != null && adImageUrlList.size() > 0) {
                image = adImageUrlList.get(0);
            }
            String title = nativeResponse.getTitle();
            String desc = nativeResponse.getDesc();
            nativeResponse.getIconUrl();
            if (TextUtils.isEmpty(image)
                    && TextUtils.isEmpty(title)
                    && TextUtils.isEmpty(desc)
            ) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("vivo.native.ad", ".content.empty", index));
                vivoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
                return;
            }
            // Logo fields are set to "" and every other display setting is copied from the config,
            // so the view built from this bean follows the server-side config.
            resetFailedCount(index);
            isShowingAd = true;
            AdResultBean adResultBean = new AdResultBean();
            adResultBean.setImage(image);
            adResultBean.setTitle(title);
            adResultBean.setDesc(desc);
            adResultBean.setAdLogo("");
            adResultBean.setBrandLogo("");
            adResultBean.setBannerId(sdkConfigBean.getAds_id());
            adResultBean.setSdk_type(sdkConfigBean.getSdk_type());
            adResultBean.setSdk_style(sdkConfigBean.getSdk_style());
            adResultBean.setBrand_tag(sdkConfigBean.getBrand_tag());
            adResultBean.setClose_botton(sdkConfigBean.getClose_botton());
            adResultBean.setShow_tag(sdkConfigBean.getShow_tag());
            adResultBean.setInterval_time(sdkConfigBean.getInterval_time());
            adResultBean.setReportWH(sdkConfigBean.getReportWH());
            // Any older entry for this slot is removed first, keeping one cached bean per index.
            destroyAd(index);
            Map<Object, Object> map = new HashMap<>();
            map.put(INDEX_KEY, index);
            map.put(RESTUL_KEY, adResultBean);
            list.add(map);
            // With a null callback the bean is still cached and the timer still starts, but no
            // show is logged and nothing is displayed.
            if (adLoadSuccessCallback != null) {
                onAdShow(mActivity, sdkConfigBean.getCounter_key(), sdkConfigBean.getTotal(), sdkConfigBean.getAds_id(), sdkConfigBean.getSdk_type());
                showSuccessLog(index, sdkConfigBean.getAds_id());
                adLoadSuccessCallback.onCommonComplete(adResultBean, index, AdConstants.ExternalAdsCategory.VIVO.getAdType(), nativeResponse, sdkConfigBean.getReportId());
            }
            // When the native timer fires for this slot, the cached bean is dropped and firstAd
            // asks the caller to reload the slot from its first source. With a null callback the
            // cache entry is kept.
            startNativeTimer(index, new LoadAdTimeOutInterface() {
                @Override
                public void load(int index) {
                    TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("vivo.native.ad", ".switch", index));
                    if (adLoadSuccessCallback != null) {
                        destroyAd(index);
                        adLoadSuccessCallback.firstAd(index);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception in building or delivering the result is printed and swallowed, so the
            // caller gets neither a success nor a failure callback for this attempt.
            e.printStackTrace();
        }
    }

    /**
     * Logs the failure, reports it with the code as a string (-1 becomes "-1"), and lets the base
     * class onAdFail decide between the next source and a retry. An empty message is tracked as
     * "UNKNOWN" but passed raw to failReport and onAdFail.
     */
    private void vivoNativeFailed(Activity mActivity,
                                  SdkConfigBean sdkConfigBean,
                                  int index,
                                  AdLoadSuccessCallback adLoadSuccessCallback, String errorMsg, int errorCode
    ) {
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("vivo.native.ad", ".fail", index), TextUtils.isEmpty(errorMsg) ? "UNKNOWN" : errorMsg, errorCode);
        failReport(index, sdkConfigBean, errorCode + "", errorMsg, sdkConfigBean.getReportId(), StatisBusiness.AdType.vivo, sdkConfigBean.getReportWH(), "video.player");
        // Both branches drop the slot's cached bean first, so exposure or click events that come
        // later report a null bean.
        onAdFail(mActivity, sdkConfigBean, index, errorMsg, errorCode + "", new AdErrorCallback() {
            @Override
            public void onNextAd() {
                if (adLoadSuccessCallback != null) {
                    destroyAd(index);
                    adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
                }
            }

            @Override
            public void onRetry() {
                // A retry calls addVivoNativeAdMode again with the same config, which resets the
                // timers and builds a new finished flag. Unlike onNextAd, it runs even when the
                // callback is null.
                destroyAd(index);
                addVivoNativeAdMode(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
            }
        });
    }

    /**
     * Removes the first entry whose index matches and stops, which is enough because each index
     * has at most one entry. Entries stored without an INDEX_KEY would fail on the unboxing cast.
     */
    private void destroyAd(int index) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<Object, Object> mapAd = list.get(i);
                int adIndex = (int) mapAd.get(INDEX_KEY);
                if (adIndex == index) {
                    list.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Clears the cache in place, so the same list object stays in use.
     */
    private void destroyAllAd() {
        try {
            if (list != null) {
                list.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Linear search by slot index. It returns null when no entry matches.
     */
    private AdResultBean getAdresultBean(int index) {
        AdResultBean resultBean = null;
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<Object, Object> mapAd = list.get(i);
                int adIndex = (int) mapAd.get(INDEX_KEY);
                if (adIndex == index) {
                    resultBean = (AdResultBean) mapAd.get(RESTUL_KEY);
                    break;
                }
            }
        }
        return resultBean;
    }

    /**
     * Only the first SdkConfigBean of the union is used, always with index 0. adView must be a
     * ViewGroup, because the ready callback casts it to add the splash view. A null or empty
     * config list fails at once without touching the SDK.
     */
    @Override
    public void addSplashAd(Activity activity, UnionBean unionBean, View adView, View skipView, View bottomView, int timeout, SplashAdCallback splashAdCallback) {
        this.adView = adView;
        String androidTrace = unionBean.getStuff_id();
        int adCategory = unionBean.getAds_category();
        List<SdkConfigBean> sdkConfigBeans = unionBean.getSdk_config();
        if (sdkConfigBeans == null || sdkConfigBeans.size() == 0) {
            TrackUtil.trackEvent("splash.test", "vivo.ad.fail", "UNKNOWN", 1L);
            // With no config, the failure is reported with an empty SdkConfigBean, a report id of
            // "_" + stuff id + "_" + category, and -1 as the size argument.
            failReport(0, new SdkConfigBean(), "UNKNOWN", "UNKNOWN", "_" + androidTrace + "_" + adCategory, StatisBusiness.AdType.vivo, -1, "splash.test");
            splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.VIVO.getAdType(), null, null);
            return;
        }
        int index = 0;
        SdkConfigBean sdkConfigBean = sdkConfigBeans.get(index);
        if (sdkConfigBean != null) {
            sdkConfigBean.getSdk_id();
        }
        String androidTrace2 = "";
        if (sdkConfigBean != null) {
            androidTrace2 = sdkConfigBean.getAds_id();
        }
        // The report id joins ads id, stuff id and category: ads id "A", stuff id "S" and category
        // 5 give "A_S_5". If the first config is null, the ads id part is "", giving "_S_5".
        String reportId = androidTrace2 + "_" + androidTrace + "_" + adCategory;
        try {
            // A timeout of zero or less falls back to 3000 ms, which is passed to the SDK as its
            // fetch timeout.
            if (timeout <= 0) {
                timeout = 3000;
            }
            AdParams.Builder builder = new AdParams.Builder(androidTrace2);
            builder.setFetchTimeout(timeout);
            // Optional setters looked up by reflection; failures are ignored
            try {
                Method method = builder.getClass().getMethod("setAppTitle", String.class);
                method.invoke(builder, DeviceUtils.getAppName(activity));
            } catch (Exception e) {
            }
            try {
                Method method = builder.getClass().getMethod("setAppDesc", String.class);
                method.invoke(builder, "宝宝开心,家长省心");
            } catch (Exception e) {
            }
            String appName = DeviceUtils.getAppName(activity);
            // The back URL info pairs the app's own URI with the app name. The orientation
            // argument passed is 1.
            BackUrlInfo backUrlInfo = new BackUrlInfo("ergedd://ergedd/splash/", appName);
            builder.setBackUrlInfo(backUrlInfo);
            builder.setSplashOrientation(1);
            AdParams adParams = builder.build();

            TrackUtil.trackEvent("splash.test", "vivo.ad.ready");
            StaticsEventUtil.statisAdActionInfo(reportId,
                    StatisBusiness.AdType.vivo,
                    StatisBusiness.AdPosition.sp1,
                    StatisBusiness.Event.q,
                    StatisBusiness.Action.q
            );
            // These callbacks run outside the surrounding try, so an exception thrown inside them
            // is not turned into onFailed by the catch below.
            UnifiedVivoSplashAdListener splashAdListener = new UnifiedVivoSplashAdListener() {
                @Override
                public void onAdReady(@NonNull View v) {
                    // The container is cleared before the SDK view is added, so it only ever holds
                    // this splash view. The view is kept in splashView so that destorySplash can
                    // remove it.
                    splashView = v;
                    ((ViewGroup) adView).removeAllViews();
                    ((ViewGroup) adView).addView(splashView);
                }

                @Override
                public void onAdFailed(@NonNull VivoAdError vivoAdError) {
                    // Code and message default to "UNKNOWN" and are replaced only when an error
                    // object is present. The code is converted to a string for tracking and
                    // reporting.
                    String errorCode = "UNKNOWN";
                    String errorMsg = "UNKNOWN";
                    if (vivoAdError != null) {
                        errorCode = vivoAdError.getCode() + "";
                    }
                    if (vivoAdError != null) {
                        errorMsg = vivoAdError.getMsg();
                    }
                    TrackUtil.trackEvent("splash.test", "vivo.ad.fail", errorMsg, errorCode);
                    failReport(index, sdkConfigBean, errorCode, errorMsg, reportId, StatisBusiness.AdType.vivo, -1, "splash.test");
                    splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.VIVO.getAdType(), errorCode, errorMsg);
                }

                @Override
                public void onAdShow() {
                    TrackUtil.trackEvent("splash.test", "vivo.ad.show");
                    StaticsEventUtil.statisAdActionInfo(reportId,
                            StatisBusiness.AdType.vivo,
                            StatisBusiness.AdPosition.sp1,
                            StatisBusiness.Event.v,
                            StatisBusiness.Action.v
                    );
                    splashAdCallback.onShow(AdConstants.ExternalAdsCategory.VIVO.getAdType());
                }

                @Override
                public void onAdClick() {
                    TrackUtil.trackEvent("splash.test", "vivo.ad.click");

                    StaticsEventUtil.statisAdActionInfo(reportId,
                            StatisBusiness.AdType.vivo,
                            StatisBusiness.AdPosition.sp1,
                            StatisBusiness.Event.c,
                            StatisBusiness.Action.c
                    );
                    splashAdCallback.onClick(AdConstants.ExternalAdsCategory.VIVO.getAdType());
                }

                // Both skip and natural time-over end in onTimerOver, so the caller handles them
                // the same way. Only the tracked event name tells them apart.
                @Override
                public void onAdSkip() {
                    TrackUtil.trackEvent("splash.test", "vivo.ad.skip");
                    splashAdCallback.onTimerOver(AdConstants.ExternalAdsCategory.VIVO.getAdType());
                }

                @Override
                public void onAdTimeOver() {
                    TrackUtil.trackEvent("splash.test", "vivo.ad.dismissed");
                    splashAdCallback.onTimerOver(AdConstants.ExternalAdsCategory.VIVO.getAdType());
                }
            };
            // The SDK object is stored before loading so that destorySplash can destroy it even
            // while the load is still in progress.
            splashAd = new UnifiedVivoSplashAd(activity, splashAdListener, adParams);
            splashAd.loadAd();
        } catch (Exception e) {

            // If building the params or starting the load throws, the failure is reported with a
            // report id that leaves out the ads id, and onFailed gets null code and message.
            TrackUtil.trackEvent("splash.test", "vivo.ad.fail", "UNKNOWN", 1L);
            failReport(index, sdkConfigBean, "UNKNOWN", "UNKNOWN", "_" + androidTrace + "_" + adCategory, StatisBusiness.AdType.vivo, -1, "splash.test");
            splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.VIVO.getAdType(), null, null);
        }
    }

    /**
     * Destroys the SDK splash object and clears the field so that a second call skips it. The
     * splash view is detached only if both it and the container were recorded.
     */
    @Override
    public void destorySplash() {
        super.destorySplash();
        if (splashAd != null) {
            splashAd.destroy();
            splashAd = null;
        }
        // splashView is not cleared, so a later call tries to remove the same view again.
        if (splashView != null && adView != null) {
            ((ViewGroup) adView).removeView(splashView);
        }
    }

    /**
     * Gives access to the splash object stored by addSplashAd. Replacing it through setSplashAd
     * changes what destorySplash destroys.
     */
    public UnifiedVivoSplashAd getSplashAd() {
        return splashAd;
    }

    public void setSplashAd(UnifiedVivoSplashAd splashAd) {
        this.splashAd = splashAd;
    }
}
