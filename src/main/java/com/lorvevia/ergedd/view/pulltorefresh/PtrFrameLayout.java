/*
 * Lays out a header directly above a content child and moves both together by a vertical offset
 * held in PtrIndicator. dispatchTouchEvent turns vertical drags into offset changes and asks the
 * PtrHandler whether a downward pull may start. On release it hands the remaining motion to
 * ScrollChecker, which steps the offset each frame through the same movePos path. The status moves
 * INIT to PREPARE when the content leaves the top, PREPARE to LOADING on release past the refresh
 * line or through autoRefresh, LOADING to COMPLETE through refreshComplete, and back to INIT once
 * the content is at the top; UI handlers hear each step.
 */
package com.lorvevia.ergedd.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import com.lorvevia.ergedd.view.pulltorefresh.indicator.PtrIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * Pull-to-refresh container: a header view above one content view. Pulling the content down
 * (when the handler allows it) shows the header; releasing it below the refresh line starts a
 * refresh, which keeps the header at its loading offset until {@link #refreshComplete()}.
 */
public class PtrFrameLayout extends ViewGroup {
    /**
     * INIT at rest, PREPARE while pulled before a refresh, LOADING during a refresh, COMPLETE
     * after refreshComplete until the content is back at the top.
     */
    public static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    public static final byte PTR_STATUS_LOADING = 3;
    public static final byte PTR_STATUS_COMPLETE = 4;

    private byte status = PTR_STATUS_INIT;
    private View headerView;
    private View content;
    private PtrHandler ptrHandler;
    private final List<PtrUIHandler> uiHandlers = new ArrayList<>();
    private final PtrIndicator ptrIndicator = new PtrIndicator();
    private final ScrollChecker scrollChecker;
    private final int touchSlop;
    /**
     * Used in ms for scrolls to the loading offset and for autoRefresh's scroll;
     * durationToCloseHeader is used for scrolls back to the top.
     */
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    /**
     * When true, a drag that first moves sideways by more than the touch slop, while the content
     * is at the top, is left to the children for the rest of the gesture.
     */
    private boolean disableWhenHorizontalMove = false;
    private boolean preventForHorizontal = false;
    /**
     * Set once the children have been sent a synthetic cancel during a pull, so updatePos sends it
     * at most once per press.
     */
    private boolean hasSendCancelEvent = false;
    /**
     * Most recent move event; the synthetic cancel and down events copy its coordinates and times.
     */
    private MotionEvent lastMoveEvent;
    private float downX;
    private float downY;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scrollChecker = new ScrollChecker();
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Takes the first child that is not the header as the content; a header set later through
        // setHeaderView is appended after the inflated children.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != headerView) {
                content = child;
                break;
            }
        }
    }

    public void setHeaderView(View header) {
        // An old header is removed only when a different one replaces it.
        if (headerView != null && header != null && headerView != header) {
            removeView(headerView);
        }
        if (header.getLayoutParams() == null) {
            // Headers without params get full width and wrap-content height as MarginLayoutParams,
            // which onMeasure and onLayout cast to.
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        headerView = header;
        addView(header);
    }

    public View getHeaderView() {
        return headerView;
    }

    public View getContentView() {
        return content;
    }

    public void setPtrHandler(PtrHandler ptrHandler) {
        this.ptrHandler = ptrHandler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !uiHandlers.contains(handler)) {
            uiHandlers.add(handler);
        }
    }

    public void removePtrUIHandler(PtrUIHandler handler) {
        uiHandlers.remove(handler);
    }

    public void setOffsetToKeepHeaderWhileLoading(int offset) {
        ptrIndicator.setOffsetToKeepHeaderWhileLoading(offset);
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        ptrIndicator.setRatioOfHeaderHeightToRefresh(ratio);
    }

    public void setDurationToClose(int duration) {
        durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        durationToCloseHeader = duration;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    public boolean isRefreshing() {
        return status == PTR_STATUS_LOADING;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        // Every child must carry MarginLayoutParams, since measuring and layout read their
        // margins.
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (headerView != null) {
            measureChildWithMargins(headerView, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            // The header's height plus its margins becomes the indicator's header height, which
            // also recomputes the refresh line as ratio × height.
            ptrIndicator.setHeaderHeight(headerView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
        }
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int childWidth = getChildMeasureSpec(widthMeasureSpec,
                    getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin, lp.width);
            int childHeight = getChildMeasureSpec(heightMeasureSpec,
                    getPaddingTop() + getPaddingBottom() + lp.topMargin, lp.height);
            content.measure(childWidth, childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int offset = ptrIndicator.getCurrentPosY();
        int paddingLeft = getPaddingLeft();
        int paddingTop = getPaddingTop();
        if (headerView != null) {
            MarginLayoutParams lp = (MarginLayoutParams) headerView.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            // The header's bottom edge meets the content's top, so at offset 0 it lies entirely
            // above. Example: header height 120 and offset 50 put the header top at −70 and the
            // content top at 50, before padding and margins.
            int top = paddingTop + lp.topMargin + offset - ptrIndicator.getHeaderHeight();
            headerView.layout(left, top, left + headerView.getMeasuredWidth(), top + headerView.getMeasuredHeight());
        }
        if (content != null) {
            MarginLayoutParams lp = (MarginLayoutParams) content.getLayoutParams();
            int left = paddingLeft + lp.leftMargin;
            int top = paddingTop + lp.topMargin + offset;
            content.layout(left, top, left + content.getMeasuredWidth(), top + content.getMeasuredHeight());
        }
    }

    /**
     * Plain ViewGroup dispatch that bypasses this class's drag handling; the synthetic events use
     * it to reach the children directly.
     */
    public boolean dispatchTouchEventSupper(MotionEvent e) {
        return super.dispatchTouchEvent(e);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // When the view is disabled, or either child is missing, touches pass straight through.
        if (!isEnabled() || content == null || headerView == null) {
            return dispatchTouchEventSupper(e);
        }
        switch (e.getAction()) {
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ptrIndicator.onRelease();
                // Only a pull that moved the content needs finishing, and onRelease starts the
                // refresh or the scroll back.
                if (ptrIndicator.hasLeftStartPosition()) {
                    onRelease();
                    // If the children were already cancelled, or the content is still off the top,
                    // they get another cancel instead of the up and the event is consumed, so the
                    // drag does not end as a click on them.
                    if (hasSendCancelEvent || ptrIndicator.getCurrentPosY() != PtrIndicator.POS_START) {
                        sendCancelEvent();
                        return true;
                    }
                }
                return dispatchTouchEventSupper(e);
            case MotionEvent.ACTION_DOWN:
                // A new press clears the per-gesture flags and stops any running scroll, so the
                // finger takes over the content where it is.
                hasSendCancelEvent = false;
                preventForHorizontal = false;
                downX = e.getX();
                downY = e.getY();
                ptrIndicator.onPressDown(e.getX(), e.getY());
                scrollChecker.abort();
                dispatchTouchEventSupper(e);
                // Always returns true so this view keeps receiving the rest of the gesture even
                // when no child claims the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                lastMoveEvent = e;
                ptrIndicator.onMove(e.getX(), e.getY());
                // Vertical change since the last event, already divided by the indicator's
                // resistance.
                float offsetY = ptrIndicator.getOffsetY();
                if (disableWhenHorizontalMove && !preventForHorizontal) {
                    float dx = Math.abs(e.getX() - downX);
                    float dy = Math.abs(e.getY() - downY);
                    // The horizontal check runs only at the top and only until it triggers; after
                    // that preventForHorizontal stays true until the next down.
                    if (dx > touchSlop && dx > dy && ptrIndicator.isInStartPosition()) {
                        preventForHorizontal = true;
                    }
                }
                if (preventForHorizontal) {
                    return dispatchTouchEventSupper(e);
                }
                boolean moveDown = offsetY > 0;
                boolean canMoveUp = ptrIndicator.hasLeftStartPosition();
                // A downward pull the handler refuses goes to the children instead.
                if (moveDown && ptrHandler != null && !ptrHandler.checkCanDoRefresh(this, content, headerView)) {
                    return dispatchTouchEventSupper(e);
                }
                // Downward moves need a handler, and upward moves are taken only while the content
                // is pulled, so ordinary upward scrolling reaches the children.
                if ((moveDown && (ptrHandler != null)) || (!moveDown && canMoveUp)) {
                    movePos(offsetY);
                    return true;
                }
                return dispatchTouchEventSupper(e);
            default:
                return dispatchTouchEventSupper(e);
        }
    }

    private void movePos(float deltaY) {
        // Upward steps at the top are dropped, and any other target is clamped so the content
        // never goes above the top. Example: position 30 and delta −50 give −20, which is clamped
        // to 0.
        if (deltaY < 0 && ptrIndicator.isInStartPosition()) {
            return;
        }
        int to = ptrIndicator.getCurrentPosY() + (int) deltaY;
        if (ptrIndicator.willOverTop(to)) {
            to = PtrIndicator.POS_START;
        }
        ptrIndicator.setCurrentPos(to);
        // setCurrentPos stored the previous position as the last one, so this is the actual pixel
        // change (−30 in the example above).
        updatePos(to - ptrIndicator.getLastPosY());
    }

    private void updatePos(int change) {
        if (change == 0) {
            return;
        }
        boolean isUnderTouch = ptrIndicator.isUnderTouch();
        // The first time the content leaves the top during a press, the children get a cancel so
        // they drop any pressed state they took from the down.
        if (isUnderTouch && !hasSendCancelEvent && ptrIndicator.hasLeftStartPosition()) {
            hasSendCancelEvent = true;
            sendCancelEvent();
        }
        // Enters PREPARE when the content first leaves the top at rest, or when it is pulled again
        // from the top after a refresh completed but before the reset.
        if ((ptrIndicator.hasJustLeftStartPosition() && status == PTR_STATUS_INIT)
                || (ptrIndicator.getLastPosY() == PtrIndicator.POS_START && status == PTR_STATUS_COMPLETE)) {
            status = PTR_STATUS_PREPARE;
            for (PtrUIHandler h : uiHandlers) {
                h.onUIRefreshPrepare(this);
            }
        }
        // Back at the top, the status resets unless loading. If the finger is still down, the
        // children get a fresh down so they can take over the gesture.
        if (ptrIndicator.hasJustBackToStartPosition()) {
            tryToNotifyReset();
            if (isUnderTouch) {
                sendDownEvent();
            }
        }
        // Both views are shifted by the change instead of a new layout pass; onLayout reads the
        // same current position, so a later layout puts them in the same place.
        headerView.offsetTopAndBottom(change);
        content.offsetTopAndBottom(change);
        invalidate();
        for (PtrUIHandler h : uiHandlers) {
            h.onUIPositionChange(this, isUnderTouch, status, ptrIndicator);
        }
    }

    private void onRelease() {
        // A release past the refresh line starts loading; a shorter pull falls through to the
        // scroll back to the top.
        if (status == PTR_STATUS_PREPARE && ptrIndicator.isOverOffsetToRefresh()) {
            tryToPerformRefresh();
        }
        if (status == PTR_STATUS_LOADING) {
            // While loading, the content is pulled back only when it is lower than the keep
            // offset; if it is higher it stays where it was released.
            if (ptrIndicator.isOverOffsetToKeepHeaderWhileLoading()) {
                scrollChecker.tryToScrollTo(ptrIndicator.getOffsetToKeepHeaderWhileLoading(), durationToClose);
            }
        } else {
            scrollChecker.tryToScrollTo(PtrIndicator.POS_START, durationToCloseHeader);
        }
    }

    private void tryToPerformRefresh() {
        if (status != PTR_STATUS_PREPARE) {
            return;
        }
        // UI handlers hear the begin before the PtrHandler logs it and starts loading.
        status = PTR_STATUS_LOADING;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshBegin(this);
        }
        if (ptrHandler != null) {
            ptrHandler.sendRefreshLog();
            ptrHandler.onRefreshBegin(this);
        }
    }

    /**
     * Ends the refresh: the header goes back up.
     */
    public void refreshComplete() {
        if (status != PTR_STATUS_LOADING) {
            return;
        }
        status = PTR_STATUS_COMPLETE;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshComplete(this);
        }
        // At the top the status resets at once. Under a finger nothing moves now, and the release
        // later scrolls to the top because the status is no longer LOADING. Otherwise the content
        // scrolls up.
        if (ptrIndicator.isInStartPosition()) {
            tryToNotifyReset();
        } else if (!ptrIndicator.isUnderTouch()) {
            scrollChecker.tryToScrollTo(PtrIndicator.POS_START, durationToCloseHeader);
        }
    }

    /**
     * Shows the header and starts a refresh as if the user had pulled.
     */
    public void autoRefresh() {
        if (status != PTR_STATUS_INIT) {
            return;
        }
        status = PTR_STATUS_PREPARE;
        for (PtrUIHandler h : uiHandlers) {
            h.onUIRefreshPrepare(this);
        }
        // The refresh begins at once rather than when the header arrives, and the status is
        // LOADING by the time the scroll ends, so onPtrScrollFinish keeps the header shown.
        scrollChecker.tryToScrollTo(ptrIndicator.getOffsetToRefresh(), durationToClose);
        tryToPerformRefresh();
    }

    private void tryToNotifyReset() {
        // LOADING and INIT are never reset here.
        if ((status == PTR_STATUS_COMPLETE || status == PTR_STATUS_PREPARE) && ptrIndicator.isInStartPosition()) {
            for (PtrUIHandler h : uiHandlers) {
                h.onUIReset(this);
            }
            status = PTR_STATUS_INIT;
        }
    }

    private void onPtrScrollFinish() {
        // A scroll that ends with the content down during loading has reached the held-open
        // header, so nothing resets.
        if (ptrIndicator.hasLeftStartPosition() && status == PTR_STATUS_LOADING) {
            return;
        }
        tryToNotifyReset();
    }

    private void sendCancelEvent() {
        // Nothing is sent when the gesture has had no move yet.
        if (lastMoveEvent == null) {
            return;
        }
        MotionEvent last = lastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime() + ViewConfiguration.getLongPressTimeout(),
                MotionEvent.ACTION_CANCEL, last.getX(), last.getY(), last.getMetaState());
        dispatchTouchEventSupper(e);
        // Obtained events come from a pool and are recycled once dispatched.
        e.recycle();
    }

    private void sendDownEvent() {
        if (lastMoveEvent == null) {
            return;
        }
        MotionEvent last = lastMoveEvent;
        MotionEvent e = MotionEvent.obtain(last.getDownTime(), last.getEventTime(), MotionEvent.ACTION_DOWN,
                last.getX(), last.getY(), last.getMetaState());
        dispatchTouchEventSupper(e);
        e.recycle();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the per-frame runnable so it no longer posts itself after detach.
        scrollChecker.abort();
    }

    /**
     * Moves the content back (or to the loading offset) frame by frame.
     */
    private class ScrollChecker implements Runnable {
        private final Scroller scroller = new Scroller(getContext());
        private int lastFlingY;
        private boolean isRunning = false;

        @Override
        public void run() {
            // Reads the scroller as a running total from 0 to the distance and moves the content
            // by the difference since the previous frame. Example: from 150 to 0 the distance is
            // −150, so a frame at −40 moves by −40 to 110 and the next at −90 moves by −50 to 60.
            boolean finish = !scroller.computeScrollOffset() || scroller.isFinished();
            int curY = scroller.getCurrY();
            int deltaY = curY - lastFlingY;
            if (!finish) {
                lastFlingY = curY;
                movePos(deltaY);
                // Reposts itself each frame until the scroller finishes, then reports the finish
                // so the status can reset.
                post(this);
            } else {
                isRunning = false;
                lastFlingY = 0;
                onPtrScrollFinish();
            }
        }

        void abort() {
            // Acts only while a scroll is running; an aborted scroll never reaches
            // onPtrScrollFinish.
            if (isRunning) {
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                removeCallbacks(this);
                isRunning = false;
                lastFlingY = 0;
            }
        }

        void tryToScrollTo(int to, int duration) {
            // Already at the target, so no scroll starts and onPtrScrollFinish is not called.
            if (ptrIndicator.getCurrentPosY() == to) {
                return;
            }
            int distance = to - ptrIndicator.getCurrentPosY();
            removeCallbacks(this);
            lastFlingY = 0;
            if (!scroller.isFinished()) {
                scroller.forceFinished(true);
            }
            // Starts at 0 with the distance as delta, since run needs only the change per frame;
            // any earlier scroll and pending frame were cancelled above.
            scroller.startScroll(0, 0, 0, distance, duration);
            post(this);
            isRunning = true;
        }
    }
}
