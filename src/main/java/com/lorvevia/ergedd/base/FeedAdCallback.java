package com.lorvevia.ergedd.base;

/**
 * Result of a feed ad load: shown (its image and the ad network), or failed with a reason.
 */
public interface FeedAdCallback {
    void onShow(String url, String title);

    void onFailed(String error);
}
