package com.lorvevia.ergedd.base;

/**
 * What an ad loader does after a failed load: try the same ad source again, or go on to the next.
 */
public interface AdErrorCallback {
    void onRetry();

    void onNextAd();
}
