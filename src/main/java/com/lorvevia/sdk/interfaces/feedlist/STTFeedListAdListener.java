/*
 * Callbacks for template ads loaded as a list of STTAdView. The list arrives on success, followed
 * by per-view click, close and exposure events and by video load, pause and start events. The
 * EMPTY instance only writes one debug log line per callback under a fixed tag and does nothing
 * else.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import com.lorvevia.sdk.base.log.Logger;
import com.lorvevia.sdk.interfaces.STTAdError;
import com.lorvevia.sdk.interfaces.STTBaseListener;

import java.util.List;

/**
 * 固定尺寸广告的外部监听
 */
public interface STTFeedListAdListener extends STTBaseListener {

    /**
     * 这是一个空实现，请对此对象使用单例模式
     */
    STTFeedListAdListener EMPTY = new STTFeedListAdListener() {

        // Tag shared by every log line that EMPTY writes.
        final static String TAG = "FeedListAdListenerEmpty";

        @Override
        public void onAdLoaded(List<STTAdView> list) {
            // The list is neither logged nor read, so a null or empty list passes through without
            // effect.
            Logger.d(TAG, "onAdLoaded");
        }

        @Override
        public void onAdClicked(STTAdView STTAdView) {
            Logger.d(TAG, "onAdClicked");
        }

        @Override
        public void onAdDismissed(STTAdView STTAdView) {
            Logger.d(TAG, "onAdDismissed");
        }

        @Override
        public void onADExposed(STTAdView STTAdView) {
            Logger.d(TAG, "onADExposed");
        }

        @Override
        public void onVideoLoad() {
            Logger.d(TAG, "onVideoLoad");
        }

        @Override
        public void onVideoPause() {
            Logger.d(TAG, "onVideoPause");
        }

        @Override
        public void onVideoStart() {
            Logger.d(TAG, "onVideoStart");
        }

        @Override
        public void onAdError(STTAdError adError) {
            // A null error is logged as "empty" instead of throwing.
            Logger.d(TAG, "onAdError = " + (adError != null ? adError.toString() : "empty"));
        }
    };

    /**
     * 广告加载成功回调
     * @param STTAdViews 返回需要加载个数的等尺寸广告列表
     */
    void onAdLoaded(List<STTAdView> STTAdViews);

    /**
     * 广告被点击回调
     * @param STTAdView
     */
    void onAdClicked(STTAdView STTAdView);

    /**
     * 广告被关闭回调
     * @param STTAdView
     */
    void onAdDismissed(STTAdView STTAdView);

    /**
     * 广告曝光回调
     * @param STTAdView
     */
    void onADExposed(STTAdView STTAdView);

    /**
     * 视频加载成功
     */
    void onVideoLoad();

    /**
     * 视频暂停
     */
    void onVideoPause();

    /**
     * 视频播放
     */
    void onVideoStart();
}
