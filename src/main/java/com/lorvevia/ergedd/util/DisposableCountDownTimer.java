package com.lorvevia.ergedd.util;

import android.os.CountDownTimer;

/**
 * A count-down timer that can be started again after it was cancelled or finished and tells
 * whether it runs. onTick comes every interval on the main thread, onFinish at the end.
 */
public abstract class DisposableCountDownTimer {

    private final long millisInFuture;
    private final long countDownInterval;
    private CountDownTimer timer;
    private boolean running;

    public DisposableCountDownTimer(long millisInFuture, long countDownInterval) {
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
                DisposableCountDownTimer.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                running = false;
                DisposableCountDownTimer.this.onFinish();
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
