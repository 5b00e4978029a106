package com.lorvevia.sdk.impl.feedlist.data;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvevia.sdk.base.ad.AdBase;
import com.lorvevia.sdk.interfaces.feedlist.STTNativeAdData;
import com.lorvevia.sdk.interfaces.feedlist.STTNativeAdListener;

import java.util.List;
import java.util.Map;

/**
 * Base of the native ad data types: the parts with a common answer (not shown by itself, no
 * media size, extras ignored when binding).
 */
public abstract class AdDataBase extends AdBase implements STTNativeAdData {

    @Override
    public boolean showAdView() {
        return false;
    }

    @Override
    public View bindView(View originView, ViewGroup.LayoutParams layoutParams, FrameLayout.LayoutParams containerLayoutParams,
                         List<View> clickViews, STTNativeAdListener listener, Map<String, String> extras) {
        return bindView(originView, layoutParams, containerLayoutParams, clickViews, listener);
    }

    @Override
    public int getMediaWidth() {
        return -1;
    }

    @Override
    public int getMediaHeight() {
        return -1;
    }
}
