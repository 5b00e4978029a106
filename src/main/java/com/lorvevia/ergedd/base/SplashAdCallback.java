package com.lorvevia.ergedd.base;

/**
 * Events of a splash ad, each with the ad network's type.
 */
public interface SplashAdCallback {
    void onShow(String adType);

    void onFailed(String adType, String code, String msg);

    void onClick(String adType);

    void onNext(String adType);

    void onTimerOver(String adType);
}
