package com.lorvevia.sdk.interfaces.feedlist;

import com.lorvevia.sdk.interfaces.STTBaseListener;

import java.util.List;

/**
 * Result of a native ad request: the loaded ads, or the error.
 */
public interface STTFeedListNativeAdListener extends STTBaseListener {
    void onAdLoaded(List<STTNativeAdData> adList);
}
