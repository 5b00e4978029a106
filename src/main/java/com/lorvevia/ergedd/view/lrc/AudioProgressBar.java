/*
 * Draws a circular progress ring: a thin full background circle, and over it a thicker arc that
 * starts at the top and sweeps clockwise in proportion to progress over maxProgress, with an
 * optional centred percentage. Colours come from styled attributes or setters. setProgress redraws
 * from the UI thread, and setProgressNotInUiThread posts the redraw so it can be called from other
 * threads. The max, stroke-width and text setters don't redraw, so their values show on the next
 * draw.
 */
package com.lorvevia.ergedd.view.lrc;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Utility;

public class AudioProgressBar extends View {

    private Paint paint;
    private int maxProgress = 100;
    private int progress = 0;
    /**
     * Ring stroke width in dp, converted to pixels on each draw.
     */
    private int strokeWidth = 4;
    private int circle_color;
    private int circle_bg;
    private RectF oval;
    private RectF ovalBg;
    private boolean isTextVisible = false;

    public AudioProgressBar(Context context) {
        this(context, null);
    }

    public AudioProgressBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioProgressBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        oval = new RectF();
        ovalBg = new RectF();
        paint = new Paint();
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.progress_circle_bar);
            // Indexes 0 and 1 are read as background and foreground colours, with resource colours
            // as defaults; without attrs both stay 0, which is fully transparent.
            circle_bg = typedArray.getInt(0, getContext().getResources().getColor(R.color.color_A9E6FB));
            circle_color = typedArray.getInt(1, getContext().getResources().getColor(R.color.color_6AD5FB));
            typedArray.recycle();
        }
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth(); // 宽
        int height = getHeight(); // 高
        // A view that isn't square draws in a square of its smaller side, anchored at the
        // top-left.
        if (width != height) {
            int min = Math.min(width, height);
            width = min;
            height = min;
        }
        paint.setAntiAlias(true); // 设置画笔是否抗锯齿
        canvas.drawColor(Color.TRANSPARENT);
        int circleWidth = Utility.dp2px(getContext(), strokeWidth);
        paint.setStyle(Paint.Style.STROKE); // 设置空心
        // Inset by half the stroke so the thick stroke stays inside the square: with a 12 px
        // stroke and a 100 px side, the arc runs from 6 to 94.
        oval.left = circleWidth / 2;
        oval.top = circleWidth / 2;
        oval.right = width - circleWidth / 2;
        oval.bottom = height - circleWidth / 2;

        // The background ring is a quarter stroke wider on each side, from 6-3=3 to 94+3=97 in the
        // same example.
        ovalBg.left = circleWidth / 2 - circleWidth / 4;
        ovalBg.top = circleWidth / 2 - circleWidth / 4;
        ovalBg.right = width - circleWidth / 2 + circleWidth / 4;
        ovalBg.bottom = height - circleWidth / 2 + circleWidth / 4;


        paint.setColor(circle_bg); // 设置圆环的颜色
        paint.setStrokeWidth(Utility.dp2px(getContext(), 2)); // 设置圆环的宽度
        canvas.drawArc(ovalBg, -90, 360, false, paint); // 画背景圆环

        paint.setColor(circle_color); // 设置圆环的颜色
        paint.setStrokeWidth(circleWidth); // 设置圆环的宽度
        // Sweep in degrees from -90, the top: progress 25 of 100 gives 90 degrees.
        canvas.drawArc(oval, -90, progress * 1.0f / maxProgress * 360, false, paint); // 根据进度画圆弧
        if (isTextVisible) {
            paint.setStrokeWidth(5);
            String text = progress + "%";
            // Text size is a quarter of the square's side. It is centred horizontally by its
            // measured width, and the baseline sits half a text size below the centre.
            int textSize = height / 4;
            paint.setTextSize(textSize);
            int textWidth = (int) paint.measureText(text, 0, text.length());
            // FILL is needed for the text; the next onDraw sets STROKE again before it draws the
            // arcs.
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(text, width / 2 - textWidth / 2, height / 2 + textSize / 2, paint);
        }
    }

    public void setCircle_bg(int circle_bg) {
        this.circle_bg = circle_bg;
        invalidate();
    }

    public void setCircle_color(int circle_color) {
        this.circle_color = circle_color;
        invalidate();
    }

    public void setMaxProgress(int maxProgress) {
        // No invalidate here, so the new maximum applies on the next draw.
        this.maxProgress = maxProgress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setProgressNotInUiThread(int progress) {
        this.progress = progress;
        this.postInvalidate();
    }

    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    public void setTextVisible(boolean textVisible) {
        isTextVisible = textVisible;
    }
}
