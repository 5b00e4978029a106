/*
 * Image view that clips its drawing to a rounded rectangle whose radius is set in dp. The radius
 * starts at 0, so nothing is clipped until setBorderRadius is called with a positive value.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view clipped to a rounded rectangle; the border radius is in dp.
 */
public class RoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public RoundImageView(Context context) {
        this(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        // No radius is set here, unlike the 6dp default of the purchased-page cover.
        super(context, attrs, defStyleAttr);
    }

    public void setBorderRadius(int borderRadiusDp) {
        // For example, 8dp at a density of 2 gives a 16px radius.
        radius = borderRadiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            // The path is rebuilt on every draw so that it follows size changes.
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
