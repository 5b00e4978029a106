/*
 * Draws a horizontal row of page-indicator dots, one LittleDot child per page, and moves the
 * selected look from one dot to another. Sizes, colours, drawables and the dot style are read once
 * from XML attributes in the constructor. setNum then rebuilds every dot from those values, and
 * setSelected repaints only the old dot and the new one. In colour style each dot paints a circle,
 * and in drawable style it paints a decoded bitmap. Dot taps are passed, by index, to an optional
 * OnDotClickListener.
 */
package com.lorvevia.ergedd.view.dotview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.lorvevia.ergedd.R;

/**
 * 圆点
 */
public class DotView extends LinearLayout implements PagerIndicator {
    /**
     * Set once from the attributes, and setNum, setSelected and LittleDot.onDraw each branch on
     * it. With a value other than the two styles below, dots get default layout parameters and
     * draw nothing.
     */
    private int dotStyle = STYLE_USE_COLOR;//圆点样式
    private static final int STYLE_USE_DRAWABLE = 0; //图片
    private static final int STYLE_USE_COLOR = 1; //颜色

    private int mDotSpan;//圆点之间的间距
    private float mDotRadius;//圆点半径
    private int mSelectedColor;//选中的颜色
    private int mUnSelectedColor;//未选中的颜色
    private int mSelectedRes;//选中Res
    private int mUnSelectedRes;//未选中Res
    /**
     * Width of each dot's cell, worked out at the end of the constructor from the span and radius;
     * LittleDot centres its circle on half of this width.
     */
    private int mLittleDotSize;//dot 大小
    private int mTotalCount;//小点总数
    /**
     * Index that setNum paints as selected. It is not clamped when the count shrinks, so
     * setSelected bounds-checks it before repainting the old dot.
     */
    private int mCurrentIndex;//当前小点索引
    private OnDotClickListener mOnDotClickListener;//小点点击事件
    /**
     * 点击事件
     */
    private OnClickListener dotClickListener = new OnClickListener() {
        // Shared by every dot. It reports the tapped dot's own index and does nothing while no
        // listener is set.
        @Override
        public void onClick(View v) {
            if (v instanceof LittleDot && mOnDotClickListener != null) {
                mOnDotClickListener.onDotClick(((LittleDot) v).getIndex());
            }
        }
    };

    public DotView(Context context) {
        this(context, null);
    }

    public DotView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 构造方法
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    public DotView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Defaults used when an attribute is absent; mLittleDotSize is recomputed from the final
        // span and radius at the end of the constructor.
        mDotSpan = 36;
        mDotRadius = 6.0f;
        mSelectedColor = 0xff2ebd59;
        mUnSelectedColor = 0xfff4ae18;
        mSelectedRes = R.drawable.shape_dot_selected;
        mUnSelectedRes = R.drawable.shape_dot_unselected;
        mLittleDotSize = -2;
        mTotalCount = 0;
        mCurrentIndex = 0;
        this.setGravity(Gravity.CENTER_HORIZONTAL);
        // Styled attributes are read by index and each is applied only when present, so otherwise
        // the defaults above stand; the array is recycled once read.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DotView, 0, 0);
        if (ta != null) {
            // 圆点半径
            if (ta.hasValue(0)) {
                mDotRadius = ta.getDimension(0, mDotRadius);
            }
            // 圆点间距
            if (ta.hasValue(3)) {
                mDotSpan = (int) ta.getDimension(3, mDotSpan);
            }
            // 选中颜色
            if (ta.hasValue(1)) {
                mSelectedColor = ta.getColor(1, mSelectedColor);
            }
            // 未选中颜色
            if (ta.hasValue(5)) {
                mUnSelectedColor = ta.getColor(5, mUnSelectedColor);
            }
            // 选中Res
            if (ta.hasValue(2)) {
                mSelectedRes = ta.getResourceId(2, mSelectedRes);
            }
            // 未选中Res
            if (ta.hasValue(6)) {
                mUnSelectedRes = ta.getResourceId(6, mUnSelectedRes);
            }
            // 圆点样式
            if (ta.hasValue(4)) {
                dotStyle = ta.getInt(4, STYLE_USE_COLOR);
            }
            ta.recycle();
        }
        // With the defaults, 36 / 2 + 6.0 * 2 gives a cell 30 wide, which leaves 9 on each side of
        // a circle 12 wide.
        mLittleDotSize = (int) (mDotSpan / 2 + mDotRadius * 2);
    }

    /**
     * @return 当前小点索引
     */
    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    /**
     * @return 总共的小点个数
     */
    public int getTotal() {
        return mTotalCount;
    }


    /**
     * Stores both colours and invalidates only when one differs. Dots take these colours when
     * setNum creates them or setSelected recolours them.
     */
    public void setDotColor(int dotSelectedColor, int dotUnSelectedColor) {
        if (this.mSelectedColor != dotSelectedColor || this.mUnSelectedColor != dotUnSelectedColor) {
            this.mSelectedColor = dotSelectedColor;
            this.mUnSelectedColor = dotUnSelectedColor;
            this.invalidate();
        }
    }

    public void setDotRes(int dotSelectedRes, int dotUnSelectedRes) {
        if (this.mSelectedRes != dotSelectedRes || this.mUnSelectedRes != dotUnSelectedRes) {
            this.mSelectedRes = dotSelectedRes;
            this.mUnSelectedRes = dotUnSelectedRes;
            this.invalidate();
        }
    }

    /**
     * Rebuilds all dots. A negative count is ignored, zero leaves the row empty, and the dot at
     * mCurrentIndex gets the selected look; setNum(3) with index 1 gives unselected, selected,
     * unselected.
     */
    @Override
    public void setNum(int count) {
        if (count < 0) {
            return;
        }
        this.mTotalCount = count;
        this.removeAllViews();
        this.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < mTotalCount; i++) {
            LittleDot littleDot = new LittleDot(getContext(), i);
            if (dotStyle == STYLE_USE_COLOR) {
                littleDot.setColor(i == mCurrentIndex ? mSelectedColor : mUnSelectedColor);
                // Colour style uses a fixed cell width, a height equal to the diameter truncated
                // to int, and weight 1 so that spare row width is shared among the dots.
                LayoutParams params = new LinearLayout.LayoutParams
                    (mLittleDotSize, 2 * ((int) mDotRadius), 1);
                littleDot.setLayoutParams(params);
            } else if (dotStyle == STYLE_USE_DRAWABLE) {
                littleDot.setDrawableRes(i == mCurrentIndex ? mSelectedRes : mUnSelectedRes);
                // Drawable style sizes every cell from the selected bitmap. An image 20 pixels
                // wide with the default span of 36 gives a cell 38 wide.
                Bitmap bmp = BitmapFactory.decodeResource(getResources(), mSelectedRes);
                int tempWith = bmp.getWidth() + mDotSpan / 2;
                LayoutParams params = new LayoutParams(tempWith, bmp.getHeight());
                littleDot.setLayoutParams(params);
            }
            // Each dot is made clickable and shares the one listener, so a tap reports that dot's
            // index.
            littleDot.setClickable(true);
            littleDot.setOnClickListener(dotClickListener);
            addView(littleDot);
        }

    }

    public void setOnDotClickListener(OnDotClickListener onDotClickListener) {
        this.mOnDotClickListener = onDotClickListener;
    }

    /**
     * Moves the selected look from mCurrentIndex to position. A position outside the current
     * children, or the current index itself, returns with no change.
     */
    @Override
    public void setSelected(int position) {
        if (position >= getChildCount()) {
            return;
        }
        if (position < 0) {
            return;
        }
        if (mCurrentIndex == position) {
            return;
        }

        if (dotStyle == STYLE_USE_COLOR) {
            LittleDot oldSelected = null;
            // After setNum with a smaller count, the old index can lie outside the row; in that
            // case only the new dot is repainted.
            if (mCurrentIndex >= 0 && mCurrentIndex < getChildCount()) {
                oldSelected = ((LittleDot) getChildAt(mCurrentIndex));
                oldSelected.setColor(mUnSelectedColor);
            }
            LittleDot newSelected = ((LittleDot) getChildAt(position));
            newSelected.setColor(mSelectedColor);
        } else if (dotStyle == STYLE_USE_DRAWABLE) {
            LittleDot oldSelected = null;
            if (mCurrentIndex >= 0 && mCurrentIndex < getChildCount()) {
                oldSelected = ((LittleDot) getChildAt(mCurrentIndex));
                oldSelected.setDrawableRes(mUnSelectedRes);
            }
            LittleDot newSelected = ((LittleDot) getChildAt(position));
            newSelected.setDrawableRes(mSelectedRes);
        }

        // Updated only after repainting, because the old dot is found through the previous index.
        this.mCurrentIndex = position;
    }

    /**
     * Like setDotColor, each single setter stores its value and invalidates only on change; dots
     * take it up through setNum or setSelected.
     */
    public void setSelectedColor(int color) {
        if (this.mSelectedColor != color) {
            this.mSelectedColor = color;
            this.invalidate();
        }
    }

    public void setSelectedRes(int res) {
        if (this.mSelectedRes != res) {
            this.mSelectedRes = res;
            this.invalidate();
        }
    }

    public void setUnSelectedColor(int color) {
        if (this.mUnSelectedColor != color) {
            this.mUnSelectedColor = color;
            this.invalidate();
        }
    }

    public void setUnSelectedRes(int res) {
        if (this.mUnSelectedRes != res) {
            this.mUnSelectedRes = res;
            this.invalidate();
        }
    }

    /**
     * OnDotClickListener
     */
    public interface OnDotClickListener {
        void onDotClick(int index);
    }

    /**
     * 单独的小点
     */
    public class LittleDot extends View {
        /**
         * Position in the row, fixed at construction and returned by getIndex for click reports.
         */
        private int mIndex;
        private int mColor;
        private int mResId;
        private Paint mPaint;
        /**
         * Decoded by setDrawableRes and drawn at the top-left corner in drawable style.
         */
        private Bitmap bitmap;

        /**
         * 构造器
         *
         * @param context context
         */
        public LittleDot(Context context, int index) {
            super(context);
            this.mPaint = new Paint();
            this.mPaint.setAntiAlias(true);
            this.mIndex = index;
        }

        public int getIndex() {
            return mIndex;
        }

        /**
         * Reads the outer view's style, cell size and radius, so every dot draws alike. The
         * circle's centre is (mLittleDotSize / 2, mDotRadius) using integer division, which gives
         * (15, 6.0) with the defaults.
         */
        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (dotStyle == STYLE_USE_COLOR) {
                mPaint.setColor(mColor);
                canvas.drawCircle(mLittleDotSize / 2, mDotRadius, mDotRadius, mPaint);
            } else if (dotStyle == STYLE_USE_DRAWABLE) {
                canvas.drawBitmap(bitmap, 0, 0, mPaint);
            }
        }

        /**
         * set color
         *
         * @param color color
         */
        public void setColor(int color) {
            // Skips the repaint when the colour is unchanged; note that mColor starts at 0.
            if (this.mColor == color) {
                return;
            }
            this.mColor = color;
            this.invalidate();
        }

        public void setDrawableRes(int resid) {
            // Decodes a new bitmap only when the resource id changes, so selecting the same
            // drawable again costs no decode.
            if (mResId == resid) {
                return;
            }
            this.mResId = resid;
            bitmap = BitmapFactory.decodeResource(getResources(), resid);
            this.invalidate();
        }
    }
}
