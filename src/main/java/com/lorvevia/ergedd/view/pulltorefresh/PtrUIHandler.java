package com.lorvevia.ergedd.view.pulltorefresh;

import com.lorvevia.ergedd.view.pulltorefresh.indicator.PtrIndicator;

/**
 * A header (or other view) that follows the refresh states of a {@link PtrFrameLayout}.
 */
public interface PtrUIHandler {

    /**
     * The content is back at its top and the header hidden.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * The header starts to show.
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    void onUIRefreshBegin(PtrFrameLayout frame);

    void onUIRefreshComplete(PtrFrameLayout frame);

    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
