/*
 * Builds a pull-to-refresh container whose header is a pendulum view, added both as the header and
 * as a UI handler so it receives the refresh callbacks. Construction sets how far the header stays
 * visible while loading and the pull ratio that triggers a refresh, both derived from screen
 * width. Touch dispatch follows child requests: after a child calls
 * requestDisallowInterceptTouchEvent(true), events go through dispatchTouchEventSupper instead of
 * the superclass's dispatchTouchEvent until ACTION_UP clears the flag.
 */
package com.lorvevia.ergedd.view.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.lorvevia.ergedd.view.pulltorefresh.header.PtrPendulumHeader;

public class PtrPendulumLayout extends PtrFrameLayout {
    private PtrPendulumHeader mPtrPendulumHeader;
    private boolean            disallowInterceptTouchEvent = false;

    public PtrPendulumLayout(Context context) {
        this(context, null);
    }

    public PtrPendulumLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrPendulumLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    private void initViews() {
        mPtrPendulumHeader = new PtrPendulumHeader(getContext());
        setHeaderView(mPtrPendulumHeader);
        // This registration delivers the prepare, begin and complete callbacks that start and stop
        // the header's animation.
        addPtrUIHandler(mPtrPendulumHeader);

        // Keep offset is ScreenUtils.getScreenWidth() / 5, and the refresh ratio is keep / (keep + SizeUtils.dp2px(500f)). For
        // example, keep 400 and SizeUtils.dp2px(500f) 1000 give 400 / 1400 ≈ 0.29.
        int offsetToKeep = ScreenUtils.getScreenWidth() / 5;
        setOffsetToKeepHeaderWhileLoading(offsetToKeep);
        // The cast to float keeps the ratio from truncating to 0 under integer division.
        setRatioOfHeaderHeightToRefresh((float) offsetToKeep / (float) (offsetToKeep + SizeUtils.dp2px(
                500f)));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // ACTION_UP clears the flag before the check below, so the closing event already takes the
        // normal path and the next gesture starts unblocked. Horizontal-move disabling is switched
        // back on at the same time.
        if (e.getAction() == MotionEvent.ACTION_UP) {
            requestDisallowInterceptTouchEvent(false);
            disableWhenHorizontalMove(true);
        }

        if (disallowInterceptTouchEvent) {
            return dispatchTouchEventSupper(e);
        }

        return super.dispatchTouchEvent(e);
    }

    public PtrPendulumHeader getHeader() {
        return mPtrPendulumHeader;
    }

    /**
     * 记录子视图的请求, dispatchTouchEvent 据此决定是否跳过下拉处理
     * <p>
     * disallowIntercept true 尝试抢占事件
     * disallowIntercept false 不拦截事件
     *
     * @param disallowIntercept
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        this.disallowInterceptTouchEvent = disallowIntercept;
        // Still forwarded so that ancestor views also honor the request.
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }
}
