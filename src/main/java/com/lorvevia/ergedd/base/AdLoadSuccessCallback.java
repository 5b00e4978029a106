package com.lorvevia.ergedd.base;

import android.view.View;

import com.lorvevia.ergedd.data.ad.AdResultBean;

/**
 * Results of the ad loaders for one slot list (AdsManager): the first ad, the next one, and the
 * native, template and banner ads that finished loading.
 */
public interface AdLoadSuccessCallback {

    void firstAd(int adParamsListIndex);

    void nextAd(int adParamsListIndex, String counterKey);

    void onCommonComplete(AdResultBean adResultBean, int adParamsListIndex, String sdkType, Object data, String reportId);

    void onCommonTemplateComplete(View view, int adParamsListIndex, String sdkType, long intervalTime, int playTime);

    void onCommonTemplateDestory(int adParamsListIndex, String sdkType);

    void onCommonBannerComplete(View view, int adParamsListIndex, String sdkType, long intervalTime, int playTime, int adType);

    /** A source failed too often: the slot falls back to the next ad source. */
    default void startBackup(int adParamsListIndex) {
        nextAd(adParamsListIndex, null);
    }
}
