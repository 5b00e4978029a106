/*
 * The no-op effect: every hook is empty, so pages scroll with the pager's plain slide.
 */
package com.lorvevia.ergedd.view.xbanner.transformes;

import android.view.View;

public class DefaultPageTransformer extends BasePageTransformer {
    @Override
    public void handleInvisiblePage(View view, float position) {
    }

    @Override
    public void handleLeftPage(View view, float position) {
    }

    @Override
    public void handleRightPage(View view, float position) {
    }
}
