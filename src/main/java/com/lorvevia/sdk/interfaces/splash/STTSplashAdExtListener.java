package com.lorvevia.sdk.interfaces.splash;

import com.lorvevia.sdk.interfaces.STTAdController;

/**
 * Further events of a splash ad: loaded (with the controller that shows it), the countdown tick
 * and the skip.
 */
public interface STTSplashAdExtListener extends STTSplashAdListener {
    void onAdLoaded(STTAdController controller);

    void onAdTick(long millisUntilFinished);

    void onAdSkip();
}
