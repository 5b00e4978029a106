package com.lorvevia.ergedd.view.pulltorefresh;

import android.view.View;

public interface PtrHandler {

    /**
     * Whether the content may be pulled down now (e.g. it is scrolled to its top).
     */
    boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content, final View header);

    /**
     * The user released the header beyond the refresh line: load the data, then call
     * {@link PtrFrameLayout#refreshComplete()}.
     */
    void onRefreshBegin(final PtrFrameLayout frame);

    /**
     * Reports that a pull refresh was started.
     */
    void sendRefreshLog();
}
