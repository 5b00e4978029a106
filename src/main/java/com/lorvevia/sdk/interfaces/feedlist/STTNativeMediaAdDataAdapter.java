/*
 * Supplies do-nothing defaults for every STTNativeMediaAdData method on top of AdBase, so a
 * subclass overrides only the media features it supports. Without overrides it reports a non-video
 * ad that is neither bound nor exposed, with zero position, duration and app status.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import android.view.View;

import com.lorvevia.sdk.base.ad.AdBase;
import com.lorvevia.sdk.interfaces.STTVideoConfig;

public class STTNativeMediaAdDataAdapter extends AdBase implements STTNativeMediaAdData {
    @Override
    public boolean isVideoAd() {
        return false;
    }

    @Override
    public boolean isBindMediaView() {
        return false;
    }

    @Override
    public void startVideo() {

    }

    @Override
    public void pauseVideo() {

    }

    @Override
    public void resumeVideo() {

    }

    @Override
    public void stopVideo() {

    }

    @Override
    public void setVideoMute(boolean mute) {

    }

    @Override
    public int getVideoCurrentPosition() {
        return 0;
    }

    @Override
    public int getVideoDuration() {
        return 0;
    }

    @Override
    public boolean isVideoAdExposured() {
        return false;
    }

    @Override
    public void onVideoAdExposured(View adExposureView) {

    }

    @Override
    public int getMediaWidth() {
        // -1 rather than 0 marks the width, and the height below, as not available.
        return -1;
    }

    @Override
    public int getMediaHeight() {
        return -1;
    }

    @Override
    public int getAppStatus() {
        return 0;
    }

    @Override
    public void bindMediaView(STTMediaAdView sttMediaAdView, STTVideoConfig videoConfig, STTNativeAdMediaListener listener) {

    }

    @Override
    public void bindMediaView(STTMediaAdView sttMediaAdView, STTNativeAdMediaListener listener) {

    }
}
