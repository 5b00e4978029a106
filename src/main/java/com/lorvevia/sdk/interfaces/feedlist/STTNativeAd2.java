/*
 * Loads self-rendered ads with fallback across several ad slot IDs, tried in the given order. Each
 * load call takes the next ID from a shared iterator and runs a single STTNativeAd for it. On
 * success the list goes to the caller's listener; on error the error is kept and load calls itself
 * to try the next ID. When the IDs run out, the caller gets the last recorded error, or a code-2
 * error if none was recorded.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import android.content.Context;
import android.util.Log;

import com.lorvevia.sdk.interfaces.STTAdError;
import com.lorvevia.sdk.interfaces.STTVideoConfig;
import com.lorvevia.sdk.interfaces.common.STTBasicAd;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * 增强型自渲染广告
 */
public class STTNativeAd2 extends STTBasicAd {

    static final String TAG = "STTNativeAd2";

    private List<String> codeIdList;
    /**
     * Never reset, so IDs consumed by earlier calls are skipped; once it is exhausted, every later
     * load reports an error without sending a request.
     */
    private Iterator<String> codeIdIterator;
    private int requestCount = 1;
    /**
     * Example: with IDs A and B both failing, A's error is stored, then replaced by B's, and B's
     * error is what the caller receives when the iterator ends.
     */
    private STTAdError lastAdError;
    private STTFeedListNativeAdListener sttFeedListNativeAdListener;
    private boolean supportVideo = false;
    private STTVideoConfig sttVideoConfig;

    /**
     * 构造增强型的列表广告，当前只支持一次加载，按照传入的顺序优先级来加载
     * @param codeIds 容灾的codeIds
     * @param requestCount 广告数量
     * @param sttFeedListNativeAdListener 监听
     * @param supportVideo 是否支持视频
     * @param sttVideoConfig 视频配置
     */
    public STTNativeAd2(String[] codeIds, int requestCount, STTFeedListNativeAdListener sttFeedListNativeAdListener,
                        boolean supportVideo, STTVideoConfig sttVideoConfig) {
        this.codeIdList = Arrays.asList(codeIds);
        this.codeIdIterator = codeIdList.iterator();
        this.requestCount = requestCount;
        this.sttFeedListNativeAdListener = sttFeedListNativeAdListener;
        this.supportVideo = supportVideo;
        this.sttVideoConfig = sttVideoConfig != null ? sttVideoConfig : STTVideoConfig.DEFAULT;
    }

    /**
     * 构造增强型的列表广告，当前只支持一次加载，按照传入的顺序优先级来加载
     * @param codeIds 容灾的codeIds
     * @param requestCount 广告数量
     * @param sttFeedListNativeAdListener 监听
     */
    public STTNativeAd2(String[] codeIds, int requestCount, STTFeedListNativeAdListener sttFeedListNativeAdListener) {
        this(codeIds, requestCount, sttFeedListNativeAdListener, false, null);
    }

    /**
     * 发起广告请求
     * @param context 上下文
     */
    public void load(final Context context) {
        if (codeIdIterator.hasNext()) {
            final String codeId = codeIdIterator.next();
            Log.i(TAG, "load start , codeId = " + codeId);
            // The ID is captured as final so the inner listener can log which slot answered.
            STTNativeAd nativeAd = new STTNativeAd(codeId, requestCount, new STTFeedListNativeAdListener() {
                @Override
                public void onAdLoaded(List<STTNativeAdData> adList) {
                    Log.i(TAG, "onAdLoaded , codeId = " + codeId);
                    STTNativeAd2.this.sttFeedListNativeAdListener.onAdLoaded(adList);
                }

                @Override
                public void onAdError(STTAdError adError) {
                    Log.i(TAG, "onAdError " + "codeId = " + codeId + ", code = " + adError.getCode() + " , msg = " + adError.getMessage());
                    STTNativeAd2.this.lastAdError = adError;
                    // The recursion runs from inside the error callback, so the next slot is
                    // requested only after the previous one has failed.
                    STTNativeAd2.this.load(context);
                }
            }, supportVideo, sttVideoConfig);
            // Each per-slot loader gets whatever listener is set on this object at the moment load
            // runs.
            nativeAd.setDownloadConfirmListener(sttDownloadConfirmListener);
            nativeAd.load(context);
        } else {
            Log.i(TAG, "codeId not found");
            if (lastAdError != null) {
                sttFeedListNativeAdListener.onAdError(lastAdError);
            } else {
                // Reached only when no ID produced an error, for example with an empty codeIds
                // array.
                sttFeedListNativeAdListener.onAdError(new STTAdError(2, "无广告!"));
            }
        }
    }

    @Override
    public boolean recycle() {
        return super.recycle();
    }
}
