// Stand-in for the Xiaomi MiMo ad SDK's NativeAd (not served by any registry): load answers onAdLoadSuccess on the
// main thread with one plain NativeAdData; registerAdView makes the view's showing report onAdShow and a tap report
// onAdClick. Nothing is opened or sent.
package com.miui.zeus.mimo.sdk;

import android.view.View;

import standin.MainThread;
import standin.PlainAds;

public class NativeAd {
    private boolean destroyed;

    public NativeAd() {
    }

    public void load(final String tagId, final NativeAdLoadListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    listener.onAdLoadSuccess(new NativeAdData(tagId));
                }
            }
        });
    }

    public void registerAdView(View view, final NativeAdInteractionListener listener) {
        if (view == null) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClick();
                }
            }
        });
        PlainAds.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onAdShow();
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
    }

    public interface NativeAdLoadListener {
        void onAdLoadSuccess(NativeAdData data);

        void onAdLoadFailed(int errorCode, String errorMessage);
    }

    public interface NativeAdInteractionListener {
        void onAdClick();

        void onAdShow();

        void onAdClosed();

        void onRenderFail(int errorCode, String errorMsg);
    }
}
