/*
 * Turns touches on a short-video page into two gestures through one GestureDetector. A confirmed
 * single tap calls the OnPlayPauseListener, and a double tap adds a temporary star image at the
 * touch point that grows, rises and fades, then is removed.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Touch layer over a short video: a single tap toggles play/pause, a double tap drops a heart
 * where the finger was.
 */
public class LikeView extends RelativeLayout {
    /**
     * Side of the star image in pixels; it also sets how far the star rises and how far it sits
     * from the finger.
     */
    private static final int HEART_SIZE = 200;
    private GestureDetector gestureDetector;
    private OnPlayPauseListener onPlayPauseListener;

    public LikeView(Context context) {
        this(context, null);
    }

    public LikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down claims the gesture; without it the detector would not get
                // the later events it needs to tell single taps from double taps.
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                addLikeView(e);
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPlayPauseListener != null) {
                    onPlayPauseListener.onPlayPause();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is consumed here, so views below this layer never receive touches.
        gestureDetector.onTouchEvent(event);
        return true;
    }

    private void addLikeView(MotionEvent e) {
        final ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(android.R.drawable.btn_star_big_on);
        LayoutParams params = new LayoutParams(HEART_SIZE, HEART_SIZE);
        // Centres the star horizontally on the finger and puts its bottom edge at the finger: a
        // tap at (300, 500) gives a left margin of 200 and a top margin of 300.
        params.leftMargin = (int) e.getX() - HEART_SIZE / 2;
        params.topMargin = (int) e.getY() - HEART_SIZE;
        addView(imageView, params);

        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(imageView, "scaleX", 1f, 1.6f),
                ObjectAnimator.ofFloat(imageView, "scaleY", 1f, 1.6f),
                ObjectAnimator.ofFloat(imageView, "translationY", 0f, -HEART_SIZE),
                ObjectAnimator.ofFloat(imageView, "alpha", 1f, 0f));
        set.setDuration(600);
        set.start();
        // Removal waits 700 ms, 100 ms past the 600 ms animation, so the image is taken away only
        // after it has fully faded.
        postDelayed(() -> removeView(imageView), 700);
    }

    public void setOnPlayPauseListener(OnPlayPauseListener onPlayPauseListener) {
        this.onPlayPauseListener = onPlayPauseListener;
    }

    public interface OnPlayPauseListener {
        void onPlayPause();
    }
}
