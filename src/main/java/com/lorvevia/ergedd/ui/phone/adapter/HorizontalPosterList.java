/*
 * A horizontally scrolling RecyclerView shows the recommended-poster row of the collection page.
 * It reuses the poster adapter held by a VideoCollectionAdapter and attaches a
 * PosterScrollListener that reports the first scroll. Its touch dispatch decides on each move
 * whether the parent list may take over the gesture, so horizontal swipes stay in this row and
 * mostly vertical ones scroll the outer page.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.content.Context;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvevia.ergedd.util.Utility;

public class HorizontalPosterList extends RecyclerView {
    public final VideoCollectionAdapter adapter;

    public HorizontalPosterList(VideoCollectionAdapter videoCollectionAdapter, Context context) {
        super(context);
        this.adapter = videoCollectionAdapter;
        setAdapter(VideoCollectionAdapter.getRecommendPosterAdapter(videoCollectionAdapter));
        // Padding is converted from dp with the outer adapter's context. That context is only
        // assigned in the outer adapter's onCreateViewHolder, which is where this list is built.
        setPadding(Utility.dp2px(VideoCollectionAdapter.getAdapterContext(videoCollectionAdapter), 7), Utility.dp2px(VideoCollectionAdapter.getAdapterContext(videoCollectionAdapter), 15), Utility.dp2px(VideoCollectionAdapter.getAdapterContext(videoCollectionAdapter), 10), Utility.dp2px(VideoCollectionAdapter.getAdapterContext(videoCollectionAdapter), 5));
        setLayoutManager(new WrapContentLinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false));
        addOnScrollListener(new PosterScrollListener(this));
    }

    /**
     * Starts true and is switched off by PosterScrollListener after the first scroll-state change,
     * so the scroll is tracked once per list instance.
     */
    public boolean exposeEnabled = true;
    public int lastX = 0;
    public int lastY = 0;

    public static boolean isExposeEnabled(HorizontalPosterList list) {
        return list.exposeEnabled;
    }

    public static boolean setExposeEnabled(HorizontalPosterList list, boolean exposeEnabled) {
        list.exposeEnabled = exposeEnabled;
        return exposeEnabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getX();
        int y = (int) ev.getY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //让父类不拦截
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Deltas are measured from the previous event, not from the down point, because
                // lastX and lastY are overwritten after every event. For a move from (100, 200) to
                // (104, 210), dX is 4 and dY is 10, so the parent is allowed to intercept.
                int dX = x - lastX;
                int dY = y - lastY;
                //当y轴向上的滑动距离的绝对值大于x轴向的滑动距离的绝对值时，父类拦截。进入父类的onTouchEvent处理。
                if (Math.abs(dY) > Math.abs(dX)) {
                    //让父类拦截
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    //不拦截
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
        }
        lastX = x;
        lastY = y;
        return super.dispatchTouchEvent(ev);
    }
}
