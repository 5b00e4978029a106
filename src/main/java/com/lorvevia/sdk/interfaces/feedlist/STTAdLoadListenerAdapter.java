package com.lorvevia.sdk.interfaces.feedlist;

import com.lorvevia.sdk.interfaces.STTAdError;

/**
 * STTAdLoadListener that does nothing; subclasses override what they need.
 */
public class STTAdLoadListenerAdapter implements STTAdLoadListener {

    @Override
    public void onLoadCompleted() {
    }

    @Override
    public void onLoadError(STTAdError adError) {
    }
}
