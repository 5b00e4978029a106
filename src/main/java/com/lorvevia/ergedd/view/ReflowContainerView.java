/*
 * A container that places its children left to right and wraps to a new row when a child would
 * pass the right padding. onMeasure computes each child's rectangle, stores it in viewLayoutMap
 * and sizes the container to the rows used. onLayout only applies those stored rectangles, so a
 * child is placed only after a measure pass has recorded it. In single-line mode, rows after the
 * first wrap are still positioned, but the height stops at the first row and getExpanable reports
 * the cut.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

/**
 * 排列重排自动换行
 */

public class ReflowContainerView extends LinearLayout {

    /**
     * Rectangle of one child in the container's coordinates, padding included.
     */
    public class Position {
        int top;
        int left;
        int right;
        int bottom;

        private Position() {}
    }

    /**
     * Filled by onMeasure and read by onLayout; each child's entry is replaced on every measure
     * pass.
     */
    private HashMap<View, Position> viewLayoutMap = new HashMap<View, Position>();
    private boolean mSingleLineMode = false;
    private boolean mExpanable = false;
    private int mHorizonalSpace = 0;
    private int mVerticalSpace = 0;
    private int mTouchPosition = -1;

    /**
     * True only when single-line mode is on and the last measure hit a wrap.
     */
    public boolean getExpanable() {
        if (!mSingleLineMode) {
            return false;
        }
        return mExpanable;
    }

    public boolean getmSingleLineMode() {
        return this.mSingleLineMode;
    }

    public void setSingleLineMode(boolean singleLineMode) {
        this.mSingleLineMode = singleLineMode;
        requestLayout();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            Position p = viewLayoutMap.get(child);
            if (p != null) {
                child.layout(p.left, p.top, p.right, p.bottom);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int totalHeight = getPaddingTop() + getPaddingBottom();

        int childCount = getChildCount();
        int childMeasuredWidth;
        int childMeasuredHeight;

        int paddingL = getPaddingLeft();
        int paddingT = getPaddingTop();

        // 单行模式下换行之后不再增加高度
        boolean stopGrowing = false;

        int minLineHeight = 0;
        mExpanable = false;
        // 直接以最宽减去两侧的距离来限定,主要为了避免在特殊的情况下,宽度等于最宽的
        // view导致在换行的时候就直接超出屏幕宽度了
        for (int i = 0; i < childCount; i++) {
            View child = getChildAt(i);
            // Children are measured without size limits, so their layout params don't cap them
            // here.
            child.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);

            childMeasuredWidth = child.getMeasuredWidth();
            // Example: a container width of 300 with padding 10 on each side leaves 280, so a
            // 300-wide child is recorded as 279 wide.
            if (childMeasuredWidth >= (measuredWidth - getPaddingRight() - getPaddingLeft())) {
                childMeasuredWidth = measuredWidth - getPaddingRight() - getPaddingLeft() - 1;
            }
            childMeasuredHeight = child.getMeasuredHeight();
            // 如果当前view右边超出父布局,则换行
            if (paddingL > getPaddingLeft() && paddingL + mHorizonalSpace
                    + child.getMeasuredWidth() + getPaddingRight() > measuredWidth) {
                // The first child of a row never wraps, because paddingL is still at the left
                // padding. A new row starts below the tallest child of the previous row plus the
                // vertical space.
                paddingL = getPaddingLeft();
                paddingT += minLineHeight + mVerticalSpace;
                minLineHeight = 0;
                if (mSingleLineMode) {
                    mExpanable = true;
                    stopGrowing = true;
                }
            }
            if (minLineHeight < childMeasuredHeight) {
                minLineHeight = childMeasuredHeight;
            }

            Position p = new Position();
            p.left = paddingL;
            p.top = paddingT;
            p.right = paddingL + childMeasuredWidth;
            p.bottom = paddingT + childMeasuredHeight;
            // The cursor moves past the child and the horizontal gap, so the next child starts
            // mHorizonalSpace to the right.
            paddingL += mHorizonalSpace + childMeasuredWidth;
            viewLayoutMap.put(child, p);
            // 如果有子view换行,则measureHeight根据换行情况增高
            if ((totalHeight < p.bottom + getPaddingBottom()) && !stopGrowing) {
                totalHeight = p.bottom + getPaddingBottom();
            }
        }

        setMeasuredDimension(measuredWidth, totalHeight);
    }

    @Override
    public LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(1, 1);
    }

    public ReflowContainerView(Context context) {
        super(context);
    }

    public ReflowContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReflowContainerView(Context context, int attrs, int defStyle) {
        super(context);
    }

    public void setHorizonalSpace(int space) {
        this.mHorizonalSpace = space;
    }

    public void setVerticalSpace(int space) {
        this.mVerticalSpace = space;
    }
}
