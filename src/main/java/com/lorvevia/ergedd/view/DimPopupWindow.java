/*
 * Shows a full-screen popup that wraps the caller's view in a RelativeLayout container and
 * animates that container in and out. Every show method first calls the PopupWindow version and
 * then, when animation is on, starts the in-animation on the container. hide either dismisses at
 * once or starts the out-animation. The listener on the out-animation then dismisses the window
 * after the animation ends. The window's own animation style is turned off, so the container
 * animations are the only motion.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lorvevia.ergedd.R;

public class DimPopupWindow extends PopupWindow {
    private Context mContext;
    /**
     * Holds a color resource id, not an ARGB value; it is resolved through
     * getResources().getColor.
     */
    private int mDimColor = android.R.color.transparent;
    private boolean isOpenAnimation = true;
    private RelativeLayout container;
    private View mContentView;
    private Animation mInAnimation;
    private Animation mOutAnimation;
    private Animation.AnimationListener mOutAnimationListener;

    public DimPopupWindow(Context context) {
        this(context, null);
    }

    public DimPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(mDimColor)));
        // The in-animation comes from the app's resources and the out-animation from the
        // platform's slide_out_right; both play on the container, not the window.
        mInAnimation = AnimationUtils.loadAnimation(context, R.anim.pop_right_in);
        mOutAnimation = AnimationUtils.loadAnimation(context, android.R.anim.slide_out_right);
        container = new RelativeLayout(context);
        container.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 0x000000 has a zero alpha byte, so the container itself draws nothing and any dimming
        // comes from the window background.
        container.setBackgroundColor(0x000000);
        //添加按返回键键和点击蒙层消失事件
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap that reaches the container goes through hide, so the out-animation plays
                // before dismissal.
                hide();
            }
        });

        mOutAnimationListener = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // dismiss is posted as a later message rather than called inside the animation
                // callback, so the container is not removed while its own animation is still
                // finishing.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        };
        // Any out-animation must carry this listener, or hide would play it without ever
        // dismissing; both setOutAnimation overloads re-attach it.
        if (mOutAnimation != null) {
            mOutAnimation.setAnimationListener(mOutAnimationListener);
        }
        // Style 0 disables the window's default enter and exit animation so it does not run
        // alongside the container animations.
        setAnimationStyle(0);
        setFocusable(true);
    }

    public void setDimColor(int color) {
        this.mDimColor = color;
        // The background is rebuilt right away, so the new color shows on the next draw even while
        // the window is showing.
        setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(mDimColor)));
    }

    public void setOpenAnimation(boolean openAnimation) {
        isOpenAnimation = openAnimation;
    }

    @Override
    public void setContentView(View view) {
        // The view is kept separately and the container is emptied first, so the container holds
        // one view at a time and getContentView returns the caller's view, not the wrapper.
        mContentView = view;
        container.removeAllViews();
        container.addView(mContentView);
        super.setContentView(container);
    }

    public void setInAnimation(Animation inAnimation) {
        mInAnimation = inAnimation;
    }

    public void setInAnimation(int inAnimationResource) {
        mInAnimation = AnimationUtils.loadAnimation(mContext, inAnimationResource);
    }

    /**
     * A null argument is ignored and the previous out-animation stays.
     */
    public void setOutAnimation(Animation outAnimation) {
        if (outAnimation != null) {
            mOutAnimation = outAnimation;
            mOutAnimation.setAnimationListener(mOutAnimationListener);
        }
    }

    public void setOutAnimation(int outAnimationResource) {
        mOutAnimation = AnimationUtils.loadAnimation(mContext, outAnimationResource);
        if (mOutAnimation != null) {
            mOutAnimation.setAnimationListener(mOutAnimationListener);
        }
    }

    @Override
    public View getContentView() {
        return mContentView;
    }

    public void hide() {
        // With animation off the window closes immediately; otherwise dismissal waits for the
        // out-animation to end.
        if (isOpenAnimation) {
            execAnimation(mOutAnimation);
        } else {
            dismiss();
        }
    }

    private void execAnimation(Animation animation) {
        // Any running animation, such as an in-animation still playing when hide is called, is
        // cleared before the new one starts.
        container.clearAnimation();
        container.startAnimation(animation);
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        if (isOpenAnimation) {
            execAnimation(mInAnimation);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        if (isOpenAnimation) {
            execAnimation(mInAnimation);
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        super.showAsDropDown(anchor, xoff, yoff, gravity);
        if (isOpenAnimation) {
            execAnimation(mInAnimation);
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        if (isOpenAnimation) {
            execAnimation(mInAnimation);
        }
    }

}
