package com.lorvevia.ergedd.base;

/**
 * Asks for the next ad of a slot after the current one's delay.
 */
public interface NextAdCallback {
    void delayNextAd(int adParamsListIndex, String counterKey);
}
