/*
 * Provides a Kuaishou ad source behind the shared ad interface, as one lazily created instance.
 * Each splash request ends in a tracked event, a failure report and onFailed on the splash
 * callback. Banner requests are routed by the config's display model. Model "2" runs the native
 * path, which stores refresh and failure intervals, records a ready event and statistics, then
 * hands control back through nextAd. Native failures are passed to the base class's onAdFail,
 * whose callback either retries the native path or moves to the next ad. Lifecycle calls are
 * forwarded to the base class.
 */
package com.lorvevia.ergedd.advertisement;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.lorvevia.ergedd.base.AdErrorCallback;
import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.SplashAdCallback;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.List;

/**
 * <p>
 * 快手SDK工具类
 * </p>
 */
public class KuaiShouAdUtil extends BaseAdUtil implements AdInterface {


    /**
     * Set by the first getInstance call and returned by every later one.
     */
    private static KuaiShouAdUtil instance;



    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each building an instance.
     */
    public static KuaiShouAdUtil getInstance() {
        if (instance == null) {
            synchronized (KuaiShouAdUtil.class) {
                if (instance == null) {
                    instance = new KuaiShouAdUtil();
                }
            }
        }
        return instance;
    }


    @Override
    public void addSplashAd(final Activity mActivity, UnionBean mUnionBean, View bottomView, View skipView
            , View adView, final int index, final SplashAdCallback adLoadSuccessCallback) {

        String stuffId = mUnionBean.getStuff_id();
        int ads_category = mUnionBean.getAds_category();
        List<SdkConfigBean> sdk_config = mUnionBean.getSdk_config();
        // With no config there is no ad id, so the report gets an empty config, "UNKNOWN" codes
        // and a key like "_9_2" for stuffId "9" and category 2. onFailed then gets a null message.
        if (sdk_config == null || sdk_config.size() == 0) {
            TrackUtil.trackEvent("splash.test", "kuaishou.ad.fail", "UNKNOWN", 1L);
            failReport(0, new SdkConfigBean(), "UNKNOWN", "UNKNOWN", "" + "_" + stuffId + "_" + ads_category, StatisBusiness.AdType.ks, -1, "splash.test");
            adLoadSuccessCallback.onFailed(AdConstants.ExternalAdsCategory.KUAISHOU.getAdType(), null, null);
            return;
        }
        // Only the first config entry is read; any others in the list are ignored.
        final SdkConfigBean sdkConfigBean = sdk_config.get(0);
        String sdkId = "";
        if (sdkConfigBean != null) {
            sdkId = sdkConfigBean.getSdk_id();
        }
        // A null config gives an empty id. Parsing "" throws, the exception is caught and the
        // value stays 0.
        String adsId = sdkConfigBean != null ? sdkConfigBean.getAds_id() : "";
        long parseLong = 0;
        try {
            parseLong = Long.parseLong(adsId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 快手SDK已移除，开屏广告直接按失败处理
        TrackUtil.trackEvent("splash.test", "kuaishou.ad.fail", "sdk_removed", 0L);
        // The report key joins ids with underscores. For example, adsId "123", stuffId "9" and
        // category 2 give "123_9_2".
        failReport(0, sdkConfigBean, "0", "sdk_removed", "" + adsId + "_" + stuffId + "_" + ads_category, StatisBusiness.AdType.ks, -1, "splash.test");
        adLoadSuccessCallback.onFailed(AdConstants.ExternalAdsCategory.KUAISHOU.getAdType(), "sdk_removed", null);
    }

    //**********************************生命周期*****************************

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
        // The base class cleanup runs before this class's own destroy step.
        super.destroyCurrent();
        destroyAllAd();
    }

    private void destroyAllAd() {
    }

    private void destroyAd(int index) {
    }



    private void addKuaiShouNative(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback) {
        String sdkId = sdkConfigBean.getSdk_id();
        String adsId = sdkConfigBean.getAds_id();
        long parseLong = 0;
        try {
            parseLong = Long.parseLong(adsId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing, non-numeric, zero or negative ad id skips straight to the next ad, without
        // setting timers or sending statistics.
        if (parseLong <= 0) {
            if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
            return;
        }

        // Config times are in seconds and are stored in milliseconds, so a refresh_time of 30
        // becomes 30000.
        setRefreshTime(index, sdkConfigBean.getRefresh_time() * 1000L);

        setFailedTime(index, sdkConfigBean.getN() * 1000L);
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("kuaishou.native.ad", ".ready", index));
        // The slot label is one-based, so index 0 is reported as "vb1".
        StaticsEventUtil.statisAdActionInfo(sdkConfigBean.getReportId(), StatisBusiness.AdType.ks, "vb" + (index + 1)
                , StatisBusiness.Event.q, StatisBusiness.Action.q, sdkConfigBean.getReportWH());
        // Even after a ready event, control goes back to the caller through nextAd with the
        // config's counter key.
        if (adLoadSuccessCallback != null) {
            adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
        }
        destroyAd(index);

    }

    private void kuaiShouNativeFailed(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback, String errorMsg, int errorCode) {
        TrackUtil.trackEvent("video.player", AdsManager.getFormatEvent("kuaishou.native.ad", ".fail", index), TextUtils.isEmpty(errorMsg) ? "UNKNOWN" : errorMsg, errorCode);
        failReport(index, sdkConfigBean, "" + errorCode, errorMsg, sdkConfigBean.getReportId(), StatisBusiness.AdType.ks, sdkConfigBean.getReportWH(), "video.player");
        // onAdFail chooses which callback method runs. A retry reruns addKuaiShouNative with the
        // same arguments after clearing the slot.
        onAdFail(mActivity, sdkConfigBean, index, errorMsg, errorCode + "", new AdErrorCallback() {

            @Override
            public void onRetry() {
                destroyAd(index);
                addKuaiShouNative(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
            }

            @Override
            public void onNextAd() {
                // Without a callback, the slot is neither cleared nor advanced.
                if (adLoadSuccessCallback != null) {
                    destroyAd(index);
                    adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
                }
            }
        });
    }


    /**
     * 添加快手的banner广告
     */
    @Override
    public void addBannerAdSource(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, final AdLoadSuccessCallback adLoadSuccessCallback) {
        // The activity is stored before the request log starts, so base class steps can use it.
        this.setmActivity(mActivity);
        String displayModule = sdkConfigBean.getDisplay_model();
        startRequestLog(index, sdkConfigBean.getAds_id());

        // 类型3不处理，类型2走原生广告，其余跳到下一个广告
        if (!"3".equals(displayModule)) {
            // A null display model fails both string checks, so it goes to nextAd like any other
            // value except "3".
            if ("2".equals(displayModule)) {
                addKuaiShouNative(mActivity, sdkConfigBean, index, adLoadSuccessCallback);
            } else if (adLoadSuccessCallback != null) {
                adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
            }
        }

    }

    /**
     * The ad object is not used here; the method only passes control on through nextAd when a
     * callback exists.
     */
    private void showAd(final Activity mActivity, final SdkConfigBean sdkConfigBean, final int index, Object ads, final AdLoadSuccessCallback adLoadSuccessCallback) {
        if (adLoadSuccessCallback != null) {
            adLoadSuccessCallback.nextAd(index, sdkConfigBean.getCounter_key());
        }
    }


}
