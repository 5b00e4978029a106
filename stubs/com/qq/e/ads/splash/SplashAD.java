// Stand-in for the GDT (Tencent YLH) ad SDK's SplashAD (not served by any registry): fetchAndShowIn answers
// onADLoaded, puts a plain view in the container, and once it shows reports onADPresent and onADExposure, ticks each
// second and ends with onADDismissed after five seconds; a tap reports onADClicked.
package com.qq.e.ads.splash;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import standin.MainThread;
import standin.PlainAds;

public class SplashAD {
    static final long SHOW_MS = 5000;

    private final Context context;
    private final String posId;
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onADLoaded(System.currentTimeMillis() + 30 * 60 * 1000L);
                View view = PlainAds.view(context, PlainAds.title("GDT", posId));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onADClicked();
                    }
                });
                container.removeAllViews();
                container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                PlainAds.whenShown(view, new Runnable() {
                    @Override
                    public void run() {
                        listener.onADPresent();
                        listener.onADExposure();
                        tick(SHOW_MS);
                    }
                });
            }
        });
    }

    private void tick(final long left) {
        if (left <= 0) {
            listener.onADDismissed();
            return;
        }
        listener.onADTick(left);
        MainThread.postDelayed(new Runnable() {
            @Override
            public void run() {
                tick(left - 1000);
            }
        }, 1000);
    }
}
