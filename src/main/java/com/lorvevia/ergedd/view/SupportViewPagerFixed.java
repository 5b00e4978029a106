package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The points exchange and older video screens' name for {@link EasyViewPager}: a ViewPager that ignores the
 * pointer-index errors the pager throws on some multi-touch gestures.
 */
public class SupportViewPagerFixed extends EasyViewPager {

    public SupportViewPagerFixed(Context context) {
        super(context);
    }

    public SupportViewPagerFixed(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
