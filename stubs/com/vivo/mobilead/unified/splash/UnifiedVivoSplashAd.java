// Stand-in for the vivo ad SDK's UnifiedVivoSplashAd (not served by any registry): loadAd answers onAdReady on the
// main thread with a plain view; once it shows, onAdShow, and five seconds later onAdTimeOver; a tap reports onAdClick.
package com.vivo.mobilead.unified.splash;

import android.app.Activity;
import android.view.View;

import com.vivo.mobilead.unified.base.AdParams;

import standin.MainThread;
import standin.PlainAds;

public class UnifiedVivoSplashAd {
    static final long SHOW_MS = 5000;

    private final Activity activity;
    private final AdParams params;
    private UnifiedVivoSplashAdListener listener;

    public UnifiedVivoSplashAd(Activity activity, UnifiedVivoSplashAdListener listener, AdParams params) {
        this.activity = activity;
        this.listener = listener;
        this.params = params;
    }

    public void loadAd() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                View view = PlainAds.view(activity, PlainAds.title("vivo", params.getPositionId()));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAdClick();
                        }
                    }
                });
                PlainAds.whenShown(view, new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) {
                            return;
                        }
                        listener.onAdShow();
                        MainThread.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onAdTimeOver();
                                }
                            }
                        }, SHOW_MS);
                    }
                });
                listener.onAdReady(view);
            }
        });
    }

    public void destroy() {
        listener = null;
    }
}
