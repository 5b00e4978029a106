// Stand-in for the Pangle (CSJ) ad SDK's CSJSplashAd (not served by any registry): the newer splash ad, with the
// members the app's splash wrapper forwards and the splash listener it implements.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.util.Map;

public interface CSJSplashAd extends TTClientBidding {
    void setSplashAdListener(SplashAdListener listener);

    View getSplashView();

    View getSplashCardView();

    default int[] getSplashClickEyeSizeToDp() {
        return null;
    }

    View getSplashClickEyeView();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    void hideSkipButton();

    void setSplashCardListener(SplashCardListener listener);

    void setSplashClickEyeListener(SplashClickEyeListener listener);

    void showSplashCardView(ViewGroup container, Activity activity);

    void showSplashClickEyeView(ViewGroup container);

    void showSplashView(ViewGroup container);

    void startClickEye();

    void setDownloadListener(TTAppDownloadListener listener);

    interface SplashAdListener {
        void onSplashAdShow(CSJSplashAd ad);

        void onSplashAdClick(CSJSplashAd ad);

        void onSplashAdClose(CSJSplashAd ad, int closeType);
    }

    interface SplashCardListener {
        void onSplashCardReadyToShow(CSJSplashAd ad);

        void onSplashCardClick();

        void onSplashCardClose();
    }

    interface SplashClickEyeListener {
        void onSplashClickEyeReadyToShow(CSJSplashAd ad);

        void onSplashClickEyeClick();

        void onSplashClickEyeClose();
    }
}
