/*
 * Provides the pendulum refresh header: a FrameLayout that inflates a layout holding an ImageView
 * whose drawable is used as an AnimationDrawable, and reacts to the frame's UI callbacks. The
 * animation starts when a refresh is being prepared and stops when it completes. When a refresh
 * begins, the header schedules the frame to finish after two seconds if it is still refreshing, so
 * the refresh ends by then unless something completes it earlier.
 */
package com.lorvevia.ergedd.view.pulltorefresh.header;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.view.pulltorefresh.PtrFrameLayout;
import com.lorvevia.ergedd.view.pulltorefresh.PtrUIHandler;
import com.lorvevia.ergedd.view.pulltorefresh.indicator.PtrIndicator;

public class PtrPendulumHeader extends FrameLayout implements PtrUIHandler {
    private static final String TAG = "PtrPendulumHeader";
    private ImageView mMonkeyIV;
    private AnimationDrawable mAnimationDrawable;

    public PtrPendulumHeader(@NonNull Context context) {
        this(context, null);
    }

    public PtrPendulumHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrPendulumHeader(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View.inflate(context, R.layout.ptr_pendulum_header, this);
        init();
    }

    private void init() {
        mMonkeyIV = (ImageView) findViewById(R.id.iv_ptr_monkey);
        // The cast requires the image to be an animation-list drawable; any other type throws
        // ClassCastException. An image with no drawable gives null, which the callbacks below
        // check for.
        mAnimationDrawable = (AnimationDrawable) mMonkeyIV.getDrawable();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        }
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        if (frame != null) {
            frame.postDelayed(() -> {
                // Re-checking after the delay avoids completing a refresh that already ended
                // during the two seconds.
                if (frame.isRefreshing()) {
                    frame.refreshComplete();
                }
            }, 2000);
        }
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
    }

    /**
     * Pull distance is ignored; the animation does not follow how far the user has pulled.
     */
    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
    }
}
