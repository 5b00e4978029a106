package com.lorvevia.sdk.interfaces;

/**
 * Base of the SDK's listeners: every ad can fail.
 */
public interface STTBaseListener {
    void onAdError(STTAdError error);
}
