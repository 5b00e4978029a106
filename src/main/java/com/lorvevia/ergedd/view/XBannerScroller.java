/*
 * Both startScroll overloads forward to the five-argument base form with the stored duration.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.widget.Scroller;

// 滚动动画一律使用构造时传入的持续时间
public class XBannerScroller extends Scroller {

    private int mDuration;


    public XBannerScroller(Context context, int mDuration) {
        super(context);
        this.mDuration = mDuration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The duration argument passed in here is discarded.
        super.startScroll(startX, startY, dx, dy, mDuration);
    }

}
