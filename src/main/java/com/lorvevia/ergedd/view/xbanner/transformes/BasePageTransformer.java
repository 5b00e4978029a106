package com.lorvevia.ergedd.view.xbanner.transformes;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Splits ViewPager's page transform into the page left of the centre (position -1..0), the page
 * right of it (0..1) and the pages out of sight.
 */
public abstract class BasePageTransformer implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View view, float position) {
        if (position < -1.0f) {
            handleInvisiblePage(view, position);
        } else if (position <= 0.0f) {
            handleLeftPage(view, position);
        } else if (position <= 1.0f) {
            handleRightPage(view, position);
        } else {
            handleInvisiblePage(view, position);
        }
    }

    public abstract void handleInvisiblePage(View view, float position);

    public abstract void handleLeftPage(View view, float position);

    public abstract void handleRightPage(View view, float position);

    /**
     * The transformer for an effect; effects without their own transformer use the nearest one
     * (stacking effects the stack, zooming effects the scale) or none.
     */
    public static BasePageTransformer getPageTransformer(Transformer effect) {
        if (effect == null) {
            return new DefaultPageTransformer();
        }
        switch (effect) {
            case Accordion:
                return new AccordionPageTransformer();
            case Stack:
            case ZoomStack:
            case Depth:
                return new StackPageTransformer();
            case Scale:
            case Zoom:
            case ZoomCenter:
            case ZoomFade:
                return new ScalePageTransformer();
            case Default:
            default:
                return new DefaultPageTransformer();
        }
    }
}
