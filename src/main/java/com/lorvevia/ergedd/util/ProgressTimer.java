package com.lorvevia.ergedd.util;

import android.os.CountDownTimer;

/**
 * Timer of the older players' progress updates: onTick every interval on the main thread until
 * cancelled, onFinish at the end; it can be started again and tells whether it runs.
 */
public abstract class ProgressTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private CountDownTimer timer;
    private boolean running;

    public ProgressTimer(long millisInFuture, long countDownInterval) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized void start() {
        cancel();
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                ProgressTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                running = false;
                ProgressTimer.this.onFinish();
            }
        };
        running = true;
        timer.start();
    }

    public synchronized void cancel() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}
