package com.lorvevia.sdk.interfaces.feedlist;

/**
 * Events of a bound native ad: shown, clicked, failed.
 */
public interface STTNativeAdListener extends STTAdDataListener {
}
