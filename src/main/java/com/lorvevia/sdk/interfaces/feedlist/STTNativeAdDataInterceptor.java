/*
 * Wraps an existing self-rendered ad so a subclass can swap the listener just before binding.
 * Data, video, lifecycle and recycle calls forward unchanged to the wrapped object. The view and
 * media binding calls first pass the caller's listener, the view and the wrapped data to an
 * abstract hook, then hand whatever the hook returns to the wrapped bind. The caller's listener
 * therefore hears events only if the hook returns it or forwards to it.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvevia.sdk.interfaces.STTAdExtras;
import com.lorvevia.sdk.interfaces.STTVideoConfig;
import com.lorvevia.sdk.impl.feedlist.data.AdDataBase;

import java.util.List;

/**
 * 自渲染广告数据的外层封装，可在绑定前替换监听
 */
public abstract class STTNativeAdDataInterceptor extends AdDataBase {

    /**
     * Every method dereferences this field, so the constructor argument must not be null.
     */
    private STTNativeAdData nativeAdData;

    /**
     * 构造函数
     * @param nativeAdData 被封装的广告数据
     */
    public STTNativeAdDataInterceptor(STTNativeAdData nativeAdData) {
        this.nativeAdData = nativeAdData;
    }

    @Override
    public boolean isLoaded() {
        return nativeAdData.isLoaded();
    }

    @Override
    public boolean load(STTAdLoadListener adLoadListener) {
        // Loading belongs to the wrapped ad; the load listener is passed through without going
        // through any hook.
        return nativeAdData.load(adLoadListener);
    }

    @Override
    public void bindActivity(Activity activity) {
        nativeAdData.bindActivity(activity);
    }

    @Override
    public void resume() {
        nativeAdData.resume();
    }

    @Override
    public boolean isAppAd() {
        return nativeAdData.isAppAd();
    }

    @Override
    public View bindAdData(STTBindParameters sttBindParameters, STTAdDataListener sttAdDataListener) {
        // The view given to the hook comes from the bind parameters. The hook runs on every bind
        // call, so it may run more than once for the same ad.
        return nativeAdData.bindAdData(sttBindParameters, onHandleBindViewBefore(sttBindParameters.getView(), sttAdDataListener, nativeAdData));
    }

    @Override
    public View bindView(View originView, ViewGroup.LayoutParams layoutParams, FrameLayout.LayoutParams containerLayoutParams, List<View> clickViews, STTNativeAdListener sttNativeAdListener) {
        // The hook's result is cast back, so when called from bindView the hook must return an
        // STTNativeAdListener or this line throws ClassCastException.
        return nativeAdData.bindView(originView, layoutParams, containerLayoutParams, clickViews, (STTNativeAdListener) onHandleBindViewBefore(originView, sttNativeAdListener, nativeAdData));
    }

    @Override
    public View bindView(View originView, ViewGroup.LayoutParams layoutParams, FrameLayout.LayoutParams containerLayoutParams, List<View> clickViews, View videoView, STTNativeAdListener sttNativeAdListener) {
        // Same cast rule as the overload without a video view; the video view itself is passed
        // through untouched.
        return nativeAdData.bindView(originView, layoutParams, containerLayoutParams, clickViews, videoView, (STTNativeAdListener) onHandleBindViewBefore(originView, sttNativeAdListener, nativeAdData));
    }

    @Override
    public int getDataSource() {
        return nativeAdData.getDataSource();
    }

    @Override
    public String getTitle() {
        return nativeAdData.getTitle();
    }

    @Override
    public String getDesc() {
        return nativeAdData.getDesc();
    }

    @Override
    public List<String> getImageList() {
        return nativeAdData.getImageList();
    }

    @Override
    public String getImageUrl() {
        return nativeAdData.getImageUrl();
    }

    @Override
    public String getIconUrl() {
        return nativeAdData.getIconUrl();
    }

    @Override
    public boolean isVideoAd() {
        return nativeAdData.isVideoAd();
    }

    @Override
    public void startVideo() {
        nativeAdData.startVideo();
    }

    @Override
    public void pauseVideo() {
        nativeAdData.pauseVideo();
    }

    @Override
    public void resumeVideo() {
        nativeAdData.resumeVideo();
    }

    @Override
    public void stopVideo() {
        nativeAdData.stopVideo();
    }

    @Override
    public void setVideoMute(boolean isMute) {
        nativeAdData.setVideoMute(isMute);
    }

    @Override
    public void onVideoAdExposured(View view) {
        nativeAdData.onVideoAdExposured(view);
    }

    @Override
    public boolean isVideoAdExposured() {
        return nativeAdData.isVideoAdExposured();
    }

    @Override
    public boolean isBindMediaView() {
        return nativeAdData.isBindMediaView();
    }

    @Override
    public void bindMediaView(STTMediaAdView sttMediaAdView, STTVideoConfig sttVideoConfig, STTNativeAdMediaListener sttNativeAdMediaListener) {

        // The video config is passed through as given; only the media listener goes through the
        // hook.
        nativeAdData.bindMediaView(sttMediaAdView, sttVideoConfig, onHandleBindMediaViewBefore(sttMediaAdView, sttNativeAdMediaListener, nativeAdData));
    }

    @Override
    public void bindMediaView(STTMediaAdView sttMediaAdView, STTNativeAdMediaListener sttNativeAdMediaListener) {
        // Uses the same media hook as the overload with a config, so one hook implementation
        // covers both.
        nativeAdData.bindMediaView(sttMediaAdView, onHandleBindMediaViewBefore(sttMediaAdView, sttNativeAdMediaListener, nativeAdData));
    }

    @Override
    public int getVideoCurrentPosition() {
        return nativeAdData.getVideoCurrentPosition();
    }

    @Override
    public int getVideoDuration() {
        return nativeAdData.getVideoDuration();
    }

    @Override
    public int getAppStatus() {
        return nativeAdData.getAppStatus();
    }

    /**
     * 绑定媒体视图前处理监听，返回的listener会传给被封装的广告数据
     * @param sttMediaAdView
     * @param sttNativeAdMediaListener
     * @param nativeAdData
     * @return
     */
    protected abstract STTNativeAdMediaListener onHandleBindMediaViewBefore(STTMediaAdView sttMediaAdView, STTNativeAdMediaListener sttNativeAdMediaListener, STTNativeAdData nativeAdData);

    /**
     * 用户可以在这个地方将自己虚拟成一个新的listener,并且也是内部的listener，可以进行新的一套listener逻辑
     * 这个时候，原始的native listener将不在响应赋值的listener的回调，用户需要自己实现函数的回调
     * @param originView
     * @param sttNativeAdListener
     * @param nativeAdData
     * @return
     */
    protected abstract STTAdDataListener onHandleBindViewBefore(View originView, STTAdDataListener sttNativeAdListener, STTNativeAdData nativeAdData);

    @Override
    public boolean recycle() {
        // Recycling and its state belong to the wrapped ad, so recycling through this wrapper also
        // recycles the original.
        return nativeAdData.recycle();
    }

    @Override
    public boolean isRecycled() {
        return nativeAdData.isRecycled();
    }

    @Override
    public STTAdExtras getAdExtras() {
        // Extras are read from the wrapped ad rather than from AdDataBase.
        return nativeAdData.getAdExtras();
    }
}
