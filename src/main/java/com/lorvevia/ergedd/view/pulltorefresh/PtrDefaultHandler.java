/*
 * Supplies a base pull-to-refresh handler that allows a pull only when the content view cannot
 * scroll further toward its top, and passes an optional source string to refresh logging.
 */
package com.lorvevia.ergedd.view.pulltorefresh;

import android.view.View;

import com.lorvevia.ergedd.util.log.ScrollTabUtil;

public abstract class PtrDefaultHandler implements PtrHandler {

    protected String source = null;

    /**
     * A negative direction asks about scrolling toward the top, so true means the content is still
     * scrolled down and a pull must not start.
     */
    public static boolean canChildScrollUp(View view) {
        return view.canScrollVertically(-1);
    }

    /**
     * Default check implementation: the content can be pulled down when it cannot scroll up any further.
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content,
                                                      View header) {
        return !canChildScrollUp(content);
    }

    @Override
    public boolean checkCanDoRefresh(final PtrFrameLayout frame, final View content,
                                     final View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void sendRefreshLog() {
        // The source is null when the no-argument constructor was used, and that null is passed on
        // unchanged.
        ScrollTabUtil.sendRefreshLog(source);
    }

    public PtrDefaultHandler() {
    }

    public PtrDefaultHandler(String source) {
        this.source = source;
    }
}
