/*
 * Holds everything needed to load one ad for one list position and, when run, hands it to the ad
 * SDK helper whose type matches the config. AdRequestManager builds one per queued slot, reads its
 * position and config to schedule it, and calls run() once its wait is over. run() chooses among
 * eight helper singletons by sdk_type, setting the click and exposure listeners before adding the
 * banner source with the load callback. When the type matches none of them, it falls back to the
 * first config of the first AdParamsBean and loads that through defaultLoadSingleAd, which also
 * sends a tracking event.
 */
package com.lorvevia.ergedd.advertisement.request;

import android.app.Activity;

import com.lorvevia.ergedd.advertisement.AdsManager;
import com.lorvevia.ergedd.advertisement.BaiduNewAdUtil;
import com.lorvevia.ergedd.advertisement.CsjAdUtil;
import com.lorvevia.ergedd.advertisement.CustomAdUtil;
import com.lorvevia.ergedd.advertisement.GdtAdUtil;
import com.lorvevia.ergedd.advertisement.KuaiShouAdUtil;
import com.lorvevia.ergedd.advertisement.OppoAdUtil;
import com.lorvevia.ergedd.advertisement.VivoAdUtil;
import com.lorvevia.ergedd.advertisement.XiaoMiAdUtil;
import com.lorvevia.ergedd.base.AdLoadSuccessCallback;
import com.lorvevia.ergedd.base.IAdClickListener;
import com.lorvevia.ergedd.base.IAdExposureListener;
import com.lorvevia.ergedd.data.ad.AdParamsBean;
import com.lorvevia.ergedd.data.ad.SdkConfigBean;
import com.lorvevia.ergedd.data.ads.AdConstants.ExternalAdsCategory;
import com.lorvevia.ergedd.util.TrackUtil;

import java.util.ArrayList;
import java.util.List;

public class ADRequest {
    /**
     * Config picked for this slot. A null config is allowed and sends run() straight to the
     * fallback, because the empty sdk type it leaves matches no category.
     */
    private SdkConfigBean sdkConfigBean;
    private Activity mActivity;
    /**
     * Set to true by AdRequestManager.addAdRunable when earlier requests of the same firm type
     * were already queued; it is only exposed through isDelayed() and setDelayed().
     */
    private boolean isDelayed;
    private AdLoadSuccessCallback adLoadSuccessCallback;
    /**
     * Fallback source. Only its first entry's first SdkConfigBean is used, and only when the main
     * config's type matches no known SDK.
     */
    private List<AdParamsBean> adParamsBeanList = new ArrayList<>();
    private IAdClickListener adClickListener;
    private IAdExposureListener adExposureListener;
    /**
     * List position the ad is for. It is passed to the SDK helper and, together with ads_id, is
     * the key for the cache status.
     */
    private int position;
    /**
     * Page name passed as the first argument of the tracking events sent by defaultLoadSingleAd.
     */
    private String pv;

    public ADRequest(SdkConfigBean sdkConfigBean, Activity activity,
                     int position, boolean isDelayed, List<AdParamsBean> adParamsBeanList,
                     IAdClickListener adClickListener, IAdExposureListener adExposureListener,
                     AdLoadSuccessCallback adLoadSuccessCallback, String pv) {
        this.sdkConfigBean = sdkConfigBean;
        this.mActivity = activity;
        this.position = position;
        this.isDelayed = isDelayed;
        this.adLoadSuccessCallback = adLoadSuccessCallback;
        this.pv = pv;
        this.adParamsBeanList = adParamsBeanList;
        this.adClickListener = adClickListener;
        this.adExposureListener = adExposureListener;

        // Records the slot as waiting in AdsManager's cache status as soon as it is queued; the
        // back-off path in AdRequestManager later overwrites it with a true flag. This is skipped
        // for a null config, since there is no ads_id to key it by.
        if (sdkConfigBean != null) {
            AdsManager.getInstance().setCacheShowStatus(position, sdkConfigBean.getAds_id(), "待请求", false);
        }

    }

    public int getPosition() {
        return position;
    }

    public SdkConfigBean getSdkConfigBean() {
        return sdkConfigBean;
    }

    public boolean isDelayed() {
        return isDelayed;
    }

    public void run() {
        // Starts empty so that a null config fails every equals() check below and reaches the
        // fallback branch.
        String sdkType = "";
        if (sdkConfigBean != null) {
            sdkType = sdkConfigBean.getSdk_type();
        }
        // Each branch sets the listeners first and then adds the source, so the helper already
        // holds them when the load begins. The same Activity, position and callback go to
        // whichever helper is chosen.
        if (ExternalAdsCategory.CUSTOM.getAdType().equals(sdkType)) {// 自有广告
            CustomAdUtil.getInstance().setAdClickListener(adClickListener);
            CustomAdUtil.getInstance().setAdExposureListener(adExposureListener);
            CustomAdUtil.getInstance().addBannerAdSource(mActivity, sdkConfigBean, position, adLoadSuccessCallback);
        } else if (ExternalAdsCategory.BAIDU.getAdType().equals(sdkType)) {
            BaiduNewAdUtil.getInstance().setAdClickListener(adClickListener);
            BaiduNewAdUtil.getInstance().setAdExposureListener(adExposureListener);
            BaiduNewAdUtil.getInstance().addBannerAdSource(mActivity, sdkConfigBean, position, adLoadSuccessCallback);
        } else if (ExternalAdsCategory.GDT.getAdType().equals(sdkType)) {
            GdtAdUtil.getInstance().setAdClickListener(adClickListener);
            GdtAdUtil.getInstance().setAdExposureListener(adExposureListener);
            GdtAdUtil.getInstance().addBannerAdSource(mActivity, sdkConfigBean, position, adLoadSuccessCallback);
        } else if (ExternalAdsCategory.CSJ.getAdType().equals(sdkType)) {
            CsjAdUtil.getInstance().setAdClickListener(adClickListener);
            CsjAdUtil.getInstance().setAdExposureListener(adExposureListener);
            CsjAdUtil.getInstance().addBannerAdSource(mActivity, sdkConfigBean, position, adLoadSuccessCallback);
        } else if (ExternalAdsCategory.XIAOMI.getAdType().equals(sdkType)) {
            XiaoMiAdUtil.getInstance().setAdClickListener(adClickListener);
            XiaoMiAdUtil.getInstance().setAdExposureListener(adExposureListener);
            XiaoMiAdUtil.getInstance().addBannerAdSource(mActivity, sdkConfigBean, position, adLoadSuccessCallback);
        } else if (ExternalAdsCategory.KUAISHOU.getAdType().equals(sdkType)) {
            KuaiShouAdUtil.getInstance().setAdClickListener(adClickListener);
            KuaiShouAdUtil.getInstance().setAdExposureListener(adExposureListener);
            KuaiShouAdUtil.getInstance().addBannerAdSource(mActivity, sdkConfigBean, position, adLoadSuccessCallback);
        } else if (ExternalAdsCategory.OPPO.getAdType().equals(sdkType)) {
            OppoAdUtil.getInstance().setAdClickListener(adClickListener);
            OppoAdUtil.getInstance().setAdExposureListener(adExposureListener);
            OppoAdUtil.getInstance().addBannerAdSource(mActivity, sdkConfigBean, position, adLoadSuccessCallback);
        } else if (ExternalAdsCategory.VIVO.getAdType().equals(sdkType)) {
            VivoAdUtil.getInstance().setAdClickListener(adClickListener);
            VivoAdUtil.getInstance().setAdExposureListener(adExposureListener);
            VivoAdUtil.getInstance().addBannerAdSource(mActivity, sdkConfigBean, position, adLoadSuccessCallback);
        } else {
            if (adParamsBeanList != null && adParamsBeanList.size() > 0) {
                AdParamsBean adParamsBean = adParamsBeanList.get(0);
                // A null first entry ends the request without loading anything; later entries in
                // the list are never tried.
                if (adParamsBean == null) {
                    return;
                }
                List<SdkConfigBean> sdk_config_list = adParamsBean.getSdk_config();
                // A null or empty config list also ends the call with nothing loaded and nothing
                // tracked.
                if (sdk_config_list != null && sdk_config_list.size() != 0) {
                    defaultLoadSingleAd(sdk_config_list.get(0), mActivity, position);
                }
            }
        }
    }


    /**
     * Same dispatch as run(), but for the fallback config. Every matched branch also sends an
     * "ad.default.single" event labelled with the SDK name and the value -1, while an unmatched
     * type loads nothing and tracks nothing.
     */
    private void defaultLoadSingleAd(SdkConfigBean sdkConfigBean, Activity activity,
                                     int position) {
        String sdkType = sdkConfigBean.getSdk_type();
        if (ExternalAdsCategory.CUSTOM.getAdType().equals(sdkType)) {// 自有
            CustomAdUtil.getInstance().setAdClickListener(adClickListener);
            CustomAdUtil.getInstance().setAdExposureListener(adExposureListener);
            CustomAdUtil.getInstance().addBannerAdSource(activity, sdkConfigBean, position, adLoadSuccessCallback);
            TrackUtil.trackEvent(pv, "ad.default.single", "custom", -1);
        } else if (ExternalAdsCategory.BAIDU.getAdType().equals(sdkType)) {
            BaiduNewAdUtil.getInstance().setAdClickListener(adClickListener);
            BaiduNewAdUtil.getInstance().setAdExposureListener(adExposureListener);
            BaiduNewAdUtil.getInstance().addBannerAdSource(activity, sdkConfigBean, position, adLoadSuccessCallback);
            TrackUtil.trackEvent(pv, "ad.default.single", "baidu", -1);
        } else if (ExternalAdsCategory.GDT.getAdType().equals(sdkType)) {// 广点通
            GdtAdUtil.getInstance().setAdClickListener(adClickListener);
            GdtAdUtil.getInstance().setAdExposureListener(adExposureListener);
            GdtAdUtil.getInstance().addBannerAdSource(activity, sdkConfigBean, position, adLoadSuccessCallback);
            TrackUtil.trackEvent(pv, "ad.default.single", "gdt", -1);
        } else if (ExternalAdsCategory.CSJ.getAdType().equals(sdkType)) {// 穿山甲
            CsjAdUtil.getInstance().setAdClickListener(adClickListener);
            CsjAdUtil.getInstance().setAdExposureListener(adExposureListener);
            CsjAdUtil.getInstance().addBannerAdSource(activity, sdkConfigBean, position, adLoadSuccessCallback);
            TrackUtil.trackEvent(pv, "ad.default.single", "csj", -1);
        } else if (ExternalAdsCategory.XIAOMI.getAdType().equals(sdkType)) {
            XiaoMiAdUtil.getInstance().setAdClickListener(adClickListener);
            XiaoMiAdUtil.getInstance().setAdExposureListener(adExposureListener);
            XiaoMiAdUtil.getInstance().addBannerAdSource(activity, sdkConfigBean, position, adLoadSuccessCallback);
            TrackUtil.trackEvent(pv, "ad.default.single", "xiaomi", -1);
        } else if (ExternalAdsCategory.KUAISHOU.getAdType().equals(sdkType)) {
            KuaiShouAdUtil.getInstance().setAdClickListener(adClickListener);
            KuaiShouAdUtil.getInstance().setAdExposureListener(adExposureListener);
            KuaiShouAdUtil.getInstance().addBannerAdSource(activity, sdkConfigBean, position, adLoadSuccessCallback);
            TrackUtil.trackEvent(pv, "ad.default.single", "kuaishou", -1);
        } else if (ExternalAdsCategory.OPPO.getAdType().equals(sdkType)) {
            OppoAdUtil.getInstance().setAdClickListener(adClickListener);
            OppoAdUtil.getInstance().setAdExposureListener(adExposureListener);
            OppoAdUtil.getInstance().addBannerAdSource(activity, sdkConfigBean, position, adLoadSuccessCallback);
            TrackUtil.trackEvent(pv, "ad.default.single", "oppo", -1);
        } else if (ExternalAdsCategory.VIVO.getAdType().equals(sdkType)) {
            VivoAdUtil.getInstance().addBannerAdSource(activity, sdkConfigBean, position, adLoadSuccessCallback);
            TrackUtil.trackEvent(pv, "ad.default.single", "vivo", -1);

        }
    }

    public void setDelayed(boolean delayed) {
        isDelayed = delayed;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Replacing the config here does not change the cache status the constructor recorded under
     * the old ads_id.
     */
    public void setSdkConfigBean(SdkConfigBean sdkConfigBean) {
        this.sdkConfigBean = sdkConfigBean;
    }

}
