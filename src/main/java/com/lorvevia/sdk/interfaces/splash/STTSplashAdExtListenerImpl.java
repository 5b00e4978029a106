/*
 * Forwards a splash ad's events from one of several parallel requests to the client's listener.
 * Loaded, tick and skip reach the client only when its listener also implements
 * STTSplashAdExtListener. Error, click, show, exposure and dismissal reach any non-null listener.
 * onAdLoaded(controller) goes through the three-argument overload with this instance's index and
 * code id, and the base version of that overload does not use them.
 */
package com.lorvevia.sdk.interfaces.splash;

import com.lorvevia.sdk.interfaces.STTAdController;
import com.lorvevia.sdk.interfaces.STTAdError;

/**
 * Splash listener of one of several splash requests (index, code id) that passes every event on
 * to the client's listener; onAdLoaded(controller, index, codeId) lets a subclass pick the ad.
 */
public class STTSplashAdExtListenerImpl implements STTSplashAdExtListener {

    /**
     * This request's position among the parallel ones, handed to the three-argument onAdLoaded.
     */
    private final int index;
    private final String codeId;
    private final STTSplashAdListener listener;

    public STTSplashAdExtListenerImpl(int index, String codeId, STTSplashAdListener listener) {
        this.index = index;
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onAdLoaded(STTAdController controller) {
        // Routing through the overload lets a subclass see which request loaded without overriding
        // this method.
        onAdLoaded(controller, index, codeId);
    }

    /**
     * These parameters shadow the fields, and this caller passes the values set at construction.
     */
    public void onAdLoaded(STTAdController controller, int index, String codeId) {
        // instanceof is false for null, so a null listener silently drops the extended events.
        if (listener instanceof STTSplashAdExtListener) {
            ((STTSplashAdExtListener) listener).onAdLoaded(controller);
        }
    }

    @Override
    public void onAdTick(long millisUntilFinished) {
        if (listener instanceof STTSplashAdExtListener) {
            ((STTSplashAdExtListener) listener).onAdTick(millisUntilFinished);
        }
    }

    @Override
    public void onAdSkip() {
        if (listener instanceof STTSplashAdExtListener) {
            ((STTSplashAdExtListener) listener).onAdSkip();
        }
    }

    @Override
    public void onAdError(STTAdError error) {
        // The client listener may be null, and then these events are dropped.
        if (listener != null) {
            listener.onAdError(error);
        }
    }

    @Override
    public void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }

    @Override
    public void onAdShow() {
        if (listener != null) {
            listener.onAdShow();
        }
    }

    @Override
    public void onAdExposure() {
        if (listener != null) {
            listener.onAdExposure();
        }
    }

    @Override
    public void onAdDismissed() {
        if (listener != null) {
            listener.onAdDismissed();
        }
    }
}
