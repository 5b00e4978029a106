/*
 * An image view whose width follows its measured height times a ratio. The ratio is read from the
 * first attribute of the RatioImageView styleable or set later through setRatio.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.FloatRange;
import androidx.appcompat.widget.AppCompatImageView;

import com.lorvevia.ergedd.R;

public class RatioHeightImageView extends AppCompatImageView {
    private float mRatio;

    public RatioHeightImageView(Context context) {
        this(context, null);
    }

    public RatioHeightImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);

    }

    public RatioHeightImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioImageView, 0, 0);
        if (ta != null) {
            if (ta.hasValue(0)) {
                mRatio = ta.getFloat(0, 0);
            }
            ta.recycle();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A ratio of zero or less keeps the normal measurement. Example: measured height 200 with
        // ratio 1.5 gives width 300; a width that truncates to 0 leaves the normal size.
        if (mRatio > 0) {
            int height = getMeasuredHeight();
            int width = (int) (height * mRatio);
            if (width > 0 && height > 0) {
                setMeasuredDimension(width, height);
            }
        }
    }

    public void setRatio(@FloatRange(from = 0.0) float ratio) {
        mRatio = ratio;
    }

    /**
     * Takes the ratio as width over height, so 16 and 9 give about 1.78; a non-positive side is
     * ignored.
     */
    public void setRatio(float width, float height) {
        if (width > 0 && height > 0) {
            setRatio(width / height);
        }
    }
}
