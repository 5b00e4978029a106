/*
 * Shows and hides one full-screen MonkeyView overlay on top of an activity's content frame,
 * keeping that view and a shown flag in a process-wide singleton. addAnim makes the status bar
 * transparent, builds the overlay around a given view, fades it in over 300 ms, plays a sound and
 * logs a show event. removeAnim fades it out over 300 ms, restores the status bar, detaches and
 * clears the overlay, and logs a hide event. isShowAnim turns true only when the fade-in ends and
 * false only when the fade-out ends, so it lags each call by the animation time.
 */
package com.lorvevia.ergedd.view.monkey;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.SoundUtil;
import com.lorvevia.ergedd.util.TrackUtil;

/**
 * 首页小猴子动画管理类
 */
public class MonkeyManager {
    /**
     * volatile lets the double-checked lock in getInstance hand every thread a fully built
     * instance.
     */
    private static volatile MonkeyManager instance;
    private boolean showAnim = false;
    private MonkeyView animView;

    private MonkeyManager() {

    }

    /**
     * One MonkeyView is reused across calls from the same context until it is removed. A null
     * listener keeps the one set earlier.
     */
    private MonkeyView getAnim(Context context, MonkeyView.MonkeyListener listener) {
        // A new overlay is built when none is cached or the cached one was made for another
        // context, such as the content frame of a different activity.
        if (animView == null || animView.getContext() != context) {
            animView = new MonkeyView(context);
        }
        animView.clearAnimation();
        if (listener != null) {
            animView.setMonkeyListener(listener);
        }
        return animView;
    }

    public static MonkeyManager getInstance() {
        if (instance == null) {
            synchronized (MonkeyManager.class) {
                if (instance == null) {
                    instance = new MonkeyManager();
                }
            }
        }
        return instance;
    }

    public void addAnim(final Activity activity, View view, MonkeyView.MonkeyListener listener) {
        ImmersionBar.with(activity).transparentStatusBar().init();

        //2.获取添加位置
        final ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        final MonkeyView animView = getAnim(rootView.getContext(), listener);
        animView.addViewToPosition(view);
        // Removing first means an overlay still attached to this frame is not added a second time,
        // which addView would reject for a view that already has a parent.
        rootView.removeView(animView);

        //3.添加动画
        animView.setAlpha(0f);
        // -1 is MATCH_PARENT for both sides, so the overlay covers the whole content frame.
        rootView.addView(animView, new ViewGroup.LayoutParams(-1, -1));
        //3.1 alpha : 0 -> 1
        ObjectAnimator anim = ObjectAnimator.ofFloat(animView, "alpha", 0f, 1f);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showAnim = true;
            }
        });
        anim.start();

        SoundUtil.playSound(activity, R.raw.home_monkey_sound);
        StaticsEventUtil.statisCommonTdEvent("home.piggy.bank.show.action", null);
        TrackUtil.trackEvent("home.piggy.bank.show.action");
    }

    public boolean isShowAnim() {
        return showAnim;
    }

    public void removeAnim(final Activity activity) {
        final ViewGroup rootView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        // With a null listener the cached overlay is reused as it is; if none is cached for this
        // context, a new empty one is made only to be faded and removed.
        final MonkeyView animView = getAnim(rootView.getContext(), null);
        // Clearing the listener keeps taps made during the fade-out from reaching the caller.
        animView.setMonkeyListener(null);
        //动画
        animView.setAlpha(1f);
        ObjectAnimator anim = ObjectAnimator.ofFloat(animView, "alpha", 1f, 0f);
        anim.setDuration(300);
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                showAnim = false;
                ImmersionBar.with(activity).fitsSystemWindows(false).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
                //2.1 移除view
                rootView.removeView(animView);
                //2.2 清除资源
                animView.clearChild();
                // The cache is dropped only if no other overlay replaced it during the 300 ms
                // fade, so the next addAnim builds fresh children.
                if (MonkeyManager.this.animView == animView) {
                    MonkeyManager.this.animView = null;
                }
            }
        });
        anim.start();

        StaticsEventUtil.statisCommonTdEvent("home.piggy.bank.hide.action", null);
        TrackUtil.trackEvent("home.piggy.bank.hide.action");
    }
}
