/*
 * Pairs a LinearLayoutManager with a PagerSnapHelper so every scroll settles on one page, and
 * turns RecyclerView events into OnViewPagerListener calls. The helper and the child attach
 * listener are hooked up when the RecyclerView attaches, and the listener is removed when it
 * detaches. Each scroll step records its delta in drift, whose sign later tells a page release
 * whether the list moved forward. A page counts as selected only when scrolling stops and a single
 * child is laid out.
 */
package com.lorvevia.ergedd.ui.phone.tiok;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list that snaps to one full-screen page at a time and reports page changes.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Attached to the RecyclerView in onAttachedToWindow, and also used to find the page the list
     * settled on.
     */
    private final PagerSnapHelper pagerSnapHelper = new PagerSnapHelper();
    private OnViewPagerListener onViewPagerListener;
    private RecyclerView recyclerView;
    /**
     * Scroll direction of the last drag: positive means towards the next page.
     */
    private int drift;

    private final RecyclerView.OnChildAttachStateChangeListener childAttachStateChangeListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(View view) {
                    // Fires only when the attached child is the only one laid out, as on the first
                    // layout of a full-screen page; a child attached while another is still on
                    // screen does not trigger it.
                    if (onViewPagerListener != null && getChildCount() == 1) {
                        onViewPagerListener.onInitComplete();
                    }
                }

                @Override
                public void onChildViewDetachedFromWindow(View view) {
                    if (onViewPagerListener == null) {
                        return;
                    }
                    // A drift of zero counts as moving on to the next page.
                    onViewPagerListener.onPageRelease(drift >= 0, getPosition(view));
                }
            };

    public ViewPagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public ViewPagerLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        pagerSnapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(childAttachStateChangeListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(childAttachStateChangeListener);
        recyclerView = null;
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = pagerSnapHelper.findSnapView(this);
            if (snapView == null || onViewPagerListener == null) {
                return;
            }
            int position = getPosition(snapView);
            // With full-screen pages, one child means the snap has finished; while two pages share
            // the screen, nothing is reported.
            if (getChildCount() == 1) {
                // isBottom compares against the last adapter position: with 10 items, position 9
                // is the bottom.
                onViewPagerListener.onPageSelected(position, position == getItemCount() - 1);
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Each step overwrites the last one, so the final step before a page detaches decides that
        // page's isNext.
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The same, for horizontal lists built with the three-argument constructor.
        drift = dx;
        return super.scrollHorizontallyBy(dx, recycler, state);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.onViewPagerListener = listener;
    }
}
