/*
 * Shows a centred loading panel for cache clearing: a background box with a spinning icon above a
 * caption. The overridden setVisibility animates the change from GONE to VISIBLE by fading in over
 * 300 ms and then starting an endless spin. The change from VISIBLE to GONE fades out, stops the
 * spin and only then hides the view. Other changes, and setComVisibility, apply at once without
 * animation.
 */
package com.lorvevia.ergedd.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UiUtils;

public class ClearCacheLoadingView extends RelativeLayout {
    private UiUtils res;
    private ImageView iv_loading;
    private RotateAnimation animation;

    public ClearCacheLoadingView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        res = UiUtils.getInstance(getContext());
        // The panel is fixed at 432×230 in UiUtils units, converted to pixels by convertValue, and
        // centred in a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new LayoutParams(res.convertValue(432), res.convertValue(230));
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);

        RelativeLayout loadingBg = new RelativeLayout(getContext());
        loadingBg.setBackgroundResource(R.drawable.cache_clear_loading_bg);
        loadingBg.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(loadingBg);

        LinearLayout ll = new LinearLayout(getContext());
        ll.setOrientation(LinearLayout.VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        ll.setLayoutParams(lp);
        loadingBg.addView(ll);

        iv_loading = new ImageView(getContext());
        iv_loading.setBackgroundResource(R.drawable.icon_clear_cache_loading_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(res.convertValue(50), res.convertValue(50));
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        iv_loading.setLayoutParams(layoutParams);
        ll.addView(iv_loading);

        TextView tv_content = new TextView(getContext());
        tv_content.setTextColor(Color.parseColor("#FFFFFF"));
        tv_content.setTextSize(res.convertSpValue(43));
        tv_content.setText(getContext().getString(R.string.clear_cache_dialog_loading_title));
        LinearLayout.LayoutParams top_tv = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        top_tv.topMargin = res.convertValue(35);
        top_tv.gravity = Gravity.CENTER_HORIZONTAL;
        tv_content.setLayoutParams(top_tv);
        ll.addView(tv_content);
    }

    private void addLoadingAnim() {
        // The rotation is built once and reused until removeLoadAnim drops it. It makes one turn
        // per second around the icon's centre and repeats without end.
        if (animation == null) {
            animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setInterpolator(new LinearInterpolator());
            animation.setRepeatCount(-1);
            animation.setFillAfter(true);
        }
        iv_loading.startAnimation(animation);
    }

    private void removeLoadAnim() {
        // The animation is detached from the view and cancelled, and the reference is dropped, so
        // the next show builds a fresh one.
        iv_loading.clearAnimation();
        iv_loading.setAnimation(null);
        if (animation != null) {
            animation.cancel();
            animation = null;
        }
    }

    private void hideAnim() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeLoadAnim();
                // This goes to the superclass, because this class's setVisibility would see
                // VISIBLE → GONE again and start another fade-out.
                ClearCacheLoadingView.super.setVisibility(View.GONE);
            }
        });
        animator.start();
    }

    private void showAnim() {
        // Visibility is set through super so the override is not re-entered. Alpha is zeroed first
        // so the panel doesn't flash at full opacity before the fade.
        super.setVisibility(View.VISIBLE);
        setAlpha(0f);
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "alpha", 0, 1);
        animator.setDuration(300);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                addLoadingAnim();
            }
        });
        animator.start();
    }

    @Override
    public void setVisibility(int visibility) {
        // The check reads the current visibility, which stays VISIBLE during a fade-out. A VISIBLE
        // request in that window falls through to the plain setter, and the pending fade-out still
        // hides the view when it ends.
        if (visibility == VISIBLE && getVisibility() == GONE) {
            showAnim();
        } else if (visibility == GONE && getVisibility() == VISIBLE) {
            hideAnim();
        } else {
            super.setVisibility(visibility);
        }
    }

    public void setComVisibility(int visibility) {
        super.setVisibility(visibility);
    }
}
