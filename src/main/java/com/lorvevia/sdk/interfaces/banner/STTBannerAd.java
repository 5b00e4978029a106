/*
 * Banner ad that builds an AdRequest from its code id, the given container and the
 * download-confirm listener inherited from STTBasicAd, then loads the banner through that request.
 * Recycling is delegated to the most recent request.
 */
package com.lorvevia.sdk.interfaces.banner;

import android.app.Activity;
import android.view.ViewGroup;

import com.lorvevia.sdk.request.AdRequest;
import com.lorvevia.sdk.interfaces.common.STTBasicAd;

public class STTBannerAd extends STTBasicAd {
    private String codeId;
    private STTBannerAdListener bannerAdListener;

    /**
     * Stays null until loadAndShow runs. Each call replaces it, so recycle and isRecycled act only
     * on the latest request.
     */
    private AdRequest adreq;
    public STTBannerAd(String codeId, STTBannerAdListener bannerAdListener) {
        this.codeId = codeId;
        this.bannerAdListener = bannerAdListener;
    }

    public void loadAndShow(Activity activity, ViewGroup container) {
        AdRequest.AdRequestBuilder adRequestBuilder = new AdRequest.AdRequestBuilder(activity)
            .setCodeId(codeId)
            .setAdContainer(container)
            .setDownloadConfirmListener(sttDownloadConfirmListener);

            adreq = adRequestBuilder.build();
            adreq.loadBannerAd(this.bannerAdListener);

    }

    @Override
    public boolean isRecycled() {
        // Before any load, the ad reports itself as not recycled.
        if (adreq!=null){
            return adreq.isRecycled();
        }
        return false;
    }

    @Override
    public boolean recycle() {
        // Before any load there is nothing to release, so this returns false.
        if (adreq!=null){
            return adreq.recycle();
        }
        return false;
    }
}
