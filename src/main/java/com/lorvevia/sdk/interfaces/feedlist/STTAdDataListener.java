/*
 * Listener for the click and exposure of a bound ad view; the error callback comes from
 * STTBaseListener.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import com.lorvevia.sdk.interfaces.STTAdError;
import com.lorvevia.sdk.interfaces.STTBaseListener;

/**
 * description: 广告View数据的外部监听接口
 */
public interface STTAdDataListener extends STTBaseListener {

    /**
     * 这是一个空实现，请对此对象使用单例模式
     */
    STTAdDataListener EMPTY = new STTAdDataListener() {


        // All three callbacks of EMPTY ignore their input, including a null error.
        @Override
        public void onAdError(STTAdError error) {

        }

        @Override
        public void onADClicked() {

        }

        @Override
        public void onADExposed() {

        }
    };

    /**
     * 广告被点击回调
     */
    void onADClicked();

    /**
     * 广告被曝光回调
     */
    void onADExposed();
}
