/*
 * Floats small icons from a tapped view up to the top edge of this layout. addAnimtor places a
 * square image just above the given view and starts a short pop-in that fades, scales and slides
 * it into place. When the pop-in ends, a cubic Bézier animator moves the image to a random point
 * on the top edge in the right half of the layout while fading it out, then removes it. The bounds
 * measured in onMeasure feed every random point, so the curve stage needs a measured layout with a
 * non-zero width. Images in flight are held in cacheViews so clearAnimRuning can stop and remove
 * them all at once.
 */
package com.lorvevia.ergedd.view.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.util.UiUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

public class AnimationView extends RelativeLayout {

    private Interpolator[] mInterpolators;
    private UiUtils resolution;
    private Random mRandom;
    private int width;
    private int height;
    private int smallWidth;
    /**
     * Weak references to every image added by addAnimtor that has not yet finished its curve;
     * entries are removed by identity in removeCacheItem or all at once in clearAnimRuning.
     */
    private List<WeakReference<View>> cacheViews;
    private int drawableResource = -1;
    /**
     * Start point of the next curve, overwritten on each addAnimtor call and read only when a
     * pop-in ends, so a curve starts from the position of the most recent call.
     */
    private int pointXcenter;
    private int pointYcenter;
    public int bezierevaluatorDuration;
    /**
     * Distance from the tapped view's bottom edge to the layout height, used to lift the first
     * control point above the tapped view.
     */
    private int locationToBottom;
    public int showAnimDuration;

    public AnimationView(Context context) {
        this(context, null);
    }

    public AnimationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bezierevaluatorDuration = 5000;
        showAnimDuration = 300;
        init();
    }

    private void init() {
        resolution = UiUtils.getInstance(getContext());
        mRandom = new Random();
        initInterpolators();
        cacheViews = new ArrayList<>();
    }

    private void initInterpolators() {
        mInterpolators = new Interpolator[4];
        mInterpolators[0] = new LinearInterpolator();
        mInterpolators[1] = new DecelerateInterpolator();
        mInterpolators[2] = new AccelerateInterpolator();
        mInterpolators[3] = new AccelerateDecelerateInterpolator();
    }

    public void addAnimtor(int resource, View view) {
        if (drawableResource != resource) {
            drawableResource = resource;
        }

        // Side of the square icon, from a base value of 138 scaled by UiUtils for the screen.
        int imgWidth = resolution.convertHorValue(138);

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        AppCompatImageView animImg = new AppCompatImageView(getContext());
        animImg.setBackgroundResource(resource);
        LayoutParams params = new LayoutParams(imgWidth, imgWidth);
        // Offset that centres the icon over the view; a 200 px wide view with a 138 px icon gives
        // (200 - 138) / 2 = 31.
        int middleDirValue = (view.getMeasuredWidth() - imgWidth) / 2;
        // Uses on-screen coordinates as positions inside this layout, with height taken from the
        // last onMeasure.
        locationToBottom = height - location[1] + view.getMeasuredHeight();
        pointXcenter = location[0] + middleDirValue;
        pointYcenter = location[1] - imgWidth;
        params.leftMargin = location[0] + middleDirValue;
        params.topMargin = location[1] - imgWidth;
        addView(animImg, params);
        cacheViews.add(new WeakReference<View>(animImg));
        getItemAnimatorSet(animImg).start();

    }

    /**
     * Builds the pop-in: the image slides up from one icon height below its place to its place
     * while alpha and both scales grow from 0.2 to 1, all over showAnimDuration.
     */
    private AnimatorSet getItemAnimatorSet(ImageView animImg) {
        ObjectAnimator scaleYAnim = ObjectAnimator.ofFloat(animImg, "translationY", resolution.convertHorValue(138), 0);

        ObjectAnimator alpha = ObjectAnimator.ofFloat(animImg, "alpha", 0.2f, 1);
        ObjectAnimator animY = ObjectAnimator.ofFloat(animImg, "scaleY", 0.2f, 1);
        ObjectAnimator animX = ObjectAnimator.ofFloat(animImg, "scaleX", 0.2f, 1);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(showAnimDuration);
        animatorSet.playTogether(alpha, animY, animX, scaleYAnim);
        animatorSet.setTarget(animImg);
        // One of the four interpolators is picked at random for each icon so icons in a burst do
        // not move in step.
        animatorSet.setInterpolator(mInterpolators[mRandom.nextInt(mInterpolators.length)]);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animImg.clearAnimation();
                // The curve animator is built only now, so it reads pointXcenter and pointYcenter
                // as they stand when this pop-in ends.
                ValueAnimator valueAnimator = getBezierValueAnimator(animImg);
                valueAnimator.start();
            }
        });
        return animatorSet;
    }

    /**
     * Moves the image from the stored centre point to a random point on the top edge, bending
     * through two random control points from getPointF, over bezierevaluatorDuration.
     */
    private ValueAnimator getBezierValueAnimator(ImageView animImg) {
        PointF pointF1 = getPointF(1);
        PointF pointF2 = getPointF(2);
        PointF pointF3 = new PointF();

        // x lies in [width - smallWidth, width), the right half; y = 0 is the top edge of this
        // layout.
        pointF3.x = mRandom.nextInt(smallWidth) + (width - smallWidth);
        pointF3.y = 0;
        PointF centerPoint = new PointF(pointXcenter, pointYcenter);
        ValueAnimator valueAnimator = ValueAnimator.ofObject(new BezierEvaluator(pointF1, pointF2), centerPoint, pointF3);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                PointF pointF = (PointF) animation.getAnimatedValue();
                animImg.setX(pointF.x);
                animImg.setY(pointF.y);
                // Alpha runs from 1.1 at the start to 0.1 at the end; halfway it is 1 - 0.5 + 0.1
                // = 0.6.
                animImg.setAlpha(1 - animation.getAnimatedFraction() + 0.1f);
            }
        });
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                animImg.clearAnimation();
                // Removing the view and its cache entry here lets the layout drop finished icons
                // without waiting for clearAnimRuning.
                removeView(animImg);
                removeCacheItem(animImg);
            }
        });
        valueAnimator.setTarget(animImg);
        valueAnimator.setDuration(bezierevaluatorDuration);
        valueAnimator.setInterpolator(mInterpolators[mRandom.nextInt(mInterpolators.length)]);
        return valueAnimator;
    }

    /**
     * Matches by reference identity and removes only the first matching entry; it does nothing if
     * the image is not found.
     */
    private void removeCacheItem(ImageView img) {

        WeakReference<View> findItem = null;
        for (WeakReference<View> weakReference : cacheViews) {
            if (weakReference.get() == img) {
                findItem = weakReference;
                break;
            }
        }

        if (findItem != null) {
            cacheViews.remove(findItem);
            findItem.clear();
        }
    }

    /**
     * Returns a control point with x in the right half. With height 1080 (so middleHeight 540) and
     * locationToBottom 300, point 1 has y in [240, 780) and point 2 has y in [0, 540); any other
     * scale keeps y = 0.
     */
    private PointF getPointF(int scale) {
        PointF pointF = new PointF();
        int middleHeight = height / 2;
        pointF.x = mRandom.nextInt(smallWidth) + (width - smallWidth);
        switch (scale) {
            case 1:
                pointF.y = height - middleHeight - locationToBottom + mRandom.nextInt(middleHeight);
                return pointF;
            case 2:
                pointF.y = mRandom.nextInt(middleHeight);
                return pointF;
            default:
                break;
        }
        return pointF;
    }

    /**
     * Stops and removes every image still in flight, whatever stage it is in, and empties the
     * cache.
     */
    public void clearAnimRuning() {

        Iterator<WeakReference<View>> iterator = cacheViews.iterator();

        while (iterator.hasNext()) {
            WeakReference<View> weakReference = iterator.next();
            View view = weakReference.get();
            view.clearAnimation();
            removeView(view);
            weakReference.clear();

        }

        cacheViews.clear();

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Takes the longer spec size as width and the shorter as height whatever the orientation;
        // specs of 1080 × 1920 give width 1920, height 1080 and smallWidth 960.
        width = Math.max(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        height = Math.min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
        smallWidth = width / 2;
    }

    public void setBezierEvaluatorDuration(int duration) {
        bezierevaluatorDuration = duration;
    }

    public void setShowAnimDuration(int duration) {
        showAnimDuration = duration;
    }


}
