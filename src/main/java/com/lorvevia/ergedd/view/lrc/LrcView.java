/*
 * Lyrics list that highlights the row matching a playback time and scrolls it near the middle,
 * pausing that while the user touches the list. setLrc loads the rows and notes whether any has a
 * real timestamp. seekTime acts only when auto-scroll is on and timed rows exist. Any touch turns
 * auto-scroll off. A drag longer than XDISTANCE_MIN turns it back on through a handler message two
 * seconds after release, while a short tap calls the click listener and leaves it off until
 * openAutoScroll.
 */
package com.lorvevia.ergedd.view.lrc;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

import com.lorvevia.ergedd.util.Utility;

import java.util.List;

public class LrcView extends ListView {

    private LrcAdapter adapter;
    private boolean dataWithTime = false;
    private boolean autoScroll = true;
    private IClickListener clickListener;
    /**
     * Vertical distance in pixels at or below which a touch counts as a tap.
     */
    float XDISTANCE_MIN = 10f;
    float lastY;
    float moveY;

    public interface IClickListener {
        void onClick();
    }


    /**
     * Message 0, sent after a drag, turns auto-scroll back on; every touch removes a pending one,
     * which restarts the delay.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            autoScroll = true;
        }
    };

    private static final int SCROLL_DISABLE_TIME = 2 * 1000;
    public LrcView(Context context) {
        super(context);
        init();
    }

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LrcView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        adapter = new LrcAdapter();
        setAdapter(adapter);
    }

    public void setLrc(List<LrcRow> list) {
        dataWithTime = false;
        for (LrcRow row : list) {
            // Times of 0 or Integer.MAX_VALUE don't count, so an empty list, or one holding only
            // such times, makes seekTime do nothing.
            if (row.time > 0 && row.time != Integer.MAX_VALUE) {
                dataWithTime = true;
                break;
            }
        }
        adapter.setLrcs(list);
    }

    public void setSmallType(boolean isSmall) {
        if (adapter != null) {
            adapter.setSmall(isSmall);
        }
    }

    /**
     * Selects the row before the first one whose time exceeds time. For times 0, 5000, 9000, a
     * time of 6000 selects index 1. If no row exceeds time, the last row is selected. Ignored
     * while the user has paused scrolling.
     */
    public void seekTime(long time) {
        if (!autoScroll)
            return;
        if (!dataWithTime)
            return;
        if (adapter.getLrcs() == null)
            return;
        for (int i = 0; i < adapter.getCount(); i++) {
            if (time < adapter.getLrcs().get(i).time) {
                // A time before the first row's time still selects row 0.
                if (i != 0) {
                    adapter.setCurrentIndex(i - 1);
                    seekToPosition(i - 1);
                } else {
                    adapter.setCurrentIndex(0);
                    seekToPosition(0);
                }

                break;
            } else if (i == adapter.getCount() - 1) {
                adapter.setCurrentIndex(i);
                seekToPosition(i);
            }
        }

    }

    public void seekToPosition(int position) {
        // Puts the row's top half the list height minus 15dp below the list top, which roughly
        // centres the row.
        smoothScrollToPositionFromTop(position, getHeight() / 2 - Utility.dp2px(15));
    }

    public void clear() {
        adapter.clear();
    }

    public void openAutoScroll() {
        this.autoScroll = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Every touch event, not only DOWN, turns auto-scroll off and cancels a pending re-enable.
        autoScroll = false;
        mHandler.removeMessages(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                moveY = lastY;
                break;
            case MotionEvent.ACTION_MOVE:
                moveY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the last MOVE position is compared with DOWN; with no MOVE, deltaY is 0 and
                // the touch counts as a tap.
                float deltaY = Math.abs(moveY - lastY);
                if (deltaY > XDISTANCE_MIN) {
                    mHandler.sendEmptyMessageDelayed(0, SCROLL_DISABLE_TIME);
//超过需要的移动距离：进行处理
                } else {
                    if (clickListener != null) {
                        clickListener.onClick();
                    }
                    // Returning false on a tap skips ListView's own handling of the UP event.
                    return false;
                }

                break;
        }
        return super.onTouchEvent(ev);
    }

    public void setClickListener(IClickListener listener) {
        this.clickListener = listener;
    }


}
