/*
 * An image view whose measured height follows the drawable's aspect ratio at the width the parent
 * gives; without a drawable it measures like a normal image view.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class AutoScaleWidthImageView extends AppCompatImageView {
    public AutoScaleWidthImageView(Context context) {
        super(context);
    }

    public AutoScaleWidthImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AutoScaleWidthImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // The width is taken from the spec size in any mode, and the height is ceil(width *
            // intrinsicHeight / intrinsicWidth). A 200x100 drawable at width 360 gives a height of
            // 180.
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            int height = (int)Math.ceil((float) width * (float)drawable.getIntrinsicHeight() / (float)drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
