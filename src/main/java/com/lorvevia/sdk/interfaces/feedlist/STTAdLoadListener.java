/*
 * Reports the outcome of loading ad data as either completion or an error.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import com.lorvevia.sdk.interfaces.STTAdError;

/**
 * 广告加载监听
 */
public interface STTAdLoadListener {

    /**
     * 这是一个空实现，请对此对象使用单例模式
     */
    STTAdLoadListener EMPTY = new STTAdLoadListenerAdapter() {
        // Only toString is overridden here; the callbacks of EMPTY come from
        // STTAdLoadListenerAdapter.
        @Override
        public String toString() {
            return "AdLoadListenerEmpty";
        }
    };

    /**
     * 广告加载成功
     */
    void onLoadCompleted();

    /**
     * 广告加载失败
     * @param adError
     */
    void onLoadError(STTAdError adError);
}
