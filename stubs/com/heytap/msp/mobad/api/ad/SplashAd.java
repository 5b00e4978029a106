// Stand-in for the OPPO (HeyTap) ad SDK's SplashAd (not served by any registry): like the SDK, it fetches on
// construction and covers the activity; here with a plain view (and the bottom area the params give). Once shown it
// reports onAdShow, a tap onAdClick, and after five seconds it removes itself and reports onAdDismissed.
package com.heytap.msp.mobad.api.ad;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.heytap.msp.mobad.api.listener.ISplashAdListener;
import com.heytap.msp.mobad.api.params.SplashAdParams;

import standin.MainThread;
import standin.PlainAds;

public class SplashAd {
    /**
     * The display time is fixed here, not set by the served ad as in the SDK.
     */
    static final long SHOW_MS = 5000;

    private final Activity activity;
    private ISplashAdListener listener;
    private View shown;

    public SplashAd(final Activity activity, final String posId, ISplashAdListener listener,
                    final SplashAdParams params) {
        this.activity = activity;
        this.listener = listener;
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                show(posId, params);
            }
        });
    }

    private void show(String posId, SplashAdParams params) {
        if (listener == null || activity.isFinishing()) {
            return;
        }
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        View ad = PlainAds.view(activity, PlainAds.title("OPPO", posId));
        ad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClick();
                }
            }
        });
        layout.addView(ad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        // Only the bottom area is read from the params. The fetch timeout is ignored and
        // onAdFailed is never called, whereas the SDK reports a failure when no ad arrives within
        // that timeout.
        if (params != null && params.getBottomArea() != null) {
            layout.addView(params.getBottomArea(), new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        shown = layout;
        activity.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PlainAds.whenShown(layout, new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                listener.onAdShow("");
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        ISplashAdListener l = listener;
                        remove();
                        if (l != null) {
                            l.onAdDismissed();
                        }
                    }
                }, SHOW_MS);
            }
        });
    }

    private void remove() {
        if (shown != null && shown.getParent() instanceof ViewGroup) {
            ((ViewGroup) shown.getParent()).removeView(shown);
        }
        shown = null;
    }

    public void destroyAd() {
        listener = null;
        remove();
    }

    public void destroy() {
        destroyAd();
    }
}
