/*
 * Loads banner and splash ads through the ad SDK and reports each step to tracking and statistics.
 * A banner slot, identified by an int index, is filled according to display_model: "3" loads a
 * template banner view, "2" loads native ad data, and any other value skips to the caller's next
 * ad source. Two shared lists keep per-slot state: list holds the template views, and gdtList
 * holds the native data together with its callback, config and ad id. Loaded native data is stored
 * by showAd, and a Message carrying the slot index is posted to H, whose handleMessage finds the
 * entry and calls initAd to deliver it. Both kinds of failure go through onAdFail, which chooses
 * between a retry and the next source; destroyCurrent destroys and clears both lists.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorvevia.ergedd.advertisement.utils.DemoUtil;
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
import com.lorvevia.ergedd.util.TrackUtil;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.nativ.NativeADUnifiedListener;
import com.qq.e.ads.nativ.NativeUnifiedAD;
import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * add gdt ad
 */
public class GdtAdUtil extends BaseAdUtil implements AdInterface {
    /**
     * Shared instance, created lazily by getInstance.
     */
    private static GdtAdUtil instance = null;
    /**
     * Template banner entries: each map holds INDEX_KEY with the slot index and NATIVE_KEY with
     * its UnifiedBannerView. Lookups scan in order and act on the first entry whose index matches.
     */
    private List<Map<Object, Object>> list = new ArrayList<>();
    /**
     * Native ad entries stored by showAd: INDEX_KEY, NATIVE_KEY (a NativeUnifiedADData),
     * CALLBACK_KEY, PARAM_KEY (the SdkConfigBean) and BANNER_KEY (the ad id). H and
     * gdtNativeFialed read them back by slot index.
     */
    private List<Map<Object, Object>> gdtList = new ArrayList<>();
    private String INDEX_KEY = "index_key";
    private String NATIVE_KEY = "native_key";
    private String CALLBACK_KEY = "callback_key";
    private String PARAM_KEY = "param_key";
    private String BANNER_KEY = "banner_key";
    /**
     * Built with the no-argument Handler constructor, so it binds to the looper of the thread that
     * first creates this object and runs handleMessage there.
     */
    private H mHandler = new H();

    /**
     * Double-checked creation: the outer null test skips the lock once the instance exists, and
     * the inner test stops two racing callers from each creating one.
     */
    public static GdtAdUtil getInstance() {
        if (instance == null) {
            synchronized (GdtAdUtil.class) {
                if (instance == null) {
                    instance = new GdtAdUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the activity before branching, because H later reads it back through getmActivity.
     * The request log is written even when the mode is unsupported; for example, display_model "1"
     * or null goes straight to nextAd with the config's counter key.
     */
    @Override
    public void addBannerAdSource(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback) {
        setmActivity(mActivity);
        String display_model = sdkConfigBean.getDisplay_model();
        startRequestLog(index, sdkConfigBean.getAds_id());
        if ("3".equals(display_model)) {
            addGdtTemplateAd(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
        } else if ("2".equals(display_model)) {
            addGDTNativeAd(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
        } else {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
        }
    }

    /**
     * Requests native ads for a slot, and exactly one of three results is acted on: onNoAD,
     * onADLoaded or the timeout. The shared AtomicBoolean decides which one, because only the
     * first compareAndSet(false, true) succeeds. An empty ad id skips to the next source without
     * any request.
     */
    private void addGDTNativeAd(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback) {
        final String ads_id = sdkConfigBean.getAds_id();
        if (TextUtils.isEmpty(ads_id)) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
            return;
        }
        // Config times are in seconds and stored in milliseconds; for example, refresh_time 30
        // becomes 30000 and N 5 becomes 5000.
        setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
        setFailedTime(index, sdkConfigBean.getN() * 1000L);
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.ad", ".ready", index));
        String reportId = sdkConfigBean.getReportId();
        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.gdtn, "vb" + (index + 1), StatisBusiness.Event.q, StatisBusiness.Action.q, sdkConfigBean.getReportWH());

        // Set once this request has reported a result, by the timeout or by the SDK.
        final AtomicBoolean finished = new AtomicBoolean(false);
        NativeUnifiedAD ad = new NativeUnifiedAD(mActivity, ads_id, new NativeADUnifiedListener() {

            @Override
            public void onNoAD(final AdError adError) {
                // The failure is moved onto the UI thread before the flag is tested, so the
                // timeout may still win during that hop and suppress this report.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!finished.compareAndSet(false, true)) {
                            return;
                        }
                        cancelAdTimeoutTimer(index);
                        gdtNativeFailed(mActivity, sdkConfigBean, index, adError, adLoadSuccessCallback);
                    }
                });

            }

            @Override
            public void onADLoaded(List<NativeUnifiedADData> list) {
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                // The timeout is cancelled before anything else so its load() cannot also report a
                // failure. An empty or null list is handled as a failed load.
                cancelAdTimeoutTimer(index);
                if (list != null && list.size() > 0) {
                    resetFailedCount(index);
                    // Only the first returned item is shown, but the full list size is logged as
                    // the count received.
                    showAd(mActivity, sdkConfigBean, index, list.get(0), adLoadSuccessCallback);
                    requestSuccessLog(index, sdkConfigBean.getAds_id(), list.size());
                } else {
                    gdtNativeFailed(mActivity, sdkConfigBean, index, null, adLoadSuccessCallback);
                }
            }
        });

        // The timer is armed before loadData so a slow SDK still ends in a failure. That failure
        // carries no AdError, so it is reported with code and reason "UNKNOWN".
        startTimeoutTimer(mActivity, index, new LoadAdInterface() {
            @Override
            public void load() {
                if (finished.compareAndSet(false, true)) {
                    gdtNativeFailed(mActivity, sdkConfigBean, index, null, adLoadSuccessCallback);
                }
            }
        });

        // The number of ads requested comes from the base class's getRequestCount for this config.
        ad.loadData(getRequestCount(sdkConfigBean));


    }


    /**
     * Loads a template banner view for a slot and registers it in list under the slot index. The
     * AdResultBean is built from config fields only, and it is passed to the exposure and click
     * listeners rather than to the load callback. An empty ad id skips to the next source.
     */
    private void addGdtTemplateAd(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback) {
        String bannerId = sdkConfigBean.getAds_id();
        if (TextUtils.isEmpty(bannerId)) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
            return;
        }
        setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
        setFailedTime(index, sdkConfigBean.getN() * 1000L);
        String reportId = sdkConfigBean.getReportId();

        AdResultBean adResultBean = new AdResultBean();
        adResultBean.setBrandLogo("");
        adResultBean.setAdLogo("");
        adResultBean.setBannerId(sdkConfigBean.getAds_id());
        adResultBean.setSdk_type(sdkConfigBean.getSdk_type());
        adResultBean.setSdk_style(sdkConfigBean.getSdk_style());
        adResultBean.setBrand_tag(sdkConfigBean.getBrand_tag());
        adResultBean.setClose_botton(sdkConfigBean.getClose_botton());
        adResultBean.setShow_tag(sdkConfigBean.getShow_tag());
        adResultBean.setInterval_time(sdkConfigBean.getInterval_time());
        adResultBean.setSdk_type(sdkConfigBean.getSdk_type());
        adResultBean.setReportWH(sdkConfigBean.getReportWH());


        UnifiedBannerView bv = new UnifiedBannerView(mActivity, bannerId, new UnifiedBannerADListener() {
            @Override
            public void onNoAD(AdError e) {
                // Stops any native switch timer running for this slot before the failure is
                // handled.
                stopNativeTimer(index);
                gdtTemplateFailed(mActivity, sdkConfigBean, index, e, adLoadSuccessCallback);
            }

            @Override
            public void onADClosed() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.template.ad", ".closeed", index));
            }

            @Override
            public void onADExposure() {
                // An exposure, not a receive, is what counts as a display for the counter key and
                // the show log.
                onAdShow(mActivity, sdkConfigBean.getCounter_key(), sdkConfigBean.getTotal(), sdkConfigBean.getAds_id(), sdkConfigBean.getSdk_type());
                showSuccessLog(index, bannerId);
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.template.ad", ".show", index));
                StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.gdtt, "vb" + (index + 1), StatisBusiness.Event.v, StatisBusiness.Action.v, sdkConfigBean.getReportWH(), adExposureListener);

                if (adExposureListener != null) {
                    adExposureListener.onAdExposure(reportId, StatisBusiness.AdType.gdtt, "vb" + (index + 1), StatisBusiness.Event.v, StatisBusiness.Action.v, adResultBean);
                }
            }

            @Override
            public void onADClicked() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.template.ad", ".click", index));

                if (adClickListener != null) {
                    adClickListener.onAdClick(reportId, StatisBusiness.AdType.gdtt, "vb" + (index + 1), StatisBusiness.Event.c, StatisBusiness.Action.c, adResultBean);
                }
            }

            @Override
            public void onADLeftApplication() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.template.ad", ".leftApplication", index));

            }

            public void onADOpenOverlay() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.template.ad", ".openOverlay", index));
            }

            public void onADCloseOverlay() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.template.ad", ".closeOverlay", index));
            }

            // Fired when the view has content; the view is delivered through
            // onCommonTemplateComplete together with the config's interval time and close-button
            // setting.
            @Override
            public void onADReceive() {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.template.ad", ".receive", index));
                requestSuccessLog(index, bannerId, 1);
                // The view is looked up from list rather than taken from bv. If its entry has not
                // been added yet, templateAd is null: the bidding report is skipped and the
                // callback receives null.
                UnifiedBannerView templateAd = getTemplateAd(index);
                if (templateAd != null) {
                    reportBiddingResult(templateAd);
                }

                // A static flag shared with the base class and the native path, marking that an ad
                // is on screen.
                BaseAdUtil.isShowingAd = true;

                if (adLoadSuccessCallback != null) {
                    adLoadSuccessCallback.onCommonTemplateComplete(templateAd, index, AdConstants.ExternalAdsCategory.GDT.getAdType(), sdkConfigBean.getInterval_time(), sdkConfigBean.getClose_botton() );
                }
            }
        });
        bv.setRefresh(40 * 1000);
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.template.ad", ".ready", index));
        StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.gdtt, "vb" + (index + 1), StatisBusiness.Event.q, StatisBusiness.Action.q, sdkConfigBean.getReportWH());

        bv.loadAD();
        // Runs after loadAD but before the new view is added, so it destroys the earlier view for
        // this slot and not bv. The null callback means no onCommonTemplateDestory is sent on this
        // path.
        destroyTemplateAd(index, null);

        Map<Object, Object> map = new HashMap<>();
        map.put(INDEX_KEY, index);
        map.put(NATIVE_KEY, bv);
        // Added after the old entry's removal, so repeated loads through this method keep one view
        // per slot in list.
        list.add(map);
    }

    /**
     * When a callback is given it is told first, then the first list entry for the slot has its
     * view destroyed and is removed. An entry with a null view is skipped and stays in the list.
     */
    private void destroyTemplateAd(int index, AdLoadSuccessCallback adLoadSuccessCallback) {
        if(adLoadSuccessCallback != null){
            adLoadSuccessCallback.onCommonTemplateDestory(index, AdConstants.ExternalAdsCategory.GDT.getAdType());
        }
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<Object, Object> map = list.get(i);
                if (map != null) {
                    int slotIndex = (int) map.get(INDEX_KEY);
                    if (slotIndex == index) {
                        Object nativeObj = map.get(NATIVE_KEY);
                        if (nativeObj != null) {
                            ((UnifiedBannerView) nativeObj).destroy();
                            list.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Returns the view of the first entry matching the slot, or null when there is none or the
     * list is empty.
     */
    private UnifiedBannerView getTemplateAd(int index) {
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                Map<Object, Object> map = list.get(i);
                if (map != null) {
                    int slotIndex = (int) map.get(INDEX_KEY);
                    if (slotIndex == index) {
                        return (UnifiedBannerView) map.get(NATIVE_KEY);
                    }
                }
            }
        }
        return null;
    }


    /**
     * ad error
     *
     * @param mActivity
     * @param sdkConfigBean
     * @param index
     * @param adError
     * @param adLoadSuccessCallback
     */
    private void gdtNativeFailed(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, AdError adError, final AdLoadSuccessCallback adLoadSuccessCallback) {
        // A null adError leaves both values as "UNKNOWN"; otherwise an error code of 12 becomes
        // the string "12", and the SDK message becomes the reason.
        String errorCode = "UNKNOWN";
        String reason = "UNKNOWN";
        if (adError != null) {
            errorCode = adError.getErrorCode() + "";
        }
        if (adError != null) {
            reason = adError.getErrorMsg();
        }
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.ad", ".fail", index), reason, errorCode);
        failReport(index, sdkConfigBean, errorCode, reason, sdkConfigBean.getReportId(), StatisBusiness.AdType.gdtn, sdkConfigBean.getReportWH(), "video.player");

        // onAdFail in the base class picks the branch. A retry destroys the stored native data for
        // the slot and runs addGDTNativeAd again with the same config and callback, which creates
        // a new flag and a new timer. The next-source branch does nothing when the callback is
        // null.
        onAdFail(mActivity, sdkConfigBean, index, reason, errorCode, new AdErrorCallback() {
            @Override
            public void onRetry() {
                destroyAd(index);
                addGDTNativeAd(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
            }

            @Override
            public void onNextAd() {
                if (adLoadSuccessCallback != null) {
                    destroyAd(index);
                    adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
                }
            }
        });
    }


    /**
     * template ad failed
     *
     * @param mActivity
     * @param sdkConfigBean
     * @param index
     * @param adError
     * @param adLoadSuccessCallback
     */
    private void gdtTemplateFailed(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, AdError adError, final AdLoadSuccessCallback adLoadSuccessCallback) {
        // Uses the same error mapping as gdtNativeFailed, with the template tracking names and the
        // template ad type in the report.
        String errorCode = "UNKNOWN";
        String reason = "UNKNOWN";
        if (adError != null) {
            errorCode = adError.getErrorCode() + "";
        }
        if (adError != null) {
            reason = adError.getErrorMsg();
        }
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.template.ad", ".fail", index), reason, errorCode);
        failReport(index, sdkConfigBean, errorCode, reason, sdkConfigBean.getReportId(), StatisBusiness.AdType.gdtt, sdkConfigBean.getReportWH(), "video.player");

        // The retry branch is empty, so when onAdFail chooses a retry the slot is left as it is.
        // The next-source branch destroys the view and reports the destruction through the
        // callback before asking for the next source.
        onAdFail(mActivity, sdkConfigBean, index, reason, errorCode, new AdErrorCallback() {
            @Override
            public void onRetry() {

            }

            @Override
            public void onNextAd() {
                if (adLoadSuccessCallback != null) {
                    destroyTemplateAd(index, adLoadSuccessCallback);
                    adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
                }
            }

        });
    }

    /**
     * Public entry point for failing a native slot from outside, given only its index. The config
     * and callback come from the first matching gdtList entry; with no match, param is a blank
     * SdkConfigBean and the callback is null.
     */
    public void gdtNativeFialed(final Activity mActivity, final int index, AdError adError){
        SdkConfigBean param = new SdkConfigBean();
        String bannerId = null;
        AdLoadSuccessCallback adLoadSuccessCallback = null;
        NativeUnifiedADData adData = null;
        if (gdtList != null && gdtList.size() > 0) {
            for (int i = 0; i < gdtList.size(); i++) {
                Map<Object, Object> map = gdtList.get(i);
                if (map != null) {
                    int slotIndex = (int) map.get(INDEX_KEY);
                    if (slotIndex == index) {
                        adData = (NativeUnifiedADData) map.get(NATIVE_KEY);
                        adLoadSuccessCallback = (AdLoadSuccessCallback) map.get(CALLBACK_KEY);
                        param = (SdkConfigBean) map.get(PARAM_KEY);
                        bannerId = (String) map.get(BANNER_KEY);
                        break;
                    }
                }
            }
        }

        gdtNativeFailed(mActivity, param, index, adError, adLoadSuccessCallback);
    }

    /**
     * Releases the base class state, then every native and template ad held here.
     */
    @Override
    public void destroyCurrent() {
        super.destroyCurrent();

        destroyAllAd();
    }

    /**
     * Destroys every template view in list, then clears the list. Any exception is printed and
     * stops the loop, so the clear is then skipped.
     */
    private void destroyAll() {
        try {
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Object nativeObj = list.get(i).get(NATIVE_KEY);
                    if (nativeObj != null) {
                        ((UnifiedBannerView) nativeObj).destroy();

                    }
                }
                list.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Native entries are destroyed first, then destroyAll runs inside the same try. An exception
     * in the native loop therefore skips the clear of gdtList and the whole template cleanup.
     */
    private void destroyAllAd() {
        try {
            if (gdtList != null && gdtList.size() > 0) {
                for (int i = 0; i < gdtList.size(); i++) {
                    Object nativeObj = gdtList.get(i).get(NATIVE_KEY);
                    if (nativeObj != null) {
                        ((NativeUnifiedADData) nativeObj).destroy();
                    }
                }
                gdtList.clear();
            }
            destroyAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counterpart of destroyTemplateAd for gdtList. It destroys the first native entry for the
     * slot and removes it, with no callback notified.
     */
    private void destroyAd(int index) {
        if (gdtList != null && gdtList.size() > 0) {
            for (int i = 0; i < gdtList.size(); i++) {
                Map<Object, Object> map = gdtList.get(i);
                if (map != null) {
                    int slotIndex = (int) map.get(INDEX_KEY);
                    if (slotIndex == index) {
                        Object nativeObj = map.get(NATIVE_KEY);
                        if (nativeObj != null) {
                            ((NativeUnifiedADData) nativeObj).destroy();
                            gdtList.remove(i);
                            break;
                        }
                    }
                }
            }
        }
    }


    /**
     * Stores the loaded ad and hands its display to H instead of showing it directly. Null data is
     * tracked as empty content and treated as a failed load. Any earlier entry for the slot is
     * destroyed first, so the handler's lookup finds this ad.
     */
    private void showAd(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, NativeUnifiedADData adData, AdLoadSuccessCallback adLoadSuccessCallback) {

        try {
            setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
            setFailedTime(index, sdkConfigBean.getN() * 1000L);
            if (adData == null) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.ad", ".content.empty", index));
                gdtNativeFailed(mActivity, sdkConfigBean, index, null, adLoadSuccessCallback);
                return;
            }
            destroyAd(index);
            Map<Object, Object> map = new HashMap<>();
            map.put(INDEX_KEY, index);
            map.put(NATIVE_KEY, adData);
            map.put(CALLBACK_KEY, adLoadSuccessCallback);
            map.put(PARAM_KEY, sdkConfigBean);
            map.put(BANNER_KEY, sdkConfigBean.getAds_id());
            gdtList.add(map);
            // Message.obtain takes a pooled message; what carries the slot index, so slot 2 is
            // posted as what 2.
            Message ms = Message.obtain();
            ms.what = index;
            mHandler.sendMessage(ms);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * init ad params
     *
     * @param mActivity
     * @param sdkConfigBean
     * @param index
     * @param adData
     * @param adLoadSuccessCallback
     */
    private void initAd(Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, NativeUnifiedADData adData, final AdLoadSuccessCallback adLoadSuccessCallback, String bannerId) {
        // Called by H once per posted slot. It returns quietly when no data was found, which also
        // skips resetting the failure count and starting the timer.
        if (adData == null) {
            return;
        }

        resetFailedCount(index);

        String desc = "";
        String title = "";
        String image = "";
        List<String> imagePath = new ArrayList<>();
        // Set before the callback is checked, so it is true even when no callback receives the ad.
        BaseAdUtil.isShowingAd = true;
        image = adData.getImgUrl();
        title = adData.getTitle();
        desc = adData.getDesc();


        AdResultBean adResultBean = new AdResultBean();
        adResultBean.setImage(image);
        adResultBean.setTitle(title);
        adResultBean.setDesc(desc);
        adResultBean.setBrandLogo("");
        adResultBean.setAdLogo("");
        adResultBean.setBannerId(sdkConfigBean.getAds_id());
        adResultBean.setSdk_type(sdkConfigBean.getSdk_type());
        adResultBean.setSdk_style(sdkConfigBean.getSdk_style());
        adResultBean.setBrand_tag(sdkConfigBean.getBrand_tag());
        adResultBean.setClose_botton(sdkConfigBean.getClose_botton());
        adResultBean.setShow_tag(sdkConfigBean.getShow_tag());
        adResultBean.setInterval_time(sdkConfigBean.getInterval_time());
        adResultBean.setSdk_type(sdkConfigBean.getSdk_type());
        adResultBean.setReportWH(sdkConfigBean.getReportWH());

        String reportId = sdkConfigBean.getReportId();
        // The display is counted and the ad delivered only when a callback exists, together with
        // the raw adData and the report id.
        if (adLoadSuccessCallback != null) {
            onAdShow(mActivity, sdkConfigBean.getCounter_key(), sdkConfigBean.getTotal(), sdkConfigBean.getAds_id(), sdkConfigBean.getSdk_type());
            showSuccessLog(index, sdkConfigBean.getAds_id());
            adLoadSuccessCallback.onCommonComplete(adResultBean, index, AdConstants.ExternalAdsCategory.GDT.getAdType(), adData, reportId);
        }

        // The switch timer starts whether or not the ad was delivered. When it fires with a
        // callback present, it destroys this slot's data and calls firstAd, which restarts the
        // slot from its first source.
        startNativeTimer(index, new LoadAdTimeOutInterface() {
            @Override
            public void load(int index) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("gdt.native.ad", ".switch", index));
                if (adLoadSuccessCallback != null) {
                    destroyAd(index);
                    adLoadSuccessCallback.firstAd(index);
                }
            }
        });
    }

    /**
     * Only delegates; native ads are not paused here, though onResume does resume them.
     */
    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumeAllAd();
    }

    /**
     * Calls resume on every stored native ad; an exception is printed and ends the loop.
     */
    private void resumeAllAd() {
        try {
            if (gdtList != null && gdtList.size() > 0) {
                for (int i = 0; i < gdtList.size(); i++) {
                    Object nativeObj = gdtList.get(i).get(NATIVE_KEY);
                    if (nativeObj != null) {
                        ((NativeUnifiedADData) nativeObj).resume();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs on the handler's looper and turns a posted slot index into an initAd call for the first
     * matching native entry. The stored callback, config and id are passed along as they are.
     */
    public class H extends Handler {
        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            SdkConfigBean param = new SdkConfigBean();
            String bannerId = null;
            AdLoadSuccessCallback adLoadSuccessCallback = null;
            NativeUnifiedADData adData = null;
            if (gdtList != null && gdtList.size() > 0) {
                for (int i = 0; i < gdtList.size(); i++) {
                    Map<Object, Object> map = gdtList.get(i);
                    int slotIndex = (int) map.get(INDEX_KEY);
                    if (slotIndex == index) {
                        adData = (NativeUnifiedADData) map.get(NATIVE_KEY);
                        adLoadSuccessCallback = (AdLoadSuccessCallback) map.get(CALLBACK_KEY);
                        param = (SdkConfigBean) map.get(PARAM_KEY);
                        bannerId = (String) map.get(BANNER_KEY);
                        break;
                    }
                }
            }

            // Uses the activity last stored by setmActivity, not necessarily the one passed to
            // showAd. With no matching entry, param is a blank SdkConfigBean and adData is null.
            initAd(getmActivity(), param, index, adData, adLoadSuccessCallback, bannerId);
        }
    }

    /**
     * 开屏页ad
     *
     * @param activity
     * @param unionBean
     * @param amplitudelayout
     * @param adLayer
     * @param pastLayer
     * @param flashDelay
     * @param splashAdCallback
     */
    @Override
    public void addSplashAd(Activity activity, UnionBean unionBean, View amplitudelayout, View adLayer, View pastLayer, final int flashDelay, final SplashAdCallback splashAdCallback) {

        // Only the first SDK config is used. With no configs the failure is reported under an id
        // of "_" plus stuff id plus category; for example, stuff id "s1" and category 4 give
        // "_s1_4". onFailed then receives null for both the code and the reason.
        String stuffId = unionBean.getStuff_id();
        int ads_category = unionBean.getAds_category();
        List<SdkConfigBean> sdkConfigBeans = unionBean.getSdk_config();
        if (sdkConfigBeans == null || sdkConfigBeans.size() == 0) {
            TrackUtil.trackEvent("splash.test", "gdt.ad.error", "UNKNOWN", 1L);
            failReport(0, new SdkConfigBean(), "UNKNOWN", "UNKNOWN", "_" + stuffId + "_" + ads_category, StatisBusiness.AdType.gdt, -1, "splash.test");
            splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.GDT.getAdType(), null, null);
            return;
        }
        SdkConfigBean sdkConfigBean = sdkConfigBeans.get(0);
        if (sdkConfigBean != null) {
            sdkConfigBean.getSdk_id();
        }
        String ads_id = "";
        if (sdkConfigBean != null) {
            ads_id = sdkConfigBean.getAds_id();
        }
        // Statistics key for this splash; for example, ads id "a1", stuff id "s1" and category 4
        // give "a1_s1_4".
        String unionId = ads_id + "_" + stuffId + "_" + ads_category;

        // Maps SDK splash events to the caller's callback: a dismiss goes to onNext, no ad goes to
        // onFailed, present goes to onShow and a click goes to onClick. Exposure only sends
        // statistics, and tick and loaded do nothing.
        SplashADListener splashADListener = new SplashADListener() {
            @Override
            public void onADDismissed() {
                TrackUtil.trackEvent("splash.test", "gdt.ad.dismissed");
                next(splashAdCallback);
            }

            @Override
            public void onNoAD(AdError adError) {
                TrackUtil.trackEvent("splash.test", "gdt.ad.error", adError.getErrorMsg(), adError.getErrorCode());
                failReport(0, sdkConfigBean, adError.getErrorCode() + "", adError.getErrorMsg(), unionId, StatisBusiness.AdType.gdt, -1, "splash.test");

                // The code and reason are passed as strings, built by concatenation with "".
                splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.GDT.getAdType(), adError.getErrorCode() + "", "" + adError.getErrorMsg());
            }

            @Override
            public void onADPresent() {
                TrackUtil.trackEvent("splash.test", "gdt.ad.present");
                splashAdCallback.onShow(AdConstants.ExternalAdsCategory.GDT.getAdType());
            }

            @Override
            public void onADClicked() {
                TrackUtil.trackEvent("splash.test", "gdt.ad.click");
                StaticsEventUtil.statisAdActionInfo(unionId, StatisBusiness.AdType.gdt, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.c, StatisBusiness.Action.c);
                splashAdCallback.onClick(AdConstants.ExternalAdsCategory.GDT.getAdType());
            }

            @Override
            public void onADTick(long l) {

            }

            @Override
            public void onADExposure() {
                TrackUtil.trackEvent("splash.test", "gdt.ad.show");
                StaticsEventUtil.statisAdActionInfo(unionId, StatisBusiness.AdType.gdt, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.v, StatisBusiness.Action.v);
            }

            @Override
            public void onADLoaded(long l) {

            }
        };

        // Negative delays are clamped, so -1 becomes 0 and 3000 stays 3000.
        int fetchDelay = flashDelay > 0 ? flashDelay : 0;

        SplashAD splashAD = new SplashAD(activity, ads_id, splashADListener, fetchDelay);
        TrackUtil.trackEvent("splash.test", "gdt.ad.ready");
        StaticsEventUtil.statisAdActionInfo(unionId, StatisBusiness.AdType.gdt, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.q, StatisBusiness.Action.q);
        try {
            // fetchAndShowIn is called by reflection, with amplitudelayout as the container. Any
            // failure, including amplitudelayout not being a ViewGroup, is only printed, and no
            // callback is called from this method in that case.
            Method method = SplashAD.class.getDeclaredMethod("fetchAndShowIn", ViewGroup.class);
            method.setAccessible(true);
            method.invoke(splashAD, (ViewGroup) amplitudelayout);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }



    /**
     * Shared by the dismiss event to tell the caller to move past the splash.
     */
    private void next(SplashAdCallback splashAdCallback) {
        TrackUtil.trackEvent("splash.test", "gdt.ad.jump");
        splashAdCallback.onNext(AdConstants.ExternalAdsCategory.GDT.getAdType());

    }

    /**
     * Sends a loss or a win notice for the banner depending on what DemoUtil.isReportBiddingLoss
     * returns; any other value sends nothing.
     */
    private void reportBiddingResult(UnifiedBannerView unifiedBannerView) {
        if (DemoUtil.isReportBiddingLoss() == DemoUtil.REPORT_BIDDING_LOSS) {
            unifiedBannerView.sendLossNotification(100, 1, "WinAdnID");
        } else if (DemoUtil.isReportBiddingLoss() == DemoUtil.REPORT_BIDDING_WIN) {
            unifiedBannerView.sendWinNotification(200);
        }
    }
}
