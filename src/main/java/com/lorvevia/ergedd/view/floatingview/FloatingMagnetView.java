/*
 * Follows a drag in raw screen coordinates, measured from where the finger went down, and moves
 * the view with setX/setY once the movement passes the touch slop. On release it either animates
 * to the nearer side edge or, if it was never dragged, reports a click to the MagnetViewListener.
 * The down position and the dragged flag are state shared across the events of one gesture and are
 * reset on each ACTION_DOWN. onRemove only forwards to the listener.
 */
package com.lorvevia.ergedd.view.floatingview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A view that floats over the activity content, can be dragged, and on release moves to the
 * nearer side edge.
 */
public class FloatingMagnetView extends FrameLayout {
    /**
     * Gap in pixels kept between the view and the parent's side edge after moveToEdge;
     * FloatingView also uses it as the default left margin.
     */
    public static final int MARGIN_EDGE = 13;
    private float downRawX;
    private float downRawY;
    private float downX;
    private float downY;
    private boolean dragged;
    private final int touchSlop;
    private MagnetViewListener magnetViewListener;

    public FloatingMagnetView(Context context) {
        this(context, null);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FloatingMagnetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                // The view's own position is saved at down so each move is placed from this start
                // plus the total finger offset, rather than adding small steps.
                downX = getX();
                downY = getY();
                dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                // Once dragged is set, every later move follows the finger even inside the slop.
                // Example: with a slop of 16, a move of dx 10 does nothing, but dx 20 starts the
                // drag.
                if (dragged || Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop) {
                    dragged = true;
                    setX(downX + dx);
                    // Y is clamped at 0 so the view cannot be dragged above the parent's top; X is
                    // left free and moveToEdge brings it back on release.
                    setY(Math.max(0, downY + dy));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragged) {
                    moveToEdge();
                } else if (magnetViewListener != null) {
                    magnetViewListener.onClick(this);
                }
                break;
            default:
                break;
        }
        // Returning true for every action keeps the whole gesture on this view.
        return true;
    }

    public void moveToEdge() {
        // Without a ViewGroup parent there is no width to pick a side from.
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        int parentWidth = ((ViewGroup) getParent()).getWidth();
        // The side is chosen by the view's centre. Example: with a parent 1080 wide and a view 200
        // wide at x 300, the centre is 400, which is below 540, so x becomes 13. At x 500 the
        // centre is 600, so x becomes 1080 - 200 - 13 = 867.
        boolean left = getX() + getWidth() / 2f < parentWidth / 2f;
        float x = left ? MARGIN_EDGE : parentWidth - getWidth() - MARGIN_EDGE;
        animate().x(x).setDuration(200).start();
    }

    public void onRemove() {
        if (magnetViewListener != null) {
            magnetViewListener.onRemove(this);
        }
    }
}
