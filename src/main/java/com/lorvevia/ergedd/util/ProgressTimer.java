package com.lorvevia.ergedd.util;

/**
 * The older players' name for {@link DisposableCountDownTimer}: their progress updates come every interval on
 * the main thread until cancelled.
 */
public abstract class ProgressTimer extends DisposableCountDownTimer {

    public ProgressTimer(long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
    }
}
