/*
 * Intercepts a rightward drag from its children and then follows the finger by scrolling its own
 * content with scrollBy, where a negative scrollX means the content is shifted right. On up or
 * cancel it starts a Scroller either off the right edge or back to zero. computeScroll then drives
 * that animation frame by frame and fires the listener when the out animation ends. finished marks
 * that the running animation is the out one.
 */
package com.lorvevia.ergedd.view.lock;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;
import android.widget.Scroller;

/**
 * Screen that the user slides away to the right: released beyond half of its width it leaves the
 * screen and reports {@link OnSlidingFinishListener#onSlidingFinish()}, otherwise it slides back.
 */
public class SlidingFinishLayout extends RelativeLayout {
    private final Scroller scroller;
    private final int touchSlop;
    private OnSlidingFinishListener onSlidingFinishListener;
    private int downX;
    private int downY;
    private int lastX;
    private boolean sliding;
    private boolean finished;

    public SlidingFinishLayout(Context context) {
        this(context, null);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingFinishLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSlidingFinishListener(OnSlidingFinishListener listener) {
        this.onSlidingFinishListener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // lastX is reset here too, so the first delta in onTouchEvent is measured from the
                // down point even when a child took the down.
                downX = lastX = (int) ev.getRawX();
                downY = (int) ev.getRawY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) ev.getRawX() - downX;
                int dy = (int) ev.getRawY() - downY;
                // Only a rightward, mostly horizontal drag slides the screen.
                if (dx > touchSlop && Math.abs(dy) < dx) {
                    sliding = true;
                    // Returning true takes the rest of the gesture from the child, so the
                    // following moves arrive in onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down that reaches here was not taken by any child; returning true keeps the
                // gesture.
                downX = lastX = (int) event.getRawX();
                downY = (int) event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int x = (int) event.getRawX();
                // Moving the finger right gives a negative delta. Example: lastX 100 and x 130
                // give -30, so scrollBy moves the content 30 px to the right.
                int delta = lastX - x;
                lastX = x;
                if (x - downX > touchSlop) {
                    sliding = true;
                }
                // Moves that put the finger left of the down point are not applied.
                if (sliding && x - downX >= 0) {
                    scrollBy(delta, 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                sliding = false;
                // Example with a width of 1080: a scrollX of -540 or less slides out, and -539
                // slides back.
                if (-getScrollX() >= getWidth() / 2) {
                    scrollOut();
                } else {
                    scrollBack();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void scrollOut() {
        finished = true;
        int delta = getWidth() + getScrollX();
        // delta is the distance still to go. Example: width 1080 and scrollX -600 give delta 480,
        // so the scroll dx is -479 and the duration is 480 ms, ending at -1079. The duration in ms
        // equals the pixels left.
        scroller.startScroll(getScrollX(), 0, -delta + 1, 0, Math.abs(delta));
        // The redraw this requests calls computeScroll, which starts stepping the Scroller.
        postInvalidate();
    }

    private void scrollBack() {
        int delta = getScrollX();
        // Scrolls back to 0 over as many ms as there are pixels to cover.
        scroller.startScroll(getScrollX(), 0, -delta, 0, Math.abs(delta));
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
            // The listener is told only on the frame where the Scroller reports it has ended, and
            // only after scrollOut has set finished.
            if (scroller.isFinished() && finished && onSlidingFinishListener != null) {
                onSlidingFinishListener.onSlidingFinish();
            }
        }
    }

    public interface OnSlidingFinishListener {
        void onSlidingFinish();
    }
}
