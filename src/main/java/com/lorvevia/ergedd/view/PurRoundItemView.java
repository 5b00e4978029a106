/*
 * Image view that clips its drawing to a rounded rectangle the size of the view. The radius is
 * given in dp, converted to px once by setBorderRadius, and the clip path is rebuilt on every
 * draw.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Cover of a recommended album on the purchased page, clipped to rounded corners (6dp).
 */
public class PurRoundItemView extends AppCompatImageView {
    /**
     * The path and rectangle are reused across draws so that onDraw allocates nothing.
     */
    private final Path clipPath = new Path();
    private final RectF rect = new RectF();
    private float radius;

    public PurRoundItemView(Context context) {
        this(context, null);
    }

    public PurRoundItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PurRoundItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The default is 6dp; at a density of 3 that gives an 18px radius.
        setBorderRadius(6);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public void setBorderRadius(int borderRadiusDp) {
        // The dp value is multiplied by the screen density; a radius of 0 turns clipping off,
        // because onDraw clips only when the radius is positive.
        radius = borderRadiusDp * getResources().getDisplayMetrics().density;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (radius > 0) {
            rect.set(0, 0, getWidth(), getHeight());
            clipPath.reset();
            clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
            // The clip is set before super.onDraw, so the image content is drawn inside the
            // rounded shape; the background is drawn earlier by View.draw and is not clipped.
            canvas.clipPath(clipPath);
        }
        super.onDraw(canvas);
    }
}
