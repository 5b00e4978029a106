/*
 * A stack effect: the page to the right is pinned in place while the current page slides off.
 */
package com.lorvevia.ergedd.view.xbanner.transformes;

import android.view.View;

public class StackPageTransformer extends BasePageTransformer {
    @Override
    public void handleInvisiblePage(View view, float position) {
    }

    @Override
    public void handleLeftPage(View view, float position) {
    }

    @Override
    public void handleRightPage(View view, float position) {
        // Cancels the pager's own offset. At position 0.3 the page is shifted by -0.3 × width,
        // back to the left edge.
        view.setTranslationX(-view.getWidth() * position);
    }
}
