/*
 * Loads native feed ads and splash ads through the heytap mobad ad SDK and hands the results to
 * the app's ad callbacks. A native request for a slot index starts an SDK load plus a timeout. A
 * shared flag lets only the first of the SDK's answer or the timeout report, and failures go
 * through oppoNativeFailed, which either moves to the next source or retries. Loaded data is
 * stored in list under its index, and a Handler message carrying that index makes handleMessage
 * look it up and pass it to initAd, which builds an AdResultBean and starts the native timer.
 * nativeList keeps the live NativeAdvanceAd per index so it can be destroyed before a reload and
 * in destroyCurrent, while splash ads are built separately with a fetch timeout and an optional
 * bottom view.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.heytap.msp.mobad.api.ad.NativeAdvanceAd;
import com.heytap.msp.mobad.api.ad.SplashAd;
import com.heytap.msp.mobad.api.listener.INativeAdvanceLoadListener;
import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.INativeAdFile;
import com.heytap.msp.mobad.api.params.INativeAdvanceData;
import com.heytap.msp.mobad.api.params.SplashAdParams;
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
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class OppoAdUtil extends BaseAdUtil implements AdInterface {

    /**
     * Shared instance, created on the first getInstance call.
     */
    private static OppoAdUtil instance;
    /**
     * Built with the no-argument Handler constructor, so its messages are handled on the Looper of
     * the thread that constructs this object.
     */
    private H mHandler = new H();
    /**
     * Loaded native data waiting for or being shown, one map per slot index holding the data,
     * callback, config and ads id under the keys below; showAd removes an older entry for the same
     * index before adding, so lookups by index find the latest one.
     */
    private List<Map<Object, Object>> list = new ArrayList<>();
    /**
     * Live SDK request objects, one map per slot index holding the NativeAdvanceAd under
     * NATIVE_KEY, kept so each can have destroyAd called on it later.
     */
    private List<Map<Object, Object>> nativeList;
    /**
     * Map keys shared by the entries of list and nativeList; they are compared by equals, so only
     * these instances' values matter.
     */
    private String INDEX_KEY = "index_key";
    private String NATIVE_KEY = "native_key";
    private String CALLBACK_KEY = "callback_key";
    private String PARAM_KEY = "param_key";
    private String BANNER_KEY = "banner_key";
    private SplashAd mSplashAd;
    private View adLayoutView;

    public OppoAdUtil() {
        nativeList = new ArrayList<>();
    }

    /**
     * Double-checked creation: the outer check skips locking once the instance exists, the inner
     * one stops two threads that both saw null from each creating an instance.
     */
    public static OppoAdUtil getInstance() {
        if (instance == null) {
            synchronized (OppoAdUtil.class) {
                if (instance == null) {
                    instance = new OppoAdUtil();
                }
            }
        }
        return instance;
    }

    @Override
    public void addBannerAdSource(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback) {
        // The activity is stored first because the Handler later reads it back through
        // getmActivity instead of receiving it in the message.
        setmActivity(mActivity);
        String dispalyModel = sdkConfigBean.getDisplay_model();
        // The request is logged before the display model is checked, so it is logged even when
        // this source is skipped.
        startRequestLog(index, sdkConfigBean.getAds_id());
        // Display model "2" loads a native ad; "3" returns without calling any callback; any other
        // value, null included, skips straight to the next source, e.g. "1" calls nextAd(index,
        // counter key).
        if ("2".equals(dispalyModel)) {
            addOppoNativeAdMode(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
        } else if (!"3".equals(dispalyModel)) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
        }
    }


    /**
     * Oppo信息流原生广告
     */
    private void addOppoNativeAdMode(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback) {
        final String bannerId = sdkConfigBean.getAds_id();
        // With no ads id there is nothing to request, so the chain moves on to the next source at
        // once.
        if (TextUtils.isEmpty(bannerId)) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
            return;
        }
        // Config times are in seconds and stored in milliseconds, e.g. refresh_time 30 becomes
        // 30000.
        setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
        setFailedTime(index, sdkConfigBean.getN() * 1000L);
        // Set once this request has reported a result, by the timeout or by the SDK.
        final AtomicBoolean finished = new AtomicBoolean(false);
        final NativeAdvanceAd ad = new NativeAdvanceAd(mActivity,
                bannerId, new INativeAdvanceLoadListener() {
            @Override
            public void onAdFailed(int code, String msg) {
                // compareAndSet lets only the first of failure, success or timeout act; an SDK
                // answer that arrives after the timeout already reported is dropped here.
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                // The pending timeout for this index is stopped so the slot's timer is not left
                // running after the SDK has answered.
                cancelAdTimeoutTimer(index);
                oppoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, msg, code);
            }

            @Override
            public void onAdSuccess(List<INativeAdvanceData> ads) {
                if (!finished.compareAndSet(false, true)) {
                    return;
                }
                cancelAdTimeoutTimer(index);
                // An empty or null list is handled as a failed load with code -1.
                if (ads != null && ads.size() > 0) {
                    resetFailedCount(index);
                    // Only the first returned item is shown, while the full count is still logged
                    // as the request result.
                    INativeAdvanceData data = ads.get(0);
                    showAd(mActivity, sdkConfigBean, index, data, adLoadSuccessCallback);
                    requestSuccessLog(index, bannerId, ads.size());
                } else {
                    oppoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
                }
            }
        });
        // If the timeout fires before the SDK answers, it takes the flag and reports failure code
        // -1 with an empty message.
        startTimeoutTimer(mActivity, index, new LoadAdInterface() {
            @Override
            public void load() {
                if (finished.compareAndSet(false, true)) {
                    oppoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
                }
            }
        });
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("oppo.native.ad", ".ready", index));
        TrackUtil.trackEvent("video.player", "oppo.native.ad", "params", bannerId);
        // The position tag is built from the zero-based index, so index 0 reports as "vb1".
        StaticsEventUtil.statisAdActionInfo(sdkConfigBean.getReportId(), StatisBusiness.AdType.oppo,
                "vb" + (index + 1), StatisBusiness.Event.q, StatisBusiness.Action.q, sdkConfigBean.getReportWH());
        // The new request is added to nativeList only after destroyNativeAd(index), so that call
        // destroys the slot's earlier request and not the one just started.
        ad.loadAd();
        destroyNativeAd(index);
        Map<Object, Object> values = new HashMap<>();
        values.put(INDEX_KEY, index);
        values.put(NATIVE_KEY, ad);
        nativeList.add(values);
    }

    private void oppoNativeFailed(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback, String error, int errorCode) {
        // An empty message is tracked as "UNKNOWN", and the code is passed as a number here but as
        // text to the reports below, e.g. -1 becomes "-1".
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("oppo.native.ad", ".fail", index), TextUtils.isEmpty(error) ? "UNKNOWN" : error, errorCode);
        failReport(index, sdkConfigBean, "" + errorCode, error, sdkConfigBean.getReportId(), StatisBusiness.AdType.oppo, sdkConfigBean.getReportWH(), "video.player");
        // onAdFail decides what happens next by calling one of the two AdErrorCallback methods:
        // move on to the next source, or retry this one.
        onAdFail(mActivity, sdkConfigBean, index, error, "" + errorCode, new AdErrorCallback() {
            @Override
            public void onNextAd() {
                if (adLoadSuccessCallback != null) {
                    // Stored data for the slot is dropped before handing over, so a later Handler
                    // lookup cannot find this source's stale entry.
                    destroyAd(index);
                    adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
                }
            }

            @Override
            public void onRetry() {
                destroyAd(index);
                // A retry runs the whole native request again, which also replaces and destroys
                // the slot's entry in nativeList.
                addOppoNativeAdMode(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
            }
        });
    }

    /**
     * Runs from the SDK listener; it only stores the result and posts a message, leaving the work
     * of building the ad to initAd through the Handler.
     */
    private void showAd(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final INativeAdvanceData data, final AdLoadSuccessCallback adLoadSuccessCallback) {
        try {
            setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);
            setFailedTime(index, sdkConfigBean.getN() * 1000L);
            if (data == null) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("oppo.native.ad", ".content.empty", index));
                oppoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
                return;
            }
            // Removing the old entry first keeps at most one entry per index in list, which the
            // index lookups in H and oppoNativeFialed rely on.
            destroyAd(index);
            Map<Object, Object> values = new HashMap<>();
            values.put(INDEX_KEY, index);
            values.put(NATIVE_KEY, data);
            values.put(CALLBACK_KEY, adLoadSuccessCallback);
            values.put(PARAM_KEY, sdkConfigBean);
            values.put(BANNER_KEY, sdkConfigBean.getAds_id());
            list.add(values);
            Message msg = Message.obtain();
            // The message carries only the slot index in what; everything else is read back from
            // list by that index.
            msg.what = index;
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAd(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final INativeAdvanceData data, final AdLoadSuccessCallback adLoadSuccessCallback) {
        if (data == null) {
            TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("oppo.native.ad", ".content.empty", index));
            oppoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
            return;
        }
        // Only the first image file and the first icon file are used; a missing list, empty list
        // or null file leaves the URL as an empty string.
        List<INativeAdFile> adFiles = data.getImgFiles();
        String imgUrl = "";
        if (adFiles != null && adFiles.size() > 0) {
            INativeAdFile adFile = adFiles.get(0);
            if (adFile != null) {
                imgUrl = adFile.getUrl();
            }
        }
        String title = data.getTitle();
        String desc = data.getDesc();
        adFiles = data.getIconFiles();
        String logoUrl = "";
        if (adFiles != null && adFiles.size() > 0) {
            INativeAdFile adFile = adFiles.get(0);
            if (adFile != null) {
                logoUrl = adFile.getUrl();
            }
        }
        // The ad is rejected only when image, title and description are all empty; an icon alone
        // does not count, while a title with no image is still shown.
        if (TextUtils.isEmpty(imgUrl) && TextUtils.isEmpty(title) && TextUtils.isEmpty(desc)) {
            TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("oppo.native.ad", ".content.empty", index));
            oppoNativeFailed(mActivity, sdkConfigBean, index, adLoadSuccessCallback, "", -1);
            return;
        }
        resetFailedCount(index);
        // Marks in the shared base state that an ad is now on screen.
        isShowingAd = true;
        AdResultBean adResultBean = new AdResultBean();
        adResultBean.setImage(imgUrl);
        adResultBean.setTitle(title);
        adResultBean.setDesc(desc);
        // The ad logo is the fixed text "local", while the icon URL goes to the brand logo.
        adResultBean.setAdLogo("local");
        adResultBean.setBrandLogo(logoUrl);
        adResultBean.setBannerId(sdkConfigBean.getAds_id());
        adResultBean.setSdk_type(sdkConfigBean.getSdk_type());
        adResultBean.setSdk_style(sdkConfigBean.getSdk_style());
        adResultBean.setBrand_tag(sdkConfigBean.getBrand_tag());
        adResultBean.setClose_botton(sdkConfigBean.getClose_botton());
        adResultBean.setShow_tag(sdkConfigBean.getShow_tag());
        adResultBean.setInterval_time(sdkConfigBean.getInterval_time());
        adResultBean.setReportWH(sdkConfigBean.getReportWH());
        // Show logging and delivery run only with a callback; the raw SDK data object is passed
        // along with the built bean.
        if (adLoadSuccessCallback != null) {
            onAdShow(mActivity, sdkConfigBean.getCounter_key(), sdkConfigBean.getTotal(), sdkConfigBean.getAds_id(), sdkConfigBean.getSdk_type());
            showSuccessLog(index, sdkConfigBean.getAds_id());
            adLoadSuccessCallback.onCommonComplete(adResultBean, index, AdConstants.ExternalAdsCategory.OPPO.getAdType(), data, sdkConfigBean.getReportId());
        }
        // When the native timer fires for this slot, its stored data is dropped and firstAd
        // restarts the chain from the first source.
        startNativeTimer(index, new LoadAdTimeOutInterface() {
            @Override
            public void load(int adIndex) {
                TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("oppo.native.ad", ".switch", adIndex));
                if (adLoadSuccessCallback != null) {
                    destroyAd(adIndex);
                    adLoadSuccessCallback.firstAd(adIndex);
                }
            }
        });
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
    public void destroyCurrent() {
        // Base cleanup runs first, then every stored result and SDK request is released.
        super.destroyCurrent();
        destroyAllAd();
    }

    /**
     * Removes only the stored result for the index from list; the SDK request in nativeList is
     * left alone.
     */
    private void destroyAd(int index) {
        if (list != null) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                Map<Object, Object> values = list.get(i);
                int key = (int) values.get(INDEX_KEY);
                if (key == index) {
                    // The loop stops right after removing, since the list has shrunk and length no
                    // longer matches it.
                    list.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Destroys and forgets the SDK request for one index, stopping at the first match for the same
     * reason as destroyAd.
     */
    private void destroyNativeAd(int index) {
        if (nativeList != null) {
            int length = nativeList.size();
            for (int i = 0; i < length; i++) {
                Map<Object, Object> values = nativeList.get(i);
                int key = (int) values.get(INDEX_KEY);
                if (key == index) {
                    Object value = values.get(NATIVE_KEY);
                    if (value != null) {
                        NativeAdvanceAd ad = (NativeAdvanceAd) value;
                        ad.destroyAd();
                    }
                    nativeList.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Every stored result is dropped and every SDK request is destroyed before nativeList is
     * cleared; an exception is printed and stops the rest of the cleanup.
     */
    private void destroyAllAd() {
        try {
            if (list != null) {
                list.clear();
            }
            if (nativeList != null) {
                int length = nativeList.size();
                for (int i = 0; i < length; i++) {
                    Map<Object, Object> values = nativeList.get(i);
                    Object value = values.get(NATIVE_KEY);
                    if (value != null) {
                        NativeAdvanceAd ad = (NativeAdvanceAd) value;
                        ad.destroyAd();
                    }
                }
                nativeList.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the messages posted by showAd, one per loaded native ad.
     */
    public class H extends Handler {

        @Override
        public void handleMessage(Message msg) {
            int index = msg.what;
            INativeAdvanceData data = null;
            AdLoadSuccessCallback adLoadSuccessCallback = null;
            // If no entry matches the index, data stays null and the config stays this empty one,
            // so initAd takes its null-data path and reports failure -1 without a callback.
            SdkConfigBean sdkConfigBean = new SdkConfigBean();
            if (list != null) {
                int length = list.size();
                for (int i = 0; i < length; i++) {
                    Map<Object, Object> values = list.get(i);
                    int key = (int) values.get(INDEX_KEY);
                    if (key == index) {
                        data = (INativeAdvanceData) values.get(NATIVE_KEY);
                        adLoadSuccessCallback = (AdLoadSuccessCallback) values.get(CALLBACK_KEY);
                        sdkConfigBean = (SdkConfigBean) values.get(PARAM_KEY);
                        String bannerId = (String) values.get(BANNER_KEY);
                        break;
                    }
                }
            }
            // The activity used is the one stored by the last setmActivity call, not necessarily
            // the one that started this request.
            initAd(getmActivity(), sdkConfigBean, index, data, adLoadSuccessCallback);
        }
    }


    /**
     * 展示开屏广告
     */
    @Override
    public void addSplashAd(Activity mActivity, UnionBean unionBean, View topView, View bottomView, View splashView, int duration, SplashAdCallback splashAdCallback) {
        String stuffId = unionBean.getStuff_id();
        int category = unionBean.getAds_category();
        final List<SdkConfigBean> sdkConfigBeans = unionBean.getSdk_config();
        String currentDevicesABI = DeviceUtils.getABI();
        // With no config, or on an "armeabi" device, the splash is failed at once without calling
        // the SDK.
        if (sdkConfigBeans == null || sdkConfigBeans.size() == 0 || "armeabi".equals(currentDevicesABI)) {
            TrackUtil.trackEvent("splash.test", "oppo.ad.fail", "UNKNOWN", 1L);
            // No ads id is known here, so the report id starts with "_", e.g. stuff id 7 and
            // category 2 give "_7_2".
            failReport(0, new SdkConfigBean(), "UNKNOWN", "UNKNOWN", "_" + stuffId + "_" + category, StatisBusiness.AdType.oppo, -1, "splash.test");
            splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.OPPO.getAdType(), null, null);
            return;
        }
        // Only the first config is used; a null entry gives empty ids instead of throwing.
        final SdkConfigBean sdkConfigBean = sdkConfigBeans.get(0);
        final String sdkId = null != sdkConfigBean ? sdkConfigBean.getSdk_id() : "";
        final String adsId = null != sdkConfigBean ? sdkConfigBean.getAds_id() : "";
        String reportId = adsId + "_" + stuffId + "_" + category;
        int timeOut = duration;
        // A duration of zero or less falls back to 3000 ms; e.g. 5000 stays 5000 and 0 becomes
        // 3000.
        if (timeOut <= 0) {
            timeOut = 3000;
        }
        try {
            SplashAdParams splashAdParams = null;
            if (null != getAdLayoutView()) {
                // The layout view is detached from any earlier parent first, because an Android
                // View can have only one parent and adding it elsewhere while attached throws.
                ViewParent parent = getAdLayoutView().getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(getAdLayoutView());
                }
                splashAdParams = new SplashAdParams.Builder()
                        .setFetchTimeout(timeOut)
                        .setShowPreLoadPage(false)
                        .setBottomArea(getAdLayoutView())
                        .build();
            } else {
                splashAdParams = new SplashAdParams.Builder()
                        .setFetchTimeout(timeOut)
                        .setShowPreLoadPage(false)
                        .build();
            }
            TrackUtil.trackEvent("splash.test", "oppo.ad.ready");
            StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.oppo, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.q, StatisBusiness.Action.q);
            // The SplashAd is kept through setmSplashAd, and its listener reports each event to
            // tracking, the statistics report and splashAdCallback.
            setmSplashAd(new SplashAd(mActivity, adsId, new ISplashAdListener() {
                @Override
                public void onAdShow(String transportData) {
                    //展示成功
                    TrackUtil.trackEvent("splash.test", "oppo.ad.show");
                    StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.oppo, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.v, StatisBusiness.Action.v);
                    splashAdCallback.onShow(AdConstants.ExternalAdsCategory.OPPO.getAdType());
                }

                @Override
                public void onAdFailed(String msg) {
                    //展示失败
                }

                @Override
                public void onAdFailed(int code, String msg) {
                    //展示失败
                    TrackUtil.trackEvent("splash.test", "oppo.ad.fail", TextUtils.isEmpty(msg) ? "UNKNOWN" : msg, code);
                    // Failures are reported under index 0 with height -1, with the SDK code passed
                    // on as text.
                    failReport(0, sdkConfigBean, code + "", msg, reportId, StatisBusiness.AdType.oppo, -1, "splash.test");
                    splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.OPPO.getAdType(), code + "", null);
                }

                @Override
                public void onAdClick() {
                    //广告点击
                    TrackUtil.trackEvent("splash.test", "oppo.ad.click");
                    StaticsEventUtil.statisAdActionInfo(reportId, StatisBusiness.AdType.oppo, StatisBusiness.AdPosition.sp1, StatisBusiness.Event.c, StatisBusiness.Action.c);
                    splashAdCallback.onClick(AdConstants.ExternalAdsCategory.OPPO.getAdType());
                }

                @Override
                public void onAdDismissed() {
                    //广告关闭
                    TrackUtil.trackEvent("splash.test", "oppo.ad.dismissed");
                    // Dismissal is passed to the caller as the end of the splash timer.
                    splashAdCallback.onTimerOver(AdConstants.ExternalAdsCategory.OPPO.getAdType());
                }
            }, splashAdParams));
        } catch (Exception e) {
            // Any exception while building the params or the SplashAd is reported like the early
            // failure, with null code and the report id that has no ads id.
            TrackUtil.trackEvent("splash.test", "oppo.ad.fail", "UNKNOWN", 1L);
            failReport(0, sdkConfigBean, "UNKNOWN", "UNKNOWN", "_" + stuffId + "_" + category, StatisBusiness.AdType.oppo, -1, "splash.test");
            splashAdCallback.onFailed(AdConstants.ExternalAdsCategory.OPPO.getAdType(), null, null);
        }
    }

    public View getAdLayoutView() {
        return adLayoutView;
    }

    /**
     * The view given here is used as the splash bottom area on the next addSplashAd call.
     */
    public void setAdLayoutView(View adLayoutView) {
        this.adLayoutView = adLayoutView;
    }

    public SplashAd getmSplashAd() {
        return mSplashAd;
    }

    public void setmSplashAd(SplashAd mSplashAd) {
        this.mSplashAd = mSplashAd;
    }

    /**
     * Public entry for reporting a native failure with only an index; it looks up the slot's
     * callback and config in list and falls back to an empty config and null callback when none is
     * found.
     */
    public void oppoNativeFialed(Activity activity, int index, int statusCode, String errorMessage) {
        AdLoadSuccessCallback adLoadSuccessCallback = null;
        SdkConfigBean sdkConfigBean = new SdkConfigBean();
        if (list != null) {
            int length = list.size();
            for (int i = 0; i < length; i++) {
                Map<Object, Object> values = list.get(i);
                // Null entries are skipped so the cast of INDEX_KEY below is not reached for them.
                if (values == null) {
                    continue;
                }
                int key = (int) values.get(INDEX_KEY);
                if (key == index) {
                    adLoadSuccessCallback = (AdLoadSuccessCallback) values.get(CALLBACK_KEY);
                    sdkConfigBean = (SdkConfigBean) values.get(PARAM_KEY);
                    String bannerId = (String) values.get(BANNER_KEY);
                    break;
                }
            }
        }
        oppoNativeFailed(activity, sdkConfigBean, index, adLoadSuccessCallback, errorMessage, statusCode);
    }
}
