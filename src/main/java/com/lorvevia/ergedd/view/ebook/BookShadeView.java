/*
 * Shows a fading overlay over the e-book reader, with a back button at the top left and previous,
 * play/pause and next buttons centred along the bottom. Back is passed to the ShadeCallback at
 * once. The three bottom buttons first play a short shrink-and-grow press animation and report to
 * the callback only after a handler delay of the same length. Requests to make the view VISIBLE or
 * INVISIBLE become alpha fades, and each fade-in or button press restarts a timer that fades the
 * overlay out after HIDE_DELAY_TIME. All timing runs on the Handler given to setHandler, which
 * must be set before the buttons report anything; release clears it.
 */
package com.lorvevia.ergedd.view.ebook;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.UiUtils;

public class BookShadeView extends RelativeLayout implements View.OnClickListener {

    /**
     * Receives the overlay's user actions. Of these methods, this class itself calls only
     * backAction, preAction, nextAction and playOrPauseAction; the others are never called from
     * here.
     */
    public interface ShadeCallback {
        void tags();

        /**
         * 返回
         */
        void backAction();

        /**
         * 购买
         */
        void buyBook();

        /**
         * 上一页
         */
        void preAction();

        /**
         * 下一页
         */
        void nextAction();

        /**
         * Receives the value read from centerImg's tag after the tap has toggled it: true for
         * PLAY_START, false for PLAY_PAUSE.
         */
        void playOrPauseAction(boolean play);

        /**
         * 下一本书
         */
        void nextBook();

        /**
         * 重置播放
         */
        void resetPlay();

    }


    /**
     * Milliseconds the overlay stays up, after it has faded in or a bottom button was pressed,
     * before selfAutoHideRunnable fades it out.
     */
    private final int HIDE_DELAY_TIME = 5000;
    /**
     * PLAY_START and PLAY_PAUSE are the two Integer values kept as centerImg's tag; PLAY_START
     * goes with the play icon and PLAY_PAUSE with the pause icon.
     */
    private final int PLAY_START = 200;
    private final int PLAY_PAUSE = 201;

    /**
     * Runs every delayed action of this view: the button callbacks and the auto-hide. While it is
     * null, the bottom buttons still animate and toggle but never reach the callback, and the
     * overlay never hides by itself. release sets it back to null.
     */
    private Handler mHandler;
    private ShadeCallback mShadeCallback;

    /**
     * Its tag holds PLAY_START or PLAY_PAUSE and is the only record of the play state; centerAnim,
     * centerOrPauseAction, setPlaying and playMediaAction all read or write it.
     */
    private ImageView centerImg;

    public BookShadeView(Context context) {
        this(context, null);
    }

    public BookShadeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookShadeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private UiUtils resolution;
    private ImageView preImg, nextImg;

    /**
     * Builds every child in code. The context must be an Activity, because it is cast to one to
     * read the status bar height for the back button's top margin.
     */
    private void initView() {
        resolution = UiUtils.getInstance(getContext());

        final ImageView backImg = new ImageView(getContext());
        backImg.setId(R.id.e_book_back_button);
        backImg.setBackgroundResource(R.drawable.icon_ebook_back);
        // Sizes and margins pass through UiUtils conversion; the back button is a 102-unit square
        // placed 48 units from the left edge.
        RelativeLayout.LayoutParams imgLayout = new RelativeLayout.LayoutParams(resolution.convertHorValue(102),
                resolution.convertHorValue(102));
        imgLayout.addRule(ALIGN_PARENT_LEFT);
        imgLayout.addRule(ALIGN_PARENT_TOP);
        imgLayout.leftMargin = resolution.convertHorValue(48);

        int statusBarHeight = ImmersionBar.getStatusBarHeight((Activity) getContext());
        Log.e("aaaaaaaa", "statusBar : " + statusBarHeight + " ; height : " + resolution.convertHorValue(30));
        // Pushes the back button below the status bar plus a 30-unit gap, so it is not drawn under
        // the status bar.
        imgLayout.topMargin = statusBarHeight + resolution.convertHorValue(30);
        backImg.setLayoutParams(imgLayout);
        addView(backImg);

        // Bottom row, centred and 60 vertical units above the bottom edge: previous (153),
        // play/pause (217) and next (153), with 180 units between neighbours.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        RelativeLayout.LayoutParams bottomLayout = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomLayout.addRule(CENTER_HORIZONTAL);
        bottomLayout.addRule(ALIGN_PARENT_BOTTOM);
        bottomLayout.bottomMargin = resolution.convertVerValue(60);
        addView(linearLayout, bottomLayout);

        preImg = new ImageView(getContext());
        preImg.setId(R.id.e_book_pre);
        preImg.setBackgroundResource(R.drawable.icon_ebook_pre);
        LinearLayout.LayoutParams preLayout = new LinearLayout.LayoutParams(resolution.convertHorValue(153),
                resolution.convertHorValue(153));
        preLayout.gravity = Gravity.CENTER_VERTICAL;
        linearLayout.addView(preImg, preLayout);

        centerImg = new ImageView(getContext());
        centerImg.setId(R.id.e_book_center);
        centerImg.setBackgroundResource(R.drawable.icon_ebook_play);
        // Starts in PLAY_START with the play icon, which matches the tag-to-icon pairing used
        // everywhere else.
        centerImg.setTag(PLAY_START);
        LinearLayout.LayoutParams centerLayout = new LinearLayout.LayoutParams(resolution.convertHorValue(217),
                resolution.convertHorValue(217));
        centerLayout.gravity = Gravity.CENTER_VERTICAL;
        centerLayout.leftMargin = resolution.convertHorValue(180);
        linearLayout.addView(centerImg, centerLayout);

        nextImg = new ImageView(getContext());
        nextImg.setId(R.id.e_book_next);
        nextImg.setBackgroundResource(R.drawable.icon_ebook_next);
        LinearLayout.LayoutParams nextLayout = new LinearLayout.LayoutParams(resolution.convertHorValue(153),
                resolution.convertHorValue(153));
        nextLayout.gravity = Gravity.CENTER_VERTICAL;
        nextLayout.leftMargin = resolution.convertHorValue(180);
        linearLayout.addView(nextImg, nextLayout);

        preImg.setOnClickListener(this);
        centerImg.setOnClickListener(this);
        nextImg.setOnClickListener(this);
        backImg.setOnClickListener(this);
        // The overlay itself also listens, so onClick receives taps on its empty area as well.
        setOnClickListener(this);
    }

    /**
     * Shrinks the pressed button to 80% and back over animMenuButtonDuration. It also cancels any
     * pending previous, next or play/pause action and restarts the auto-hide countdown. So tapping
     * next and then previous within 200 ms leaves only the previous action to run, and the overlay
     * stays up for 5000 ms after the last press.
     */
    private void buttonScaleAnim(View view) {
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f);
        AnimatorSet scaleAnim = new AnimatorSet();
        scaleAnim.playTogether(scaleX, scaleY);
        scaleAnim.setDuration(animMenuButtonDuration);
        scaleAnim.start();
        if (mHandler != null) {
            mHandler.removeCallbacks(selfAutoHideRunnable);
            mHandler.removeCallbacks(preRunnable);
            mHandler.removeCallbacks(nextRunnable);
            mHandler.removeCallbacks(playOrPauseRunnable);
            mHandler.postDelayed(selfAutoHideRunnable, HIDE_DELAY_TIME);
        }
    }

    /**
     * Fires playOrPauseAction once the centre button's press animation has had time to finish.
     */
    private Runnable playOrPauseRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(playOrPauseRunnable);
            centerOrPauseAction();
        }
    };

    /**
     * Turns the current tag into the flag passed to the callback, with any tag other than
     * PLAY_PAUSE counting as play. It records a start or pause statistics event only when a
     * callback is set.
     */
    private void centerOrPauseAction() {
        int tag = (int) centerImg.getTag();
        boolean isPlay = true;
        switch (tag) {
            case PLAY_START:
                isPlay = true;
                break;
            case PLAY_PAUSE:
                isPlay = false;
                break;
            default:
                break;
        }
        if (mShadeCallback != null) {
            mShadeCallback.playOrPauseAction(isPlay);
            if (isPlay) {
                StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.player.start.action", null);
            } else {
                StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.player.pause.action", null);
            }
        }
    }

    /**
     * Flips the tag and icon before the callback is scheduled, so the callback later reads the new
     * state. Example: tag PLAY_START with the play icon becomes PLAY_PAUSE with the pause icon,
     * and 200 ms later playOrPauseAction(false) is called.
     */
    private void centerAnim() {
        buttonScaleAnim(centerImg);
        int tag = (int) centerImg.getTag();
        switch (tag) {
            case PLAY_START:
                centerImg.setTag(PLAY_PAUSE);
                centerImg.setBackgroundResource(R.drawable.icon_ebook_pause);
                break;
            case PLAY_PAUSE:
                centerImg.setTag(PLAY_START);
                centerImg.setBackgroundResource(R.drawable.icon_ebook_play);
                break;
            default:
                break;
        }
        if (mHandler != null) {
            // Removing first keeps a single pending report. Two quick taps flip the tag twice, but
            // only the final tag is reported, once.
            mHandler.removeCallbacks(playOrPauseRunnable);
            mHandler.postDelayed(playOrPauseRunnable, animMenuButtonDuration);
        }
    }

    /**
     * Sends preAction and its statistics event, but only when a callback is set.
     */
    private Runnable preRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(preRunnable);
            if (mShadeCallback != null) {
                mShadeCallback.preAction();
                StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.play.up.page.click.action", null);
            }
        }
    };

    /**
     * Delays preAction by the press animation length, so the shrink is seen before the page
     * changes.
     */
    private void preAnim() {
        buttonScaleAnim(preImg);
        if (mHandler != null) {
            mHandler.removeCallbacks(preRunnable);
            mHandler.postDelayed(preRunnable, animMenuButtonDuration);
        }
    }

    private Runnable nextRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(nextRunnable);
            if (mShadeCallback != null) {
                mShadeCallback.nextAction();
                StaticsEventUtil.statisCommonTdEvent("bbx.book.detail.play.next.page.click.action", null);
            }
        }
    };

    /**
     * Same delayed flow as preAnim, for nextAction.
     */
    private void nextAnim() {
        buttonScaleAnim(nextImg);
        if (mHandler != null) {
            mHandler.removeCallbacks(nextRunnable);
            mHandler.postDelayed(nextRunnable, animMenuButtonDuration);
        }
    }

    /**
     * Must be called before the buttons can report to the callback or the overlay can auto-hide;
     * see mHandler.
     */
    public void setHandler(Handler mHandler) {
        this.mHandler = mHandler;
    }

    public void setShadeListener(ShadeCallback mShadeCallback) {
        this.mShadeCallback = mShadeCallback;
    }

    /**
     * animDuration is the fade length in ms. animMenuButtonDuration is both the press animation
     * length and the delay before a button's callback. animRunning is true while a fade runs, from
     * its start listener to its end listener.
     */
    private int animDuration = 500;
    private int animMenuButtonDuration = 200;
    private boolean animRunning = false;

    /**
     * Shows the overlay when isShadeView is true and hides it otherwise, both through the fading
     * setVisibility override. Calls made while a fade is running are dropped, so a tap cannot
     * start the opposite fade midway.
     */
    public void selfClick(boolean isShadeView) {
        if (animRunning) {
            return;
        }
        int visibility = getVisibility();
        if (isShadeView) {
            if (visibility != View.VISIBLE) {
                setVisibility(View.VISIBLE);
            }
        } else {
            if (visibility != View.INVISIBLE) {
                setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * With anim, fades alpha from 1 to 0 over 500 ms and only then makes the view INVISIBLE;
     * without anim, hides it at once.
     */
    private void hideSelf(boolean anim) {
        if (anim) {
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
            animator.setDuration(animDuration);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animRunning = true;
                    if (mHandler != null) {
                        // Starting a fade-out cancels any pending auto-hide, so the timer cannot
                        // trigger a second fade.
                        mHandler.removeCallbacks(selfAutoHideRunnable);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Calls the RelativeLayout implementation directly, because the override would
                    // still see VISIBLE here and start another fade-out.
                    BookShadeView.super.setVisibility(View.INVISIBLE);
                    animRunning = false;
                }
            });
            animator.start();
        } else {
            super.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * With anim, makes the view VISIBLE at once at alpha 0 and fades it to 1 over 500 ms; the
     * auto-hide countdown starts only when the fade ends.
     */
    private void showSelf(boolean anim) {
        if (anim) {
            // Alpha is reset to 0 first so the fade always starts from transparent, whatever alpha
            // the last fade or the initial state left.
            this.setAlpha(0f);
            super.setVisibility(View.VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            animator.setDuration(animDuration);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    animRunning = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    animRunning = false;
                    // Restarting the timer instead of adding another one keeps at most one
                    // auto-hide pending.
                    if (mHandler != null) {
                        mHandler.removeCallbacks(selfAutoHideRunnable);
                        mHandler.postDelayed(selfAutoHideRunnable, HIDE_DELAY_TIME);
                    }
                }
            });
            animator.start();
        } else {
            super.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Turns VISIBLE and INVISIBLE requests into fades and ignores a request for the state the view
     * is already in. Example: while a fade-out runs the view is still VISIBLE, so a VISIBLE
     * request is ignored and an INVISIBLE request starts another fade.
     */
    @Override
    public void setVisibility(int visibility) {
        int lastVisibility = getVisibility();
        switch (visibility) {
            case View.VISIBLE:
                if (lastVisibility != View.VISIBLE) {
                    showSelf(true);
                }
                break;
            case View.INVISIBLE:
                if (lastVisibility != View.INVISIBLE) {
                    hideSelf(true);
                }
                break;
            // GONE and any other value are ignored, so this method never makes the view GONE.
            default:
                break;
        }
    }

    /**
     * Posted by the end of each fade-in and by each button press; fades the overlay out after
     * HIDE_DELAY_TIME.
     */
    private Runnable selfAutoHideRunnable = new Runnable() {
        @Override
        public void run() {
            mHandler.removeCallbacks(selfAutoHideRunnable);
            setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Back calls the callback at once, with no animation; previous, centre and next go through
     * their delayed animations.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.e_book_back_button:
                if (mShadeCallback != null) {
                    mShadeCallback.backAction();
                }
                break;
            case R.id.e_book_pre:
                preAnim();
                break;
            case R.id.e_book_center:
                centerAnim();
                break;
            case R.id.e_book_next:
                nextAnim();
                break;
            // Taps on the overlay's own area arrive here only when the view carries this id, which
            // initView does not assign; they then start a fade-out.
            case R.id.book_shade_view:
                selfClick(false);
                break;
            default:
                break;
        }
    }

    /**
     * Puts the centre button back to PLAY_START with the play icon, without telling the callback.
     */
    public void playMediaAction() {
        centerImg.setBackgroundResource(R.drawable.icon_ebook_play);
        centerImg.setTag(PLAY_START);
    }

    /**
     * Sets the centre button from outside without a callback, treating PLAY_START and any unknown
     * tag as playing. Example: with tag PLAY_PAUSE, setPlaying(true) switches it to PLAY_START
     * with the play icon, while setPlaying(false) changes nothing.
     */
    public void setPlaying(boolean playing) {
        int tag = (int) centerImg.getTag();
        boolean isPlaying = true;
        switch (tag) {
            case PLAY_START:
                isPlaying = true;
                break;
            case PLAY_PAUSE:
                isPlaying = false;
                break;
            default:
                break;
        }
        if (isPlaying == playing) {
            return;
        }
        if (playing) {
            centerImg.setTag(PLAY_START);
            centerImg.setBackgroundResource(R.drawable.icon_ebook_play);
        } else {
            centerImg.setTag(PLAY_PAUSE);
            centerImg.setBackgroundResource(R.drawable.icon_ebook_pause);
        }
    }

    /**
     * Clears every callback and message queued on the handler, not only this view's, then forgets
     * the handler, so nothing from this view runs until setHandler is called again.
     */
    public void release() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
    }
}
