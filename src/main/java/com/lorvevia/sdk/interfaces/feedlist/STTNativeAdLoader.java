package com.lorvevia.sdk.interfaces.feedlist;

/**
 * Loading of a native ad's material; load answers whether the load started.
 */
public interface STTNativeAdLoader {
    boolean isLoaded();

    boolean load(STTAdLoadListener listener);
}
