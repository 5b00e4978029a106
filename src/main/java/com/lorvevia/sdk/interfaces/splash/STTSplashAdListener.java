/*
 * Callbacks a splash ad delivers: failure, click, show, exposure and dismissal.
 */
package com.lorvevia.sdk.interfaces.splash;

import com.lorvevia.sdk.interfaces.STTAdError;

/**
 * Events of a splash ad.
 */
public interface STTSplashAdListener {
    void onAdError(STTAdError error);

    void onAdClicked();

    void onAdShow();

    void onAdExposure();

    void onAdDismissed();
}
