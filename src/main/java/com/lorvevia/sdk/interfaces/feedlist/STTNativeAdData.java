package com.lorvevia.sdk.interfaces.feedlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;
import java.util.Map;

/**
 * 自渲染广告数据结构，由开发者来渲染广告数据
 */
public interface STTNativeAdData extends STTAdData, STTAdDataBinder<View>, STTNativeAdDataComm, STTNativeAdLoader, STTNativeMediaAdData {

    /**
     * 绑定activity的生命周期
     * @param activity
     */
    void bindActivity(Activity activity);

    /**
     * 生命周期控制
     */
    void resume();

    /**
     * 广告是否是APP类型
     * @return
     */
    boolean isAppAd();

    /**
     * 展示广告视图
     * @return
     */
    boolean showAdView();

    /**
     * 绑定广告视图
     * @param originView
     * @param layoutParams
     * @param containerLayoutParams
     * @param clickViews
     * @param sttNativeAdListener
     * @return
     */
    View bindView(final View originView, final ViewGroup.LayoutParams layoutParams,
                  final FrameLayout.LayoutParams containerLayoutParams,
                  final List<View> clickViews, final STTNativeAdListener sttNativeAdListener);

    /**
     * 绑定广告视图，并指定视频视图
     * @param originView
     * @param layoutParams
     * @param containerLayoutParams
     * @param clickViews
     * @param videoView
     * @param sttNativeAdListener
     * @return
     */
    View bindView(final View originView, final ViewGroup.LayoutParams layoutParams,
                  final FrameLayout.LayoutParams containerLayoutParams,
                  final List<View> clickViews, final View videoView, final STTNativeAdListener sttNativeAdListener);

    /**
     * 绑定广告视图，可携带附加字段
     * @param originView
     * @param layoutParams
     * @param containerLayoutParams
     * @param clickViews
     * @param sttNativeAdListener
     * @param extras 附加字段
     * @return
     */
    View bindView(final View originView, final ViewGroup.LayoutParams layoutParams,
                  final FrameLayout.LayoutParams containerLayoutParams,
                  final List<View> clickViews, final STTNativeAdListener sttNativeAdListener, final Map<String, String> extras);
    
}
