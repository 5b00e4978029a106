/*
 * Stacks its children vertically in a ViewGroup whose height comes from the screen rather than
 * from the children. onMeasure measures every child, then sets one shared height from the screen
 * height, the last child's height and the status bar height. onLayout places each child at a
 * multiple of that height, so it relies on onMeasure having set the shared field first.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Scroller;

import com.lorvevia.ergedd.util.DeviceUtils;

public class MyScrollViewGroup extends ViewGroup {
    private Context mContext;
    private float lastDownY;
    private Scroller mScroller;

    private float mScrollStart;

    private float mScrollEnd;
    private int totalHeight;
    /**
     * Written by onMeasure and read by onLayout; before the first measure it is 0, which would
     * give every child zero height.
     */
    int height = 0;
    int statusBarHeight;
    private int mScreenHeight;

    public MyScrollViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyScrollViewGroup(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reads the default display's metrics through WindowManager; only heightPixels is used in this
     * class.
     */
    public static DisplayMetrics getScreenSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    private void init(Context context) {
        mContext = context;
        statusBarHeight = DeviceUtils.getStatusBarHeight(context);
        mScroller = new Scroller(mContext);
    }

    /**
     * Example: AT_MOST 150 gives 200 and AT_MOST 500 gives 500, while EXACTLY and UNSPECIFIED fall
     * through to an empty default and return the spec size unchanged.
     */
    public int measureRealWidth(int widthMeasureSpec) {
        int myWidth = 200;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int val = MeasureSpec.getSize(widthMeasureSpec);
        switch (mode) {
            case MeasureSpec.AT_MOST: {
                myWidth = Math.max(myWidth, val);
            }
            break;
            case MeasureSpec.EXACTLY:
            case MeasureSpec.UNSPECIFIED:
                myWidth = val;
            default:
        }
        return myWidth;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // Every child gets the same slot, full width and the shared height, whatever its own
            // measured height; with a height of 2040, child 1 spans 2040 to 4080, below this
            // group's own measured bottom.
            childView.layout(0, i * height, r - l, (i + 1) * height);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int realWidth = measureRealWidth(widthMeasureSpec);
        MeasureSpec.getSize(heightMeasureSpec);
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            // height keeps the measured height of the last child
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            height = childView.getMeasuredHeight();
        }
        mScreenHeight = getScreenSize(mContext).heightPixels;
        // Example: screen 1920, last child 1500 and status bar 60 give max(1920, 1500) + 120 =
        // 2040.
        height = Math.max(mScreenHeight, height) + statusBarHeight * 2;
        // Overrides the size that super.onMeasure set at the start.
        setMeasuredDimension(realWidth, height);
    }
}
