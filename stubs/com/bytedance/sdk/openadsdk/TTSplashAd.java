// Stand-in for the Pangle (CSJ) ad SDK's TTSplashAd (not served by any registry): a plain splash view; showing it
// reports onAdShow, tapping it onAdClicked, and unless setNotAllowSdkCountdown was called the time-over follows
// five seconds after the show.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.MainThread;
import standin.PlainAds;

/**
 * onAdSkip is never called. setNotAllowSdkCountdown only takes effect if it is called before the
 * view is shown, because the flag is read at that moment.
 */
public class TTSplashAd {
    static final long COUNTDOWN_MS = 5000;

    private final View splashView;
    private AdInteractionListener listener;
    private boolean sdkCountdown = true;

    TTSplashAd(Context context, AdSlot slot) {
        splashView = PlainAds.view(context, PlainAds.title("CSJ", slot.getCodeId()));
        splashView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
            }
        });
        PlainAds.whenShown(splashView, new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdShow(splashView, TTAdConstant.INTERACTION_TYPE_LANDING_PAGE);
                }
                if (sdkCountdown) {
                    MainThread.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onAdTimeOver();
                            }
                        }
                    }, COUNTDOWN_MS);
                }
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public void setNotAllowSdkCountdown() {
        sdkCountdown = false;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }
}
