/*
 * Lays out a ViewPager inside a CoordinatorLayout so that its height fits its tallest page. The
 * bottom stays where the normal layout put it. Each page is measured with the parent's width as an
 * upper bound and no height limit. The pager is then laid out again, growing upward from its
 * bottom.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public class ViewPagerBehavior extends CoordinatorLayout.Behavior<androidx.viewpager.widget.ViewPager> {
    public ViewPagerBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, androidx.viewpager.widget.ViewPager child, int layoutDirection) {
        // Normal layout runs first, so the later bounds keep its left, right and bottom.
        parent.onLayoutChild(child, layoutDirection);
        if (child instanceof androidx.viewpager.widget.ViewPager) {
            int h = parent.getHeight();  // 获取父View的高度（CoordinatorLayout）
            int expandSpec = View.MeasureSpec.makeMeasureSpec(parent.getWidth(), View.MeasureSpec.AT_MOST);
            // 查找出高度最高的子View，（如果你的固定高度，可以直接设置的，这里需要动态设置，因为Pager里面的Fragment不知道有多高）

            int maxHeight = 0;
            // For example, pages of 300 and 450 px with 8 px top and bottom padding give a
            // maxHeight of 450, and the pager spans 466 px up from its bottom.
            for (int i = 0; i < child.getChildCount(); i++) {
                View view = child.getChildAt(i);
                // UNSPECIFIED lets each page report its full height; the parent height is passed
                // only as a size hint.
                view.measure(expandSpec, View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.UNSPECIFIED));
                int measuredHeight = view.getMeasuredHeight();
                if (measuredHeight > maxHeight) {
                    maxHeight = measuredHeight;
                }
            }

            // 得到最终高度
            int finalHeight = child.getPaddingTop() + child.getPaddingBottom() + maxHeight;
            //让ViewPager显示在底部
            child.layout(child.getLeft(), child.getBottom() - finalHeight, child.getRight(), child.getBottom());
        }

        // Returning true tells the CoordinatorLayout that the child is already laid out, so it
        // skips its own layout for it.
        return true;
    }
}
