/*
 * Contract for showing a loaded ad, either on its own or inside a caller-supplied container, and
 * for reading its extra attributes.
 */
package com.lorvevia.sdk.interfaces;

import android.view.ViewGroup;

import com.lorvevia.sdk.impl.ad.extras.EmptyAdExtrasProvider;

/**
 * STT 广告控制器
 */

public interface STTAdController {

    /**
     * 展示广告
     */
    boolean show();


    /**
     * 展示广告，添加到指定的容器中
     */
    boolean show(ViewGroup container);


    /**
     * 返回广告扩展参数
     */
    STTAdExtras getAdExtras();


    /**
     * No-op controller: both show overloads do nothing and return false, and the extras come from
     * EmptyAdExtrasProvider.
     */
    STTAdController EMPTY = new STTAdController() {
        @Override
        public boolean show() {
            return false;
        }

        @Override
        public boolean show(ViewGroup container) {
            return false;
        }

        @Override
        public STTAdExtras getAdExtras() {
            return EmptyAdExtrasProvider.get();
        }
    };
}
