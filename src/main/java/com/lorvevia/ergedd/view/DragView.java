/*
 * Holds two children: a bottom view that fills the frame and a panel that a ViewDragHelper drags
 * vertically. The panel moves between a closed top at topSpace and an open top at the bottom
 * view's height minus bottomSpace. Touch interception decides whether a vertical swipe drags the
 * panel or scrolls the panel's content. The first layout places the panel open or closed according
 * to dragSwitchType, and the open start can schedule an automatic close. A user drag or detaching
 * from the window cancels that close. Settling animations advance frame by frame through
 * computeScroll.
 */
package com.lorvevia.ergedd.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;

import androidx.core.view.ViewCompat;
import androidx.core.widget.ListViewCompat;
import androidx.customview.widget.ViewDragHelper;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.Log;
import com.lorvevia.ergedd.util.UiUtils;

/**
 * 上下拖拽的容器
 * <p>
 * 1. 实现上下拖拽的抽屉效果
 * 2. 可进行设置打开和关闭的时候显示的高度
 * 3. 打开后，可以滑动底下的ListView
 */
public class DragView extends FrameLayout {

    public enum DragMenuStatus {
        CLOSE,
        OPEN,
        SCROLL;
    }

    /**
     * Returns the draggable panel; it stays null until onFinishInflate has run.
     */
    public View getChildTwoView() {
        return childTwo;
    }

    /**
     * 初始化菜单状态。 默认为菜单关闭
     */
    private final int CLOSE = 1;
    private final int OPEN = 0;
    private boolean isMenuOpen = false;
    /**
     * 拖拽动画执行中为true，此时拦截子View的触摸事件
     */
    private boolean hasMoveing = false;

    private ViewDragHelper mViewDragHelper;

    /**
     * child view
     * one ： 底部的view
     * two ： 具有拖拽效果的view
     */
    private View childOne;
    private View childTwo;
    /**
     * dragView 距离设置
     * topSpace ： 关闭后，距离模板上边界的距离
     * bottomSpace ： 展开后，距离模板下边界的距离
     */
    private int topSpace = 0;
    private int bottomSpace = 0;

    /**
     * 切换的方式
     * 0 ： 展开方式开启面板
     * 1 ： 关闭方式开启面板
     */
    private int dragSwitchType = 1;
    /**
     * 是否支持自动关闭
     */
    private boolean autoClose = false;
    /**
     * 使用自动关闭时，由开启到关闭的时间间隔
     */
    private int autoCloseDelayed = 0;
    /**
     * 为true时 autoClose() 不再执行自动关闭
     */
    private boolean autoCloseOff = false;

    private ViewDragHelper.Callback dragHelperCallback;

    public DragView(Context context) {
        this(context, null);
    }

    public DragView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypedArray(context, attrs);
        initDragHelperCallback();

        // The callback must be built first because create takes the callback reference as it is at
        // this moment.
        mViewDragHelper = ViewDragHelper.create(this, dragHelperCallback);
    }

    private void initTypedArray(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DragView);
            topSpace = ta.getInteger(4, topSpace);
            bottomSpace = ta.getInteger(1, bottomSpace);

            dragSwitchType = ta.getInteger(3, dragSwitchType);
            autoClose = ta.getBoolean(2, autoClose);

            autoCloseDelayed = ta.getInteger(0, autoCloseDelayed);

            /** 资源回收 */
            ta.recycle();

            // The XML values are converted through UiUtils, the top with convertVerValue and the
            // bottom with convertValue; this happens only when attributes are supplied.
            topSpace = (int) UiUtils.getInstance(getContext()).convertVerValue(topSpace);
            bottomSpace = (int) UiUtils.getInstance(getContext()).convertValue(bottomSpace);
        }
    }

    private float touchY;
    private float touchX;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // hasMoveing is true while computeScroll is still settling, so every touch during the
        // animation is taken from the children.
        if (hasMoveing == true) {
            Log.e("DragView", "hasMoveing == true   reutrn 了");
            return true;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The helper needs the down event to capture the panel later, when onTouchEvent
                // receives the rest of an intercepted gesture.
                mViewDragHelper.processTouchEvent(ev);
                touchY = ev.getY();
                touchX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                // 判断是否是向下滑动
                float moveY = ev.getY();
                // Distances are measured from the down point. A move counts as vertical only when
                // its vertical distance beats its horizontal one, e.g. down at (100,100) and a
                // move to (110,160) gives distanceY 60 against moveX 10, a downward swipe.
                float moveX = Math.abs(ev.getX() - touchX);
                float distanceY = moveY - touchY;
                float absDistanceY = Math.abs(distanceY);

                DragMenuStatus menuStatus = checkOpenMenue();

                if (distanceY > 0 && absDistanceY > moveX) {
                    Log.e("DragView", "向下滑动");
                    // A downward swipe whose content is already at its top is intercepted, so the
                    // panel itself is dragged down.
                    if (!canChildScrollUp()) {
                        Log.e("DragView", "判断不能向下滑动了");
                        return true;
                    }
                }

                // 判断是否是向上滑动
                if (distanceY < 0 && absDistanceY > moveX) {
                    Log.e("DragView", "向上滑动");

                    // When the panel is open or part-way, an upward swipe always drags the panel
                    // first, before the content can scroll.
                    if (menuStatus == DragMenuStatus.OPEN || menuStatus == DragMenuStatus.SCROLL) {
                        return true;
                    }

                    if (!canChildScrollDown()) {
                        Log.e("DragView", "判断不能向上滑动了");
                        return true;
                    }

                }
                break;
        }
        // Otherwise FrameLayout's default applies and the child keeps the gesture for its own
        // scrolling.
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every event that reaches this view, so the helper sees the rest of
        // the gesture.
        mViewDragHelper.processTouchEvent(event);
        return true;
    }

    /**
     * Direction -1 asks whether the panel's content can still scroll toward its top; a ListView is
     * checked through ListViewCompat.
     */
    public boolean canChildScrollUp() {
        if (childTwo instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) childTwo, -1);
        }
        return childTwo.canScrollVertically(-1);
    }

    public boolean canChildScrollDown() {
        if (childTwo instanceof ListView) {
            return ListViewCompat.canScrollList((ListView) childTwo, 1);
        }
        return childTwo.canScrollVertically(1);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching re-enables the automatic close that detaching or a drag had blocked.
        autoCloseOff = false;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        autoCloseOff = true;
    }

    private void autoClose() {
        if (autoCloseOff) {
            return;
        }
        if (autoClose) {
            // Slides the panel to the closed top. The postInvalidate call starts the computeScroll
            // frames that carry the slide.
            mViewDragHelper.smoothSlideViewTo(childTwo, 0, 0 + topSpace);
            isMenuOpen = false;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    public void computeScroll() {
        // continueSettling moves the panel one step and returns true while it still has distance
        // to travel; hasMoveing mirrors that.
        if (mViewDragHelper.continueSettling(true)) {
            hasMoveing = true;
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            hasMoveing = false;
        }
    }

    private DragMenuStatus checkOpenMenue() {
        int top = childTwo.getTop();
        float topY = childTwo.getY();
        int topScroll = childTwo.getScrollY();
        int childOneHeight = childOne.getMeasuredHeight();
        // These bounds match the clamp, so a panel resting at either clamp limit is classed
        // exactly as OPEN or CLOSE, and anything between them as SCROLL.
        int startTop = 0 + topSpace;
        int endBottom = childOneHeight - bottomSpace;

        Log.e("DragView", "top : " + top + " ; topY : " + topY + " ; scrollY : " + topScroll);
        Log.e("DragView", "childOneHeight : " + childOneHeight + " ; startTop : " + startTop + " ; endBottom : " + endBottom);

        if (top >= endBottom) {
            // 展开
            return DragMenuStatus.OPEN;
        } else if (top <= startTop) {
            // 关闭
            return DragMenuStatus.CLOSE;
        } else {
            return DragMenuStatus.SCROLL;
        }
    }

    /**
     * 获取子View，要求必须有两个子View
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Index 0 becomes the background view and index 1 the draggable panel; any other child
        // count throws at inflation.
        if (getChildCount() != 2) {
            throw new RuntimeException("DragView 需要添加两个子布局");
        } else {
            childOne = getChildAt(0);
            childTwo = getChildAt(1);
        }
    }

    private boolean firstLayout = true;
    private int childTwoRealHeight = 0; // 第二个子控件的真实高度

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Runs only while the stored height is still 0. For example, a measured height of 1000 and
        // a topSpace of 100 give 900, so a panel placed at top 100 ends at 1000; the new height is
        // used by the following measure pass.
        if (childTwoRealHeight == 0) {
            childTwoRealHeight = childTwo.getMeasuredHeight() - topSpace;
            childTwo.getLayoutParams().height = childTwoRealHeight;

            Log.e("DragView", "childTwo realHeight : " + childTwoRealHeight);
        }

    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        childOne.layout(0, 0, right - left, bottom - top);

        Log.e("DragView", String.format("dragView layout ... changed : %s ; left : %s ; top : %s ; right : %s ; bottom : %s", changed + "", left, top, right, bottom));

        if (firstLayout == false) {
            // After the first pass the panel keeps its current top, so a relayout does not undo a
            // drag or a settle.
            childTwo.layout(0, childTwo.getTop(), childTwo.getMeasuredWidth(), childTwo.getTop() + childTwo.getMeasuredHeight());
            return;
        }

        firstLayout = false;
        if (dragSwitchType == 0) {
            // Type 0 starts open; with a bottom view 1000 high and a bottomSpace of 200 the
            // panel's top is 800.
            int childTwoTop = childOne.getMeasuredHeight() - bottomSpace;
            childTwo.layout(0, childTwoTop, childTwo.getMeasuredWidth(), childTwoTop + childTwo.getMeasuredHeight());

            Log.e("DragView", "childTwo layout ... ");

            // autoClose runs after autoCloseDelayed milliseconds unless a drag or a detach has set
            // autoCloseOff by then.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    autoClose();
                }
            }, autoCloseDelayed);
        } else {
            // Any other type starts closed, with the panel's top at topSpace.
            int childTwoTop = 0 + topSpace;
            childTwo.layout(0, childTwoTop, childTwo.getMeasuredWidth(), childTwoTop + childTwo.getMeasuredHeight());

            Log.e("DragView", "childTwo layout ... ");
        }
    }

    private void initDragHelperCallback() {
        dragHelperCallback = new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // 判断当前移动的child是否绑定的是childTwo
                return child == childTwo;
            }

            /**
             * 该方法是在tryCaptureView返回true时调用，用于限制capturedChild的移动
             */
            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                // Any drag sets autoCloseOff, so a pending automatic close is cancelled until the
                // view is attached again.
                autoCloseOff = true;
                // The top is clamped to the open and closed positions. With a height of 1000, a
                // bottomSpace of 200 and a topSpace of 100, a top of 950 becomes 800 and a top of
                // 50 becomes 100.
                if (top >= childOne.getMeasuredHeight() - bottomSpace) {
                    return childOne.getMeasuredHeight() - bottomSpace;
                } else if (top <= 0 + topSpace) {
                    return 0 + topSpace;
                }
                return top;
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                autoCloseOff = true;
                // For example, with height 1000, topSpace 0 and bottomSpace 200 the threshold is
                // 400: a release above it settles closed, otherwise open.
                if (releasedChild.getTop() < (topSpace + childOne.getMeasuredHeight() - bottomSpace) / 2) {
                    mViewDragHelper.settleCapturedViewAt(0, 0 + topSpace);
                    isMenuOpen = false;
                    Log.e("DragView", "收回");
                } else {
                    mViewDragHelper.settleCapturedViewAt(0, childOne.getMeasuredHeight() - bottomSpace);
                    isMenuOpen = true;
                    Log.e("DragView", "展开");
                }
                // Starts the computeScroll frames that carry the settle begun above.
                ViewCompat.postInvalidateOnAnimation(DragView.this);
            }
        };

    }


    public void setTopSpace(int topSpace) {
        // Stored as given, without the UiUtils conversion applied to XML values. It is used by
        // later clamps, status checks and layouts.
        this.topSpace = topSpace;
    }

    public void setBottomSpace(int bottomSpace) {
        // Stored as given, without conversion. It changes the open position used by the clamp, the
        // release threshold and checkOpenMenue.
        this.bottomSpace = bottomSpace;
    }

}
