// Stand-in for the Baidu Mobads SDK's SplashAd (not served by any registry): load answers onADLoaded and
// onAdCacheSuccess on the main thread; show puts a plain view in the container, whose showing reports onAdPresent,
// a tap onAdClick, and five seconds later onAdDismissed. No splash-focus ad is ever offered.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import standin.MainThread;
import standin.PlainAds;

public class SplashAd {
    static final long SHOW_MS = 5000;

    private final Context context;
    private final String adPlaceId;
    private SplashInteractionListener listener;
    private boolean destroyed;

    public SplashAd(Context context, String adPlaceId, RequestParameters parameters,
                    SplashInteractionListener listener) {
        this.context = context;
        this.adPlaceId = adPlaceId;
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
    }

    public void load() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onADLoaded();
                    listener.onAdCacheSuccess();
                }
            }
        });
    }

    public void show(ViewGroup container) {
        if (destroyed || container == null) {
            return;
        }
        View view = PlainAds.view(context, PlainAds.title("Baidu", adPlaceId));
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!destroyed && listener != null) {
                    listener.onAdClick();
                }
            }
        });
        container.removeAllViews();
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        PlainAds.whenShown(view, new Runnable() {
            @Override
            public void run() {
                if (destroyed || listener == null) {
                    return;
                }
                listener.onAdPresent();
                MainThread.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!destroyed && listener != null) {
                            listener.onAdDismissed();
                        }
                    }
                }, SHOW_MS);
            }
        });
    }

    /** With no splash-focus ad to carry over, the intent is simply started and the activity told to finish. */
    public void finishAndJump(Intent intent, OnFinishListener onFinishListener) {
        if (intent != null) {
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
        if (onFinishListener != null) {
            onFinishListener.onFinishActivity();
        }
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }

    /** The plain splash has no focus (icon) ad, so nothing is registered and the listener is never called. */
    public static void registerEnterTransition(Activity activity, int widthPercent, int heightPercent,
                                               SplashFocusAdListener listener) {
    }

    public interface OnFinishListener {
        void onFinishActivity();
    }

    public interface SplashFocusAdListener {
        void onAdIconShow();

        void onAdClick();

        void onAdClose();

        void onLpClosed();
    }
}
