// Stand-in for the Pangle (CSJ) ad SDK's TTNativeExpressAd (not served by any registry): a template (express) ad.
// render() answers onRenderSuccess with a plain view; showing that view reports onAdShow, tapping it onAdClicked.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

import standin.MainThread;
import standin.PlainAds;

/**
 * The SDK's render can fail, but this render() never calls onRenderFail. getExpressAdView gives
 * null until the posted render runs. Calling destroy before then makes render do nothing.
 */
public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private TTAppDownloadListener downloadListener;
    private View adView;
    private boolean destroyed;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setSlideIntervalTime(int intervalMs) {
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_LANDING_PAGE;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        this.downloadListener = listener;
    }

    public View getExpressAdView() {
        return adView;
    }

    public void render() {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) {
                    return;
                }
                adView = PlainAds.view(context, PlainAds.title("CSJ", slot.getCodeId()));
                adView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null && !destroyed) {
                            listener.onAdClicked(v, getInteractionType());
                        }
                    }
                });
                final View shown = adView;
                PlainAds.whenShown(shown, new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null && !destroyed) {
                            listener.onAdShow(shown, getInteractionType());
                        }
                    }
                });
                if (listener != null) {
                    listener.onRenderSuccess(adView, slot.getExpressViewAcceptedWidth(),
                            slot.getExpressViewAcceptedHeight());
                }
            }
        });
    }

    public void destroy() {
        destroyed = true;
        listener = null;
        downloadListener = null;
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        void onRenderSuccess(View view, float width, float height);
    }
}
