package com.lorvevia.sdk.base.ad;

/**
 * Base of the SDK's ad objects: remembers whether the ad was released.
 */
public abstract class BaseAd implements AdLifecycle {

    private volatile boolean recycled;

    @Override
    public boolean recycle() {
        if (recycled) {
            return false;
        }
        recycled = true;
        return true;
    }

    @Override
    public boolean isRecycled() {
        return recycled;
    }
}
