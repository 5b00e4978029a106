/*
 * Template ad contract that combines lifecycle and ad data with rendering, optionally through a
 * given Activity, and exposes the resulting View.
 */
package com.lorvevia.sdk.interfaces.feedlist;

import android.app.Activity;
import android.view.View;

import com.lorvevia.sdk.base.ad.AdLifecycle;

public interface STTAdView extends AdLifecycle, STTAdData {

    /**
     * 渲染广告
     */
    void render();

    /**
     * 使用指定Activity渲染广告
     */
    void render(Activity activity);

    View getView();
}
