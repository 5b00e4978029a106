/*
 * Loads self-rendered ads for one ad slot. The constructor stores the request settings. load
 * builds an AdRequest from them plus the inherited download-confirm listener and starts it with
 * the caller's listener. isRecycled and recycle forward to that request; before the first load
 * there is no request, so both return false.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import android.content.Context;

import com.lorvevia.sdk.request.AdRequest;
import com.lorvevia.sdk.interfaces.STTVideoConfig;
import com.lorvevia.sdk.interfaces.common.STTBasicAd;

/**
 * 本类只负责加载
 * 自渲染广告
 */
public class STTNativeAd extends STTBasicAd {

    private String codeId;
    private int requestCount = 1;
    private STTFeedListNativeAdListener STTFeedListNativeAdListener;
    private boolean supportVideo = false;
    private STTVideoConfig sttVideoConfig;

    /**
     * 构造函数
     * @param codeId 广告位ID
     * @param requestCount 需要的个数
     * @param sttFeedListNativeAdListener 监听
     * @param supportVideo 是否支持视频
     * @param sttVideoConfig 视频配置，可以传递null
     */
    public STTNativeAd(String codeId, int requestCount, STTFeedListNativeAdListener sttFeedListNativeAdListener,
                       boolean supportVideo, STTVideoConfig sttVideoConfig) {
        this.codeId = codeId;
        this.requestCount = requestCount;
        this.STTFeedListNativeAdListener = sttFeedListNativeAdListener;
        this.supportVideo = supportVideo;
        // A null config falls back to STTVideoConfig.DEFAULT, so the builder always receives a
        // config.
        this.sttVideoConfig = sttVideoConfig != null ? sttVideoConfig : STTVideoConfig.DEFAULT;
    }

    /**
     * 构造函数
     * @param codeId 广告位ID
     * @param requestCount 需要的个数
     * @param sttFeedListNativeAdListener 监听
     */
    public STTNativeAd(String codeId, int requestCount, STTFeedListNativeAdListener sttFeedListNativeAdListener) {
        this(codeId, requestCount, sttFeedListNativeAdListener, false, null);

    }

    /**
     * Null until load runs; each load replaces it with a new request, so recycle and isRecycled
     * reach only the latest one.
     */
    private AdRequest adreq;

    /**
     * 发起广告请求
     * @param context 上下文
     */
    public void load(Context context) {
        // The download-confirm listener is read at this point, so setDownloadConfirmListener must
        // be called before load to affect this request.
        adreq = new AdRequest.AdRequestBuilder(context)
                .setCodeId(codeId)
                .setSupportVideo(supportVideo)
                .setRequestCount(requestCount)
                .setVideoConfig(sttVideoConfig)
                .setDownloadConfirmListener(sttDownloadConfirmListener)
                .build();
        adreq.load(STTFeedListNativeAdListener);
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
