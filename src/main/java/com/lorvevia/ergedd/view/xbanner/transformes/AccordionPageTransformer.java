/*
 * An accordion page effect: each neighbouring page is squeezed horizontally toward the edge it
 * shares with the current page.
 */
package com.lorvevia.ergedd.view.xbanner.transformes;

import android.view.View;

public class AccordionPageTransformer extends BasePageTransformer {
    @Override
    public void handleInvisiblePage(View view, float position) {
    }

    @Override
    public void handleLeftPage(View view, float position) {
        // Pivot on the right edge, so with position -0.25 the page scales to 0.75 and shrinks
        // toward the current page.
        view.setPivotX(view.getWidth());
        view.setScaleX(1 + position);
    }

    @Override
    public void handleRightPage(View view, float position) {
        view.setPivotX(0);
        view.setScaleX(1 - position);
        // Resets alpha to full, since another effect may have faded a reused view.
        view.setAlpha(1f);
    }
}
