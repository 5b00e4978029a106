package com.lorvevia.sdk.interfaces.feedlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The view a native video ad plays in.
 */
public class STTMediaAdView extends FrameLayout {

    public STTMediaAdView(Context context) {
        super(context);
    }

    public STTMediaAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
