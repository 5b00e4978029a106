/*
 * A click listener passes a click on to onNoDoubleClick only when more than the throttle interval
 * has passed since the last accepted click. With the default 1000 ms, accepted clicks at 5000 and
 * 6001 both pass, while one at 5800 is dropped. A dropped click does not reset the timer.
 */
package com.lorvevia.ergedd.view.xbanner;

import android.view.View;

public abstract class OnDoubleClickListener implements View.OnClickListener {
    /**最近两次点击间隔不能小于1秒*/
    private int mThrottleFirstTime = 1000;
    /**最后一次点击的时间*/
    private long mLastClickTime = 0;

    public abstract void onNoDoubleClick(View v);

    public OnDoubleClickListener() {
    }

    public OnDoubleClickListener(int ms) {
        this.mThrottleFirstTime = ms;
    }

    @Override
    public void onClick(View v) {
        long currentTime = System.currentTimeMillis();
        if ((currentTime - mLastClickTime) > mThrottleFirstTime) {
            mLastClickTime = currentTime;
            onNoDoubleClick(v);
        }
    }
}
