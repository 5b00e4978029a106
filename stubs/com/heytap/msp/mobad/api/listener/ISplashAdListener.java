// Stand-in for the OPPO (HeyTap) ad SDK's ISplashAdListener (not served by any registry): the splash callbacks the
// app implements.
package com.heytap.msp.mobad.api.listener;

public interface ISplashAdListener {
    void onAdShow(String transportData);

    void onAdFailed(String msg);

    void onAdFailed(int code, String msg);

    void onAdClick();

    void onAdDismissed();
}
