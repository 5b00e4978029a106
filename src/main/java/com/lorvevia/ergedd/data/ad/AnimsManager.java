/*
 * Builds Android property-animation sets that slide and fade ad views: a banner that slides up or
 * down with an optional close button, and enter and exit sequences for three views, optionally
 * with a close button. Callers get an AnimatorSet that has not been started and must call start()
 * on it themselves. Each public method combines private builders that set up ObjectAnimators,
 * durations, start delays and listeners that switch visibility. The banner overloads that take an
 * int height write the shared field layoutHeight, and the View overloads read it, so the last
 * height given stays in effect for later calls on the same instance.
 */
package com.lorvevia.ergedd.data.ad;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.lorvevia.ergedd.util.Utility;

public class AnimsManager {
    /**
     * Holder idiom: the static field is created when Inner is first loaded, which happens on the
     * first getInstance() call or on any direct access to Inner.inner.
     */
    public static class Inner{
        public static AnimsManager inner = new AnimsManager();
    }
    /**
     * Returns the holder's shared instance. Because the constructor is public, code that calls new
     * AnimsManager() gets a separate instance with its own layoutHeight.
     */
    public static AnimsManager getInstance(){
        return Inner.inner;
    }
    /**
     * Banner travel in dp. Zero or a negative value means it was not set, and the banner builders
     * then use 48.
     */
    private int layoutHeight = 0;
    public AnimsManager(){

    }
    /**
     * Stores height in layoutHeight, where it also applies to later calls of either banner
     * overload, then builds the slide-up animation without a close button.
     */
    public AnimatorSet bannerBottomToTopAnims(View view,int height){
        layoutHeight = height;
        // A null literal cannot bind to the int parameter, so this call resolves to
        // bannerBottomToTopAnims(View, View).
        return bannerBottomToTopAnims(view,null);
    }

    /**
     * Mirrors the slide-up variant: stores height, then builds the slide-down animation without a
     * close button.
     */
    public AnimatorSet bannerTopToBottomAnims(View view,int height){
        layoutHeight = height;
        return bannerTopToBottomAnims(view,null);
    }

    /**
     * Plays all three together, but their own delays stagger them: the text slides down from 200px
     * above and fades in from 0 to 1000ms; the banner and back view wait 1650ms, fade in while
     * springing 120px right for 500ms, then spring back for 500ms, finishing about 2650ms after
     * start.
     */
    public AnimatorSet enterAllAnims(View virtualTextView, View analBackView, View bannerView){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                createTopToBottomTranslateAnim(virtualTextView),
                createSpringEnterAnim(bannerView),
                createSpringEnterAnim(analBackView)
        );
        return animatorSet;
    }

    /**
     * Exit timeline: the back view and banner spring 50px left and fade over 300ms, then become
     * GONE; the text waits 640ms, then rises 200px and fades over 500ms, ending INVISIBLE at about
     * 1140ms.
     */
    public AnimatorSet exitAllAnims(View virtualTextView, View analBackView, View bannerView){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                createSpringExitAnim(analBackView),
                createSpringExitAnim(bannerView),
                createBottomToTopTranslateExitAnim(virtualTextView)
        );
        return animatorSet;
    }

    /**
     * Slides view, and closeButton if given, from rest up by the banner height over one second,
     * then hides them: view becomes INVISIBLE and keeps its layout space, while closeButton
     * becomes GONE.
     */
    public AnimatorSet bannerBottomToTopAnims(View view,View closeButton){
        AnimatorSet animatorSet = new AnimatorSet();
        // fall back to a 48dp banner when no height was supplied
        int height  = layoutHeight>0?layoutHeight:48;
        // Example: with layoutHeight 60 the view moves from 0 to -dp2px(60) pixels; with
        // layoutHeight never set, or set to 0, it moves to -dp2px(48).
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationY", 0, -Utility.dp2px(height));
        ObjectAnimator objectAnimator2;

        if (closeButton != null) {
            objectAnimator2 = ObjectAnimator.ofFloat(closeButton, "translationY", 0, -Utility.dp2px(height));
        } else {
            objectAnimator2 = null;
        }
        // closeButton is animated together with view only when one was supplied; otherwise view's
        // animator plays alone.
        if (objectAnimator2 != null) {
            animatorSet.playTogether(objectAnimator1, objectAnimator2);
        }else{
            animatorSet.play(objectAnimator1);
        }
        // A duration and interpolator set on the AnimatorSet apply to every child animator and
        // override what the children had.
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null){
                    // clearAnimation() clears only legacy view-Animation state, so the
                    // translationY reached by the ObjectAnimator stays in place while the views
                    // are hidden.
                    view.clearAnimation();
                    view.setVisibility(View.INVISIBLE);
                }
                if (closeButton != null) {
                    closeButton.clearAnimation();
                    closeButton.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Interpolator for spring-like motion. factor sets the oscillation period as a fraction of the
     * animation, and every builder here passes 0.5.
     */
    public class SpringInterpolator implements Interpolator {
        private float factor;

        public SpringInterpolator(float factor) {
            this.factor = factor;
        }

        // damped oscillation that settles at 1
        @Override
        public float getInterpolation(float t) {
            // Worked values with factor 0.5: t=0 gives about 0.29, t=0.375 peaks near 1.27, and
            // t=1 gives about 0.98. The property therefore starts part of the way along,
            // overshoots its target, and ends just short of it.
            return (float) (Math.pow(2, -5 * t) * Math.sin((t - factor / 4) * Math.PI / factor) + 1);
        }
    }

    /**
     * Reverse of the slide-up: moves view and the optional closeButton from -dp2px(height) back to
     * translation 0 over one second.
     */
    public AnimatorSet bannerTopToBottomAnims(View view, View closeButton) {
        AnimatorSet animatorSet = new AnimatorSet();
        int height = layoutHeight > 0 ? layoutHeight : 48;
        ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(view, "translationY", -Utility.dp2px(height), 0);
        ObjectAnimator objectAnimator2;
        if (closeButton != null) {
            objectAnimator2 = ObjectAnimator.ofFloat(closeButton, "translationY", -Utility.dp2px(height), 0);
        } else {
            objectAnimator2 = null;
        }
        if (objectAnimator2 != null) {
            animatorSet.playTogether(objectAnimator1, objectAnimator2);
        }else{
            animatorSet.play(objectAnimator1);
        }
        animatorSet.setDuration(1000);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Both views are made VISIBLE when the set starts, so they are seen sliding in
                // rather than appearing at the end.
                if (view != null){
                    view.setVisibility(View.VISIBLE);
                }
                if (closeButton != null) {
                    closeButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null){
                    view.clearAnimation();
                }
                if (closeButton != null) {
                    closeButton.clearAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Enter sequence with a close button. It differs from the three-view version in two ways: the
     * banner slides in from 60px to the left while fading from 0.6 to 1 after a 1000ms delay, and
     * the back view's spring enter reveals closeButton when it ends.
     */
    public AnimatorSet enterAllAnims(View virtualTextView, View analBackView, View bannerView, View closeButton){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                createTopToBottomTranslateAnim(virtualTextView),
                createLeftToRightTranslateAnim(bannerView),
                createSpringEnterAnim(analBackView, closeButton)
        );
        return animatorSet;
    }

    /**
     * Exit sequence with a close button: closeButton is hidden as soon as the back view's exit
     * starts; the banner waits 300ms, moves 190px left and fades over 450ms, then becomes GONE;
     * the text leaves as in the three-view exit.
     */
    public AnimatorSet exitAllAnims(View virtualTextView, View analBackView, View bannerView, View closeButton){
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(
                createSpringExitAnim(analBackView, closeButton),
                createRightToLeftTranslateExitAnim(bannerView),
                createBottomToTopTranslateExitAnim(virtualTextView)
        );
        return animatorSet;
    }

    /**
     * After a 1650ms delay, fades view from 0.6 to 1 over 300ms while it springs 120px right over
     * 500ms, then springs it back to 0 over another 500ms. When it ends, closeButton is shown only
     * if view, which must be a ViewGroup, has at least one child.
     */
    private AnimatorSet createSpringEnterAnim(View view, View closeButton){
        // Alpha is zeroed when the set is built, not when it starts, so the view stays transparent
        // through the start delay; alphaB then jumps it to 0.6 when it runs.
        view.setAlpha(0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaB = ObjectAnimator.ofFloat(view, "alpha", 0.6f, 1f);
        ObjectAnimator translationB = ObjectAnimator.ofFloat(view, "translationX", 0, 120);
        ObjectAnimator translationBackB = ObjectAnimator.ofFloat(view, "translationX", 120, 0);
        alphaB.setDuration(300);
        translationB.setDuration(500);
        translationBackB.setDuration(500);
        alphaB.setInterpolator(new LinearInterpolator());
        translationB.setInterpolator(new SpringInterpolator(0.5f));
        translationBackB.setInterpolator(new SpringInterpolator(0.5f));
        // before() starts the return slide after translationB ends, and alphaB runs alongside the
        // first slide.
        animatorSet.play(alphaB).with(translationB).before(translationBackB);
        animatorSet.setStartDelay(1650);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null) {
                    // Visibility is switched on getStartDelay() ms, here 1650, after the start
                    // callback, through the view's message queue.
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }, animation.getStartDelay());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    view.clearAnimation();
                    // Posting moves the child-count check to a later pass of the view's message
                    // queue, after this callback has returned.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            if (((ViewGroup) view).getChildCount() > 0) {
                                closeButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Banner exit: moves it from 0 to 190px left while fading from 1 to 0, then sets it GONE so it
     * no longer takes layout space.
     */
    private AnimatorSet createRightToLeftTranslateExitAnim(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationD = ObjectAnimator.ofFloat(view, "translationX", 0, -190);
        ObjectAnimator alphaD = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animatorSet.playTogether(translationD, alphaD);
        animatorSet.setDuration(450);
        // Starting 300ms in lines this up with the end of the 300ms spring exit that exitAllAnims
        // plays alongside it.
        animatorSet.setStartDelay(300);
        animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null){
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Spring exit for the back view. closeButton is hidden at the very start of the set, so it
     * must not be null; view ends GONE.
     */
    private AnimatorSet createSpringExitAnim(View view, View closeButton){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationC = ObjectAnimator.ofFloat(view, "translationX", 0, -50);
        ObjectAnimator alphaC = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animatorSet.playTogether(translationC, alphaC);
        animatorSet.setDuration(300);
        // The spring curve drives alpha as well as translation: alpha starts near 0.71, and
        // translationX overshoots to about -64 before ending near -49.
        animatorSet.setInterpolator(new SpringInterpolator(0.5f));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                closeButton.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * After a 640ms delay, moves view 200px up and fades it out over 500ms, leaving it INVISIBLE
     * so it still reserves its layout space.
     */
    private AnimatorSet createBottomToTopTranslateExitAnim(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationA = ObjectAnimator.ofFloat(view, "translationY", 0, -200);
        ObjectAnimator alphaA = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animatorSet.playTogether(translationA, alphaA);
        animatorSet.setDuration(500);
        animatorSet.setStartDelay(640);
        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    view.clearAnimation();
                    view.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Banner enter: after a 1000ms delay, view springs from 60px left of rest to 0 and fades from
     * 0.6 to 1, both over 1000ms.
     */
    private AnimatorSet createLeftToRightTranslateAnim(View view) {
        view.setAlpha(0);
        // A top-left pivot affects only scale and rotation, and this set animates neither.
        view.setPivotX(0);
        view.setPivotY(0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationA = ObjectAnimator.ofFloat(view, "translationX", -60, 0);
        translationA.setDuration(1000);
        ObjectAnimator alphaA = ObjectAnimator.ofFloat(view, "alpha", 0.6f, 1);
        alphaA.setDuration(1000);
        translationA.setInterpolator(new SpringInterpolator(0.5f));
        alphaA.setInterpolator(new LinearInterpolator());
        animatorSet.playTogether(translationA, alphaA);
        animatorSet.setStartDelay(1000);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }, animation.getStartDelay());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null){
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Text enter with no delay: drops from 200px above to 0 while fading from 0 to 1 over 1000ms
     * at a linear rate. The view is made VISIBLE in the start callback.
     */
    private AnimatorSet createTopToBottomTranslateAnim(View view) {
        view.setAlpha(0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationA = ObjectAnimator.ofFloat(view, "translationY", -200, 0);
        ObjectAnimator alphaA = ObjectAnimator.ofFloat(view, "alpha", 0f, 1f);
        animatorSet.playTogether(translationA, alphaA);
        animatorSet.setDuration(1000);

        animatorSet.setInterpolator(new LinearInterpolator());
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null){
                    view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null){
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Same spring exit as the two-argument version, without a close button to hide. The three-view
     * exitAllAnims uses it for both the banner and the back view.
     */
    private AnimatorSet createSpringExitAnim(View view){
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator translationC = ObjectAnimator.ofFloat(view, "translationX", 0, -50);
        ObjectAnimator alphaC = ObjectAnimator.ofFloat(view, "alpha", 1f, 0f);
        animatorSet.playTogether(translationC, alphaC);
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new SpringInterpolator(0.5f));
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

    /**
     * Same spring enter as the close-button version, without the child-count check. The three-view
     * enterAllAnims uses it for both the banner and the back view.
     */
    private AnimatorSet createSpringEnterAnim(View view){
        view.setAlpha(0);
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator alphaB = ObjectAnimator.ofFloat(view, "alpha", 0.6f, 1f);
        ObjectAnimator translationB = ObjectAnimator.ofFloat(view, "translationX", 0, 120);
        ObjectAnimator translationBackB = ObjectAnimator.ofFloat(view, "translationX", 120, 0);
        alphaB.setDuration(300);
        translationB.setDuration(500);
        translationBackB.setDuration(500);
        alphaB.setInterpolator(new LinearInterpolator());
        translationB.setInterpolator(new SpringInterpolator(0.5f));
        translationBackB.setInterpolator(new SpringInterpolator(0.5f));
        animatorSet.play(alphaB).with(translationB).before(translationBackB);
        animatorSet.setStartDelay(1650);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                if (view != null) {
                    view.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (view != null) {
                                view.setVisibility(View.VISIBLE);
                            }
                        }
                    }, animation.getStartDelay());
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (view != null) {
                    view.clearAnimation();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }

}
