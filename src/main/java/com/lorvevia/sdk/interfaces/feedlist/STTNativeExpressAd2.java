/*
 * Tries a list of ad code ids one after another for a feed-list express ad and stops at the first
 * one that loads. load takes the next id from a shared iterator and builds an STTNativeExpressAd
 * for it with a wrapping listener. On success that listener forwards the result and every later
 * event to the client listener. On error it remembers the error and calls load again for the next
 * id. When the iterator runs out, the client gets the last error seen, or a fixed error with code
 * 2 if no id was tried.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import android.app.Activity;
import android.util.Log;

import com.lorvevia.sdk.interfaces.STTAdError;
import com.lorvevia.sdk.interfaces.STTVideoConfig;
import com.lorvevia.sdk.interfaces.common.STTBasicAd;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class STTNativeExpressAd2 extends STTBasicAd {
    static final String TAG = "STTNativeExpressAd2";
    /**
     * Fixed-size list view over the constructor's array; its order is the order in which ids are
     * tried.
     */
    private List<String> codeIdList;
    /**
     * Shared cursor that each load call advances by one and that is never reset, so a load call
     * after every id has been used goes straight to the exhausted branch.
     */
    private Iterator<String> codeIdIterator;
    private int requestCount = 1;
    private STTAdSize sttAdSize;
    private STTFeedListAdListener sttFeedListAdListener;
    /**
     * Stays null until some code id fails, and each later failure overwrites it, so only the most
     * recent error can reach the client.
     */
    private STTAdError lastAdError;
    private boolean supportVideo;
    private STTVideoConfig sttVideoConfig;

    public STTNativeExpressAd2(String[] codeIdList, int requestCount, STTAdSize sttAdSize, STTFeedListAdListener listener) {
        this(codeIdList, requestCount, sttAdSize, listener, false, null);
    }

    public STTNativeExpressAd2(String[] codeIdList, int requestCount, STTAdSize sttAdSize, STTFeedListAdListener listener, boolean supportVideo, STTVideoConfig videoConfig) {
        this.codeIdList = Arrays.asList(codeIdList);
        this.codeIdIterator = this.codeIdList.iterator();
        this.requestCount = requestCount;
        this.sttAdSize = sttAdSize;
        this.sttFeedListAdListener = listener;
        this.supportVideo = supportVideo;
        // A null video config becomes STTVideoConfig.DEFAULT, so every inner ad is built with a
        // non-null config.
        this.sttVideoConfig = videoConfig == null ? STTVideoConfig.DEFAULT : videoConfig;
    }

    public void load(Activity activity) {
        if (this.codeIdIterator.hasNext()) {
            final String codeId = this.codeIdIterator.next();
            Log.i(TAG, "load start , codeId = " + codeId);
            // codeId is final so the anonymous listener logs against the id it was built for; each
            // attempt creates its own inner ad.
            STTNativeExpressAd sttNativeExpressAd = new STTNativeExpressAd(codeId, requestCount, sttAdSize, new STTFeedListAdListener() {
                @Override
                public void onAdError(STTAdError error) {
                    Log.i(TAG, "onAdError codeId = " + codeId + ", code = " + error.getCode() + " , msg = " + error.getMessage());
                    // Example with ids {"a","b"}: "a" fails and its error is stored, load tries
                    // "b"; "b" fails and is stored, load finds the iterator empty, and the client
                    // receives the error from "b".
                    STTNativeExpressAd2.this.lastAdError = error;
                    // Fall through to the next code id
                    STTNativeExpressAd2.this.load(activity);
                }

                @Override
                public void onAdLoaded(List<STTAdView> list) {
                    Log.i(TAG, "onAdLoaded , codeId = " + codeId);
                    // A success ends the chain because load is not called again, so ids after this
                    // one are never requested.
                    sttFeedListAdListener.onAdLoaded(list);
                }

                @Override
                public void onAdClicked(STTAdView sttAdView) {
                    sttFeedListAdListener.onAdClicked(sttAdView);
                }

                @Override
                public void onAdDismissed(STTAdView sttAdView) {
                    sttFeedListAdListener.onAdDismissed(sttAdView);
                }

                @Override
                public void onADExposed(STTAdView sttAdView) {
                    sttFeedListAdListener.onADExposed(sttAdView);
                }

                @Override
                public void onVideoLoad() {
                    sttFeedListAdListener.onVideoLoad();
                }

                @Override
                public void onVideoPause() {
                    sttFeedListAdListener.onVideoPause();
                }

                @Override
                public void onVideoStart() {
                    sttFeedListAdListener.onVideoStart();
                }
            }, supportVideo, sttVideoConfig);
            // The download-confirm listener inherited from the base class is attached before load
            // is called.
            sttNativeExpressAd.setDownloadConfirmListener(sttDownloadConfirmListener);
            sttNativeExpressAd.load(activity);
        } else {
            Log.i(TAG, "codeId not found");
            // An empty id array lands here on the first load call with no stored error, which
            // gives the code-2 error.
            STTAdError error = this.lastAdError;
            if (null != error) {
                this.sttFeedListAdListener.onAdError(error);
            } else {
                this.sttFeedListAdListener.onAdError(new STTAdError(2, "无广告!"));
            }
        }

    }

    @Override
    public boolean recycle() {
        // Only the base recycle runs; the inner ads are local to load and are not kept here.
        return super.recycle();
    }
}
