/*
 * Animates one bitmap along a quadratic curve sized to the view, looping every 2000 ms at a linear
 * pace while the whole view fades from transparent to opaque and back. The constructor reads the
 * bitmap resource and an optional start delay from styled attributes, and onMeasure rebuilds the
 * curve for each new size. The animator listener stores the progress fraction and invalidates, and
 * onDraw places the bitmap at that fraction of the curve's length. Callers show and run it with
 * start and hide it with stop.
 */
package com.lorvevia.ergedd.view.player;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;

public class MusicNoteView extends View {
    private float length;
    private Path path;
    private float[] pos;
    private float[] tan;
    private Bitmap bitmap;
    private Bitmap scaledBitmap;
    private Paint paint;
    private ValueAnimator valueAnimator;
    private PathMeasure pathMeasure;
    /**
     * Fraction of the path length from 0 to 1, written by the update listener and read by onDraw.
     */
    private float val;
    private int resourceId = R.drawable.icon_music_note1;
    /**
     * Milliseconds that start waits before running the animator; 0 starts it at once.
     */
    private int delay = 0;

    public MusicNoteView(Context context) {
        this(context, null);
    }

    public MusicNoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Index 1 of R.styleable.Music gives the drawable and index 0 the delay; the bitmap is
        // decoded once in init, so the image is fixed after construction.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.Music);
        if (array != null) {
            resourceId = array.getResourceId(1, R.drawable.icon_music_note1);
            delay = array.getInteger(0, 0);
            array.recycle();
        }
        init();
    }

    private void init() {
        bitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.RED);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3F);

        // The animator runs from 0 to 2 so one value drives both the position, halved into val,
        // and the fade; e.g. 0.5 gives val 0.25 and alpha 0.5, 1 gives full alpha halfway along
        // the path, and 1.5 gives val 0.75 and alpha 0.5.
        valueAnimator = ValueAnimator.ofFloat(0f, 2f);
        valueAnimator.setDuration(2000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value1 = (float) animation.getAnimatedValue();
                val = value1 / 2;
                // fade in during the first half, fade out during the second
                if (value1 > 1) {
                    setAlpha(Math.abs(value1 - 2));
                } else {
                    setAlpha(value1);
                }
                invalidate();
            }
        });
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * With a 400 by 300 view the curve starts at (300, 200), bends toward the control point (66,
     * 200) and ends at (80, 0) on the top edge; the int divisions truncate, as in 400 / 6 = 66.
     */
    private void initPath() {
        pos = new float[2];
        tan = new float[2];
        path = new Path();
        //移动到指定位置
        path.moveTo(getMeasuredWidth() - getMeasuredWidth() / 4, getMeasuredHeight() - getMeasuredHeight() / 3);
        //贝塞尔第二阶路径 一个控制点
        path.quadTo(getMeasuredWidth() / 6, getMeasuredHeight() - getMeasuredHeight() / 3, getMeasuredWidth() / 5, 0);
        // Passing false measures the open curve only, so length covers start to end with no
        // closing segment.
        pathMeasure = new PathMeasure(path, false);
        length = pathMeasure.getLength();
    }


    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // getPosTan fills pos with the point at length * val, and the bitmap's top-left corner is
        // placed there, so the image sits right of and below the curve.
        pathMeasure.getPosTan(length * val, pos, tan);
        canvas.drawBitmap(bitmap, pos[0], pos[1], paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The path is rebuilt on every measure pass so it matches the latest size; pathMeasure,
        // which onDraw uses, is assigned only in initPath, so drawing relies on a measure pass
        // having run.
        int width = measureWidth(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec);
        setMeasuredDimension(width, height);
        initPath();
    }

    /**
     * With AT_MOST the height falls back to getSuggestedMinimumHeight, taken from minHeight or the
     * background, not from the bitmap; EXACTLY and UNSPECIFIED keep the spec size.
     */
    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            size = getSuggestedMinimumHeight();
        }
        return size;
    }

    /**
     * Applies the same rule as measureHeight to the width.
     */
    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.AT_MOST) {
            size = getSuggestedMinimumWidth();
        }
        return size;
    }

    /**
     * Shows the view, then starts the animator at once or after delay ms through a Handler on the
     * calling thread's looper; each call posts its own delayed start, and any exception is printed
     * and swallowed.
     */
    public void start() {
        try {
            setVisibility(VISIBLE);
            if (delay > 0) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        valueAnimator.start();
                    }
                }, delay);
            } else {
                valueAnimator.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides the view and cancels the animator; cancel does not run the update listener again, so
     * val and alpha keep their last values until the next start.
     */
    public void stop() {
        try {
            setVisibility(GONE);
            valueAnimator.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
