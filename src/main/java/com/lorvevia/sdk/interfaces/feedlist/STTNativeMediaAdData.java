package com.lorvevia.sdk.interfaces.feedlist;

import android.view.View;

import com.lorvevia.sdk.interfaces.STTVideoConfig;

/**
 * The video part of a native ad: binding to a media view and controlling the video.
 */
public interface STTNativeMediaAdData {
    boolean isVideoAd();

    boolean isBindMediaView();

    void bindMediaView(STTMediaAdView mediaAdView, STTVideoConfig videoConfig, STTNativeAdMediaListener listener);

    void bindMediaView(STTMediaAdView mediaAdView, STTNativeAdMediaListener listener);

    void startVideo();

    void pauseVideo();

    void resumeVideo();

    void stopVideo();

    void setVideoMute(boolean mute);

    int getVideoCurrentPosition();

    int getVideoDuration();

    boolean isVideoAdExposured();

    void onVideoAdExposured(View adExposureView);

    int getMediaWidth();

    int getMediaHeight();

    int getAppStatus();
}
