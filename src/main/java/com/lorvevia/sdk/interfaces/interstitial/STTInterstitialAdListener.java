package com.lorvevia.sdk.interfaces.interstitial;

import com.lorvevia.sdk.interfaces.STTBaseListener;

/**
 * Events of an interstitial ad.
 */
public interface STTInterstitialAdListener extends STTBaseListener {
}
