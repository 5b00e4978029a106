package com.lorvevia.sdk.interfaces.feedlist;

import android.view.View;

import com.lorvevia.sdk.base.ad.AdLifecycle;

/**
 * description: 兼容自渲染广告和模板化普通的广告对象
 */
public interface STTMultiAdData extends AdLifecycle, STTAdData, STTAdDataBinder<View> {

    /**
     * 自渲染广告类型
     */
    int TYPE_NATIVE = 0;

    /**
     * 模板化广告类型
     */
    int TYPE_VIEW = 1;

    /**
     * 获取广告渲染类型
     * @return {@see STTMultiAdData.TYPE_VIEW}
     * @see STTMultiAdData#TYPE_NATIVE
     */
    int getAdDataType();

    /**
     * 恢复广告
     */
    void resume();

    /**
     * 得到泛型广告数据，简单的来说就是强转
     * @param <T> {@link STTAdData}
     * @return T
     */
    <T extends STTAdData> T getAdData();
}
