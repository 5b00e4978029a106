// Stand-in for the GDT (Tencent YLH) ad SDK's UnifiedBannerView (not served by any registry): a FrameLayout; loadAD
// puts one plain ad view in it and answers onADReceive on the main thread; showing it reports onADExposure, a tap
// onADClicked. Bidding notices are kept locally.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import standin.MainThread;
import standin.LocalRecord;
import standin.PlainAds;

/**
 * Imitates the SDK banner: loadAD shows one local ad view on the main thread and reports receive,
 * exposure and clicks until destroy.
 */
public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private UnifiedBannerADListener listener;
    private int refreshMs;
    private boolean destroyed;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * Kept but unused: the banner never reloads itself, unlike the SDK, which refreshes at this
     * interval.
     */
    public void setRefresh(int refreshMs) {
        this.refreshMs = refreshMs;
    }

    public void loadAD() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                View view = PlainAds.view(getContext(), PlainAds.title("GDT", posId));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!destroyed && listener != null) {
                            listener.onADClicked();
                        }
                    }
                });
                removeAllViews();
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                PlainAds.whenShown(UnifiedBannerView.this, new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onADExposure();
                        }
                    }
                });
                if (listener != null) {
                    listener.onADReceive();
                }
            }
        });
    }

    public void sendWinNotification(int price) {
        LocalRecord.add("GDT", "win", posId, price);
    }

    public void sendLossNotification(int price, int reason, String winAdnId) {
        LocalRecord.add("GDT", "loss", posId, price, reason, winAdnId);
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        removeAllViews();
    }
}
