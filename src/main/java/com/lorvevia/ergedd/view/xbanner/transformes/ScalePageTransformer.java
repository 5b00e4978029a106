/*
 * Vertical-only zoom: pages shrink in height the further they are from centre, but never below 90
 * percent.
 */
package com.lorvevia.ergedd.view.xbanner.transformes;

import android.view.View;

public class ScalePageTransformer extends BasePageTransformer {

    private static final float MIN_SCALE = 0.9f;

    @Override
    public void handleInvisiblePage(View view, float position) {
        // Off-screen pages sit at the minimum, matching the scale they reach at the edge of view.
        view.setScaleY(MIN_SCALE);
    }

    @Override
    public void handleLeftPage(View view, float position) {
        // For position -0.05 this gives 0.95. For -0.5 the raw 0.5 is clamped up to 0.9.
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        view.setScaleY(scaleFactor);
    }

    @Override
    public void handleRightPage(View view, float position) {
        float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
        view.setScaleY(scaleFactor);

    }
}
