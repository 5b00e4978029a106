package com.lorvevia.sdk.base.ad;

/**
 * An ad object that can be released: recycle frees it (true when it was freed now).
 */
public interface AdLifecycle {
    boolean recycle();

    boolean isRecycled();
}
