/*
 * Loads template ads of a given size for one ad slot. The constructor stores the settings. load
 * builds an AdRequest from them and the inherited download-confirm listener, then starts it with
 * the caller's list listener. isRecycled and recycle forward to that request and return false
 * before the first load.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import android.app.Activity;

import com.lorvevia.sdk.request.AdRequest;
import com.lorvevia.sdk.interfaces.STTVideoConfig;
import com.lorvevia.sdk.interfaces.common.STTBasicAd;

/**
 * 本类只负责加载
 * 模板化广告
 */
public class STTNativeExpressAd extends STTBasicAd {

    private String codeId;
    private int requestCount = 1;
    private STTAdSize sttAdSize;
    private STTFeedListAdListener sttFeedListAdListener;
    private boolean supportVideo;
    private STTVideoConfig sttVideoConfig;

    /**
     * 固定尺寸广告控件
     * @param codeId 广告id
     * @param requestCount 请求数量
     * @param sttAdSize 广告尺寸
     * @param sttFeedListAdListener 监听
     * @param supportVideo 是否支持视频
     * @param sttVideoConfig 视频配置
     */
    public STTNativeExpressAd(String codeId, int requestCount, STTAdSize sttAdSize, STTFeedListAdListener sttFeedListAdListener,
                              boolean supportVideo, STTVideoConfig sttVideoConfig) {
        this.codeId = codeId;
        this.requestCount = requestCount;
        this.sttAdSize = sttAdSize;
        this.sttFeedListAdListener = sttFeedListAdListener;
        this.supportVideo = supportVideo;
        // A null video config becomes STTVideoConfig.DEFAULT; the size has no such fallback and
        // reaches the builder as given.
        this.sttVideoConfig = sttVideoConfig != null ? sttVideoConfig : STTVideoConfig.DEFAULT;
    }

    /**
     * 固定尺寸广告控件
     * @param codeId 广告id
     * @param requestCount 请求数量
     * @param sttAdSize 广告尺寸
     * @param sttFeedListAdListener 监听
     */
    public STTNativeExpressAd(String codeId, int requestCount, STTAdSize sttAdSize, STTFeedListAdListener sttFeedListAdListener) {
        this(codeId, requestCount, sttAdSize, sttFeedListAdListener, false, null);
    }

    /**
     * Null until load runs; each load replaces it, so recycle and isRecycled see only the latest
     * request.
     */
    private AdRequest adreq;

    /**
     * 发起广告请求
     * @param activity
     */
    public void load(Activity activity) {
        // Takes an Activity rather than a Context and reads the download-confirm listener at this
        // point, so that listener must be set before calling load.
        adreq = new AdRequest.AdRequestBuilder(activity)
                .setCodeId(codeId)
                .setRequestCount(requestCount)
                .setAdSize(sttAdSize)
                .setSupportVideo(supportVideo)
                .setVideoConfig(sttVideoConfig)
                .setDownloadConfirmListener(sttDownloadConfirmListener)
                .build();
        adreq.load(sttFeedListAdListener);
    }

    @Override
    public boolean isRecycled() {
        return adreq != null ? adreq.isRecycled() : false;
    }

    /**
     * 回收广告请求，未发起请求时返回false
     */
    @Override
    public boolean recycle() {
        return adreq != null ? adreq.recycle() : false;
    }
}
