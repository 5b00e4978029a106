/*
 * Scroll listener for a RecyclerView that logs a scroll event, tagged with the source given at
 * construction, each time scrolling comes to rest.
 */
package com.lorvevia.ergedd.util.log.api.listener;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.log.ScrollTabUtil;

public abstract class LogOnScrollListener extends RecyclerView.OnScrollListener {
    private final String TAG = LogOnScrollListener.class.getSimpleName();
    private int lastY;

    private String source;

    public LogOnScrollListener() {
        super();
    }

    public LogOnScrollListener(String source) {
        super();
        this.source = source;
    }

    @Override
    public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the idle state triggers the log, so a drag followed by a fling reports once, when
        // the list stops.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            ScrollTabUtil.sendScrollLog(source);
        }
    }
}
