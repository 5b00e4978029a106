/*
 * Loads an interstitial ad for one code id by building a fresh AdRequest on each loadAndShow call
 * and handing the caller's listener to it. Recycle state is read from, and delegated to, the most
 * recent request.
 */
package com.lorvevia.sdk.interfaces.interstitial;

import android.app.Activity;

import com.lorvevia.sdk.request.AdRequest;
import com.lorvevia.sdk.base.ad.AdBase;
import com.lorvevia.sdk.interfaces.STTVideoConfig;

public class STTInterstitialAd extends AdBase {
    private STTInterstitialAdListener interstitialAdListener;
    public String codeId;
    /**
     * Null until the first loadAndShow; each call replaces it, so recycle affects only the latest
     * request.
     */
    private AdRequest adreq;

    public STTInterstitialAd(String codeId, STTInterstitialAdListener interstitialAdListener) {
        this.codeId = codeId;
        this.interstitialAdListener = interstitialAdListener;
    }

    public void loadAndShow(Activity activity, boolean supportVideo, STTVideoConfig videoConfig) {
        adreq = new AdRequest.AdRequestBuilder(activity)
                .setCodeId(codeId)
                .setSupportVideo(supportVideo)
                .setVideoConfig(videoConfig)
                .build();
        adreq.loadAd(interstitialAdListener);
    }


    @Override
    public boolean isRecycled() {
        // With no request yet, both isRecycled and recycle report false.
        if (adreq != null) {
            return adreq.isRecycled();
        }
        return false;
    }

    @Override
    public boolean recycle() {
        if (adreq != null) {
            return adreq.recycle();
        }
        return false;
    }
}
