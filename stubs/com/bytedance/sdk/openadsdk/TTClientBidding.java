// Stand-in for the Pangle (CSJ) ad SDK's TTClientBidding (not served by any registry): the bidding reports the app's
// ad wrappers forward; the stand-in keeps them on the ad (nothing is sent).
package com.bytedance.sdk.openadsdk;

public interface TTClientBidding {
    default void loss(Double price, String lossReason, String winBidder) {
    }

    default void win(Double price) {
    }

    default void setPrice(Double price) {
    }

    default void setAdInteractionListener(TTAdInteractionListener listener) {
    }
}
