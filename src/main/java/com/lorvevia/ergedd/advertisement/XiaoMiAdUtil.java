/*
 * Loads Xiaomi MiMo native ads into indexed banner slots and reports each step to the ad base
 * class and the tracking utilities. A request starts in addBannerAdSource, which chooses by
 * display model; addXiaoMiNativeAdMode then races the SDK load against a timeout, and the first
 * result wins. A loaded ad is stored as a map in the shared list under its slot index and passed
 * through the handler to initAd. initAd turns the ad data into an AdResultBean for the callback
 * and starts the switch timer. registerAdView later finds the same entry to bind clicks and
 * impressions, and failures go through onAdFail to either retry or move to the next source.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.lorvevia.ergedd.base.AdErrorCallback;
import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.LoadAdInterface;
import com.lorvevia.ergedd.base.LoadAdTimeOutInterface;
import com.lorvevia.ergedd.base.SplashAdCallback;
import com.lorvevia.ergedd.data.ad.AdResultBean;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.TrackUtil;
import com.miui.zeus.mimo.sdk.NativeAd;
import com.miui.zeus.mimo.sdk.NativeAdData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One shared instance, so the slot list and handler are common to every caller and slots are told
 * apart only by their int index.
 */
public class XiaoMiAdUtil extends BaseAdUtil implements AdInterface {
    private static XiaoMiAdUtil instance;

    /**
     * Creates the instance on first use, checking null again inside the class lock so two threads
     * that both pass the outer check do not each build one.
     */
    public static XiaoMiAdUtil getInstance() {
        if (instance == null) {
            synchronized (XiaoMiAdUtil.class) {
                if (instance == null) {
                    instance = new XiaoMiAdUtil();
                }
            }
        }
        return instance;

    }

    /**
     * Defers initAd to a later turn of the looper; the message's what field carries the slot
     * index, which is matched against each entry's INDEX_KEY.
     */
    public class H extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            NativeAd nativeAd = null;
            NativeAdData nativeAdData = null;
            AdLoadSuccessCallback adLoadSuccessCallback = null;
            // Stays an empty bean when no entry matches, so initAd still has a config to fail
            // with; nativeAdData is then null and initAd goes straight to xiaoMiNativeFailed.
            SdkConfigBean sdkConfigBean = new SdkConfigBean();
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map<Object, Object> map = list.get(i);
                    // The cast and unboxing rely on every entry holding an Integer under
                    // INDEX_KEY, which showAd, the only place entries are added, puts in.
                    int index_local = (Integer) map.get(INDEX_KEY);
                    if (index_local == index) {
                        nativeAd = (NativeAd) map.get(NATIVE_KEY);
                        nativeAdData = (NativeAdData) map.get(NATIVE_DATA_KEY);
                        adLoadSuccessCallback = (AdLoadSuccessCallback) map.get(CALLBACK_KEY);
                        sdkConfigBean = (SdkConfigBean) map.get(PARAM_KEY);
                        String banner = (String) map.get(BANNER_KEY);
                        break;
                    }
                }
            }
            initAd(getmActivity(), sdkConfigBean, index, nativeAd, nativeAdData, adLoadSuccessCallback);
        }

    }

    /**
     * Built with the no-argument Handler constructor, so messages are handled on the looper of the
     * thread that first created the singleton.
     */
    private H mHandler = new H();
    /**
     * Holds at most one entry per slot, because showAd destroys any earlier entry for the index
     * before adding, so every lookup can stop at the first match.
     */
    private List<Map<Object, Object>> list = new ArrayList<>();
    /**
     * Keys inside each entry map: boxed slot index, the NativeAd, its NativeAdData, the load
     * callback, the SdkConfigBean and the ad id string.
     */
    private String INDEX_KEY = "index_key";
    private String NATIVE_KEY = "native_key";
    private String NATIVE_DATA_KEY = "native_data_key";
    private String CALLBACK_KEY = "callback_key";
    private String PARAM_KEY = "param_key";
    private String BANNER_KEY = "banner_key";

    /**
     * Releases the SDK object for one slot and drops its entry; breaking right after remove(i)
     * avoids stepping past the element that shifts into position i. An index with no entry leaves
     * the list unchanged.
     */
    private void destroyAd(int index) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<Object, Object> map = list.get(i);
                int index_local = (Integer) map.get(INDEX_KEY);
                if (index_local == index) {
                    Object object = map.get(NATIVE_KEY);
                    if (object != null) {
                        ((NativeAd) object).destroy();
                    }
                    list.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Calls destroy on every stored NativeAd, then empties the list; any exception is printed and
     * not rethrown.
     */
    private void destroyAllAd() {
        try {
            if (list != null) {
                for (int i = 0; i < list.size(); i++) {
                    Map<Object, Object> map = list.get(i);
                    Object object = map.get(NATIVE_KEY);
                    if (object != null) {
                        ((NativeAd) object).destroy();
                    }
                }
                list.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 添加信息流（横幅）广告
     */
    @Override
    public void addBannerAdSource(Activity mActivity, final SdkConfigBean sdkConfigBean, int index, AdLoadSuccessCallback adLoadSuccessCallback) {
        // Saved first because the handler later reads the activity back through getmActivity
        // rather than receiving it in the message.
        setmActivity(mActivity);
        String style = sdkConfigBean.getDisplay_model();
        // The request log is written for every display model, including the one that loads
        // nothing.
        startRequestLog(index, sdkConfigBean.getAds_id());
        // Display model "3" stops here without calling the callback, "2" loads a Xiaomi native ad,
        // and any other value, null included, passes the slot straight to the next source.
        if ("3".equals(style)) {
            // 该样式不加载广告
        } else if ("2".equals(style)) {
            addXiaoMiNativeAdMode(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
        } else {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
        }
    }

    /**
     * Splash ads are not served by this class; the call has no effect.
     */
    @Override
    public void addSplashAd(Activity mActivity, UnionBean sdkInfo, View skipView, View bannerView, View splashFullView, int index, SplashAdCallback splashAdCallback) {

    }

    /**
     * Starts one load for a slot, with a fresh NativeAd and completion flag per call, so a retry
     * never shares state with the request that failed.
     */
    private void addXiaoMiNativeAdMode(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback) {
        final String bannerId = sdkConfigBean.getAds_id();
        // Without an ad id there is nothing to request, so the slot moves on to the next source
        // and no timers are set.
        if (TextUtils.isEmpty(bannerId)) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
            return;
        }
        // Config times are in seconds; a refresh_time of 30 becomes 30000 ms and an N of 5 becomes
        // a failed time of 5000 ms.
        setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
        setFailedTime(index,sdkConfigBean.getN() * 1000L);
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("xiaomi.native.ad", ".ready", index));
        // The slot label is one-based: index 0 is reported as "vb1".
        StaticsEventUtil.statisAdActionInfo(sdkConfigBean.getReportId(), StatisBusiness.AdType.xm, "vb" + (index + 1), StatisBusiness.Event.q, StatisBusiness.Action.q, sdkConfigBean.getReportWH());
        final NativeAd mNativeAd = new NativeAd();
        // Set once this request has reported a result, by the timeout or by the SDK.
        final AtomicBoolean finished = new AtomicBoolean(false);
        // If the timer fires first it claims the flag and reports failure with code -1; a later
        // SDK callback then finds the flag set and returns without acting.
        startTimeoutTimer(mActivity, index, new LoadAdInterface() {
            @Override
            public void load() {
                if (finished.compareAndSet(false, true)) {
                    xiaoMiNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "UNKNOWN", -1);
                }
            }
        });
        mNativeAd.load(bannerId, new NativeAd.NativeAdLoadListener() {
            @Override
            public void onAdLoadFailed(final int errorCode, final String errorMessage) {
                // SDK callbacks are moved onto the activity's UI thread before touching the flag,
                // timers or the slot list.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished.compareAndSet(false, true)) {
                            return;
                        }
                        // Cancelled only after winning the flag, so the timer is stopped only by
                        // the callback that actually completes the request.
                        cancelAdTimeoutTimer(index);
                        xiaoMiNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, errorMessage, errorCode);
                    }
                });
            }

            @Override
            public void onAdLoadSuccess(final NativeAdData nativeAdData) {
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished.compareAndSet(false, true)) {
                            return;
                        }
                        cancelAdTimeoutTimer(index);
                        resetFailedCount(index);
                        // With null data the request still ends here: the flag is set and the
                        // timer cancelled, but neither a show nor a failure is reported.
                        if (nativeAdData != null) {
                            showAd(mActivity, sdkConfigBean, index, nativeAdData, mNativeAd, adLoadSuccessCallback);
                            // Logged after showAd has queued the entry; the content check in
                            // initAd happens later, on the handler.
                            requestSuccessLog(index, bannerId, 1);
                        }
                    }
                });
            }
        });
    }

    /**
     * Runs from the handler with the entry found for the slot; it either fails the slot or hands a
     * filled AdResultBean to the callback and starts the timer that later switches the slot.
     */
    private void initAd(Activity mActivity, SdkConfigBean sdkConfigBean, int index, final NativeAd mNativeAd, final NativeAdData nativeAdData, final AdLoadSuccessCallback adLoadSuccessCallback) {
        if (nativeAdData == null) {
            TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("xiaomi.native.ad", ".content.empty", index));
            xiaoMiNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "UNKNOWN", -1);
            return;
        }
        // Only the first image is used; with no images the URL stays "" and the ad can still pass
        // on title or description.
        String bannerUrl = "";
        List<String> arrayList = nativeAdData.getImageList();
        if (arrayList != null && arrayList.size() > 0) {
            bannerUrl = arrayList.get(0);
        }
        String title = nativeAdData.getTitle();
        String type = nativeAdData.getDesc();
        // Fails only when image, title and description are all empty; any one of them is enough to
        // build a result.
        if (TextUtils.isEmpty(bannerUrl) && TextUtils.isEmpty(title) && TextUtils.isEmpty(type)) {
            TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("xiaomi.native.ad", ".content.empty", index));
            xiaoMiNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "UNKNOWN", -1);
        } else {
            resetFailedCount(index);
            // Set in the shared base state before the callback runs, so the base class sees an ad
            // as showing.
            isShowingAd = true;
            AdResultBean adResultBean = new AdResultBean();
            adResultBean.setImage(bannerUrl);
            adResultBean.setTitle(title);
            adResultBean.setDesc(type);
            adResultBean.setAdLogo("local");
            adResultBean.setBrandLogo(nativeAdData.getIconUrl());
            adResultBean.setBannerId(sdkConfigBean.getAds_id());
            adResultBean.setSdk_type(sdkConfigBean.getSdk_type());
            adResultBean.setSdk_style(sdkConfigBean.getSdk_style());
            adResultBean.setBrand_tag(sdkConfigBean.getBrand_tag());
            adResultBean.setClose_botton(sdkConfigBean.getClose_botton());
            adResultBean.setShow_tag(sdkConfigBean.getShow_tag());
            adResultBean.setInterval_time(sdkConfigBean.getInterval_time());
            adResultBean.setCounter_key(sdkConfigBean.getCounter_key());
            adResultBean.setTotal(sdkConfigBean.getTotal());
            adResultBean.setReportWH(sdkConfigBean.getReportWH());

            if (adLoadSuccessCallback != null) {
                // The raw NativeAdData is passed along with the built bean so the caller can use
                // SDK fields the bean does not carry.
                adLoadSuccessCallback.onCommonComplete(adResultBean, index, AdConstants.ExternalAdsCategory.XIAOMI.getAdType(), nativeAdData, sdkConfigBean.getReportId());
            }
            // When the slot's native timer fires, the ad is destroyed and the slot restarts from
            // its first source through firstAd; with no callback nothing is destroyed.
            startNativeTimer(index, new LoadAdTimeOutInterface() {
                @Override
                public void load(int index) {
                    TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("xiaomi.native.ad", ".switch", index));
                    if (adLoadSuccessCallback != null) {
                        destroyAd(index);
                        adLoadSuccessCallback.firstAd(index);
                    }
                }
            });
        }
    }

    /**
     * Binds the view only while the slot still has an entry, so after destroyAd or destroyAllAd
     * the call does nothing.
     */
    public void registerAdView(Activity mActivity, int index, View clickView, String reportId, AdResultBean adResultBean) {
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                Map<Object, Object> map = list.get(i);
                int index_local = (Integer) map.get(INDEX_KEY);
                if (index_local == index) {
                    Object object = map.get(NATIVE_KEY);
                    if (object != null) {
                        startRegisterAdView((NativeAd) object, mActivity, index, clickView, reportId, adResultBean);
                    }
                    break;
                }
            }
        }
    }

    private void startRegisterAdView(final NativeAd mNativeAd, final Activity mActivity, final int index, View clickView, final String reportId, final AdResultBean adResultBean) {
        // Click and show events are reported with the values saved in adResultBean and the report
        // id given here, not with the current config.
        mNativeAd.registerAdView(clickView, new NativeAd.NativeAdInteractionListener() {
            @Override
            public void onAdClick() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("xiaomi.native.ad", ".click", index));
                if (getAdClickListener() != null) {
                    getAdClickListener().onAdClick(reportId, StatisBusiness.AdType.xm, "vb" + (index + 1), StatisBusiness.Event.c, StatisBusiness.Action.c, adResultBean);
                }
            }

            @Override
            public void onAdShow() {
                // Feeds the base class impression counters, using the counter key, total, ad id
                // and SDK type copied into the bean by initAd.
                XiaoMiAdUtil.this.onAdShow(mActivity, adResultBean.getCounter_key(), adResultBean.getTotal(), adResultBean.getBannerId(), adResultBean.getSdk_type());
                showSuccessLog(index, adResultBean.getBannerId());
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("xiaomi.native.ad", ".show", index));
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.xm, "vb" + (index + 1), StatisBusiness.Event.v, StatisBusiness.Action.v, adResultBean.getReportWH(), adExposureListener);
                if (adExposureListener != null) {
                    adExposureListener.onAdExposure(reportId, StatisBusiness.AdType.xm, "vb" + (index + 1), StatisBusiness.Event.v, StatisBusiness.Action.v, adResultBean);
                }
            }

            // Closing needs no handling here; the slot entry is left as it is.
            @Override
            public void onAdClosed() {

            }

            @Override
            public void onRenderFail(int errorCode, String errorMsg) {
                // A render failure is only tracked and does not fail the slot or move to the next
                // source.
                TrackUtil.trackEvent("video.player", "xiaomi.native.ad.render.fail", errorMsg, errorCode);
            }
        });
    }

    /**
     * Refreshes the slot timers from config, replaces the slot's stored entry with the new ad and
     * posts a message so initAd runs later on the handler.
     */
    private void showAd(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final NativeAdData nativeAdData, final NativeAd mNativeAd, final AdLoadSuccessCallback adLoadSuccessCallback) {
        try {
            setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
            setFailedTime(index, sdkConfigBean.getN() * 1000L);
            if (nativeAdData == null) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("xiaomi.native.ad", ".content.empty", index));
                xiaoMiNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "UNKNOWN", -1);
            } else {
                if (nativeAdData != null) {
                    destroyAd(index);// 先销毁该位置已有的广告

                    // The entry is added before the message is sent, so the handler finds it when
                    // it searches by index.
                    Map<Object, Object> map = new HashMap<>();
                    map.put(INDEX_KEY, index);
                    map.put(NATIVE_KEY, mNativeAd);
                    map.put(NATIVE_DATA_KEY, nativeAdData);
                    map.put(CALLBACK_KEY, adLoadSuccessCallback);
                    map.put(PARAM_KEY, sdkConfigBean);
                    map.put(BANNER_KEY, sdkConfigBean.getAds_id());
                    list.add(map);

                    Message msg = Message.obtain();
                    msg.what = index;
                    mHandler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            // Exceptions are printed and not rethrown, so a failure here reaches neither the
            // callback nor onAdFail.
            e.printStackTrace();
        }
    }

    private void xiaoMiNativeFailed(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback, String errorMessage, int errorCode) {
        // An empty message is tracked as "UNKNOWN", and the int code is turned into a string for
        // the failure report, e.g. -1 becomes "-1".
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("xiaomi.native.ad", ".fail", index), !TextUtils.isEmpty(errorMessage) ? errorMessage : "UNKNOWN", errorCode);
        failReport(index, sdkConfigBean, errorCode + "", errorMessage, sdkConfigBean.getReportId(), StatisBusiness.AdType.xm, sdkConfigBean.getReportWH(), "video.player");
        onAdFail(mActivity, sdkConfigBean, index, errorMessage, errorCode + "", new AdErrorCallback() {
            @Override
            public void onRetry() {
                // Retry drops the stored ad and runs a full new load, which sets fresh timers and
                // a new completion flag.
                destroyAd(index);
                addXiaoMiNativeAdMode(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
            }

            @Override
            public void onNextAd() {
                // Without a callback the slot is neither destroyed nor advanced.
                if (adLoadSuccessCallback != null) {
                    destroyAd(index);
                    adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
                }
            }
        });
    }

    /**
     * Pause and resume add nothing to the base class behaviour.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void destroyCurrent() {
        super.destroyCurrent();
        // Runs after the base class cleanup and releases every stored Xiaomi ad, leaving the slot
        // list empty.
        destroyAllAd();
    }
}
