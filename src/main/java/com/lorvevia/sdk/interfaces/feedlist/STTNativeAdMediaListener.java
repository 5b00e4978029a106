package com.lorvevia.sdk.interfaces.feedlist;

/**
 * Events of a native video ad's player.
 */
public interface STTNativeAdMediaListener {
}
