/*
 * Wraps a splash ad for one code id around an AdRequest and acts as that request's listener,
 * relaying events to the client listener. load builds the request in data-only mode. When the
 * request reports a loaded STTAdController, it is stored so a later show call can display it, and
 * any show failure becomes an onAdError with code 39. Tick, skip and loaded events reach the
 * client only if its listener also implements STTSplashAdExtListener; error, click, show, exposure
 * and dismiss go to any non-null listener. recycle and isRecycled delegate to the latest request.
 */
package com.lorvevia.sdk.interfaces.splash;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvevia.sdk.request.AdRequest;
import com.lorvevia.sdk.interfaces.STTAdController;
import com.lorvevia.sdk.interfaces.STTAdError;
import com.lorvevia.sdk.interfaces.common.STTBasicAd;

public class STTSplashAd extends STTBasicAd implements STTSplashAdExtListener {
    /**
     * Used when the caller gives no timeout; the value is forwarded unchanged to the request
     * builder.
     */
    static final int DEFAULT_TIMEOUT_MS = 5;
    private String codeId;
    private int timeoutMs = 0;
    private STTSplashAdListener splashAdListener;
    private AdRequest adreq;
    private boolean isOnlyLoadData;
    /**
     * Set only by onAdLoaded and null until then, so a show call before loading finishes goes
     * straight to the failure path.
     */
    private STTAdController adController;
    private View skipContainer;
    private FrameLayout.LayoutParams skipContainerLayoutParams;

    public STTSplashAd(String codeId, STTSplashAdListener splashAdListener) {
        this(codeId, DEFAULT_TIMEOUT_MS, splashAdListener);
    }

    public STTSplashAd(String codeId, STTSplashAdListener splashAdListener, View skipContainer, FrameLayout.LayoutParams skipContainerLayoutParams) {
        this(codeId, DEFAULT_TIMEOUT_MS, splashAdListener, skipContainer, skipContainerLayoutParams);
    }

    public STTSplashAd(String codeId, int timeoutMs, STTSplashAdListener splashAdListener) {
        this(codeId, timeoutMs, splashAdListener, null, null);
    }

    public STTSplashAd(String codeId, int timeoutMs, STTSplashAdListener splashAdListener, View skipContainer, FrameLayout.LayoutParams skipContainerLayoutParams) {
        this.codeId = codeId;
        this.timeoutMs = timeoutMs;
        this.splashAdListener = splashAdListener;
        this.skipContainer = skipContainer;
        this.skipContainerLayoutParams = skipContainerLayoutParams;
    }

    @Deprecated
    public void load(Activity activity, final ViewGroup adContainer) {

        // True tells the request to load data only; display waits for a show call.
        isOnlyLoadData = true;
        adreq = new AdRequest.AdRequestBuilder(activity)
                .setCodeId(codeId)
                .setTimeout(timeoutMs)
                .setSkipContainer(skipContainer, skipContainerLayoutParams)
                .setContainer(adContainer)
                .setDownloadConfirmListener(this.sttDownloadConfirmListener)
                .build();

        // Passing this as the listener lets onAdLoaded capture the controller before the client is
        // told.
        adreq.loadAd(this, isOnlyLoadData);
    }

    public void load(Activity activity) {
        // With a null container nothing is placed on load; show(ViewGroup) supplies the container
        // later.
        this.load(activity, null);
    }

    @Deprecated
    public boolean show() {
        // The EMPTY sentinel is treated the same as no controller.
        if (this.adController != null && this.adController != STTAdController.EMPTY) {
            if (this.adController.show()) {
                return true;
            }
        }
        // A missing controller and a controller whose show returns false both produce the same
        // code-39 error, sent through onAdError to the client listener.
        this.onAdError(new STTAdError(39, "展示失败"));
        return false;
    }

    public boolean show(ViewGroup adContainer) {
        if (this.adController != null && this.adController != STTAdController.EMPTY) {
            if (this.adController.show(adContainer)) {
                return true;
            }
        }
        this.onAdError(new STTAdError(39, "展示失败"));
        return false;
    }

    private void loadAndShow(Activity activity, final ViewGroup adContainer) {
        isOnlyLoadData = false;
        adreq = new AdRequest.AdRequestBuilder(activity)
                .setCodeId(codeId)
                .setContainer(adContainer)
                .setSkipContainer(skipContainer, skipContainerLayoutParams)
                .build();

        adreq.loadAd((STTSplashAdListener) this);

    }

    @Override
    public void onAdTick(long millisUntilFinished) {
        if (splashAdListener != null) {
            // For a listener that lacks the extended interface, the tick is dropped silently;
            // onAdSkip and onAdLoaded follow the same rule.
            if (splashAdListener instanceof STTSplashAdExtListener) {
                ((STTSplashAdExtListener) splashAdListener).onAdTick(millisUntilFinished);
            }
        }
    }

    @Override
    public void onAdSkip() {
        if (splashAdListener != null) {
            if (splashAdListener instanceof STTSplashAdExtListener) {
                ((STTSplashAdExtListener) splashAdListener).onAdSkip();
            }
        }
    }

    @Override
    public void onAdLoaded(STTAdController sttAdController) {
        // The controller is stored before the client is notified, so a show call made from inside
        // the client's onAdLoaded finds it.
        this.adController = sttAdController;
        if (splashAdListener != null) {
            if (splashAdListener instanceof STTSplashAdExtListener) {
                ((STTSplashAdExtListener) splashAdListener).onAdLoaded(sttAdController);
            }
        }
    }

    @Override
    public void onAdError(STTAdError adError) {
        if (splashAdListener != null) {
            // Errors go to any non-null listener, with no extended-interface check.
            splashAdListener.onAdError(adError);
        }
    }

    @Override
    public void onAdClicked() {
        if (splashAdListener != null) {
            splashAdListener.onAdClicked();
        }
    }

    @Override
    public void onAdShow() {
        if (splashAdListener != null) {
            splashAdListener.onAdShow();
        }
    }

    @Override
    public void onAdExposure() {
        if (splashAdListener != null) {
            splashAdListener.onAdExposure();
        }
    }

    @Override
    public void onAdDismissed() {
        if (splashAdListener != null) {
            splashAdListener.onAdDismissed();
        }
    }

    @Override
    public boolean recycle() {
        // Before any load there is no request, so false is returned.
        if (adreq != null) {
            return adreq.recycle();
        }
        return false;
    }

    @Override
    public boolean isRecycled() {
        if (adreq != null) {
            return adreq.isRecycled();
        }
        return false;
    }
}
