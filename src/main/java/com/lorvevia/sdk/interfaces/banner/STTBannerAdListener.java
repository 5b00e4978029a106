package com.lorvevia.sdk.interfaces.banner;

import com.lorvevia.sdk.interfaces.STTBaseListener;

/**
 * Events of a banner ad.
 */
public interface STTBannerAdListener extends STTBaseListener {
}
