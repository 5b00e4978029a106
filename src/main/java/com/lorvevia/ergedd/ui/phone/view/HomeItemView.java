/*
 * A LinearLayout subclass whose three constructors only pass their arguments on to the matching
 * LinearLayout constructors, so the view can be built in code or inflated from layout XML with
 * attributes and a default style.
 */
package com.lorvevia.ergedd.ui.phone.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

public class HomeItemView extends LinearLayout {
    public HomeItemView(Context context) {
        super(context);
    }

    public HomeItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void reset() {
    }
}
