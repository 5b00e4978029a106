package com.lorvevia.ergedd.base;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that fires onMultiClick once a view was clicked the given number of times, each
 * click within the given interval (milliseconds) of the previous one.
 */
public abstract class OnMultiClickListener implements View.OnClickListener {

    private final int times;
    private final long interval;
    private int count;
    private long lastClick;

    public OnMultiClickListener(int times, long interval) {
        this.times = times;
        this.interval = interval;
    }

    @Override
    public void onClick(View view) {
        long now = SystemClock.uptimeMillis();
        count = (now - lastClick <= interval) ? count + 1 : 1;
        lastClick = now;
        if (count >= times) {
            count = 0;
            onMultiClick(view);
        }
    }

    public abstract void onMultiClick(View view);
}
