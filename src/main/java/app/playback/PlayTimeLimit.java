/*
 * Keeps the remaining play time in AppSettings and subtracts the consumed amount on each call. It
 * is exhausted once the value reaches zero or below.
 */
package app.playback;

import android.content.Context;

import common.AppSettings;

public class PlayTimeLimit implements PlayLimit {

    @Override
    public boolean isExhausted(Context context) {
        return getRemaining(context) <= 0;
    }

    @Override
    public void setRemaining(Context context, long duration) {
        AppSettings.getInstance(context).setPlayDuration(duration);
    }

    @Override
    public long getRemaining(Context context) {
        return AppSettings.getInstance(context).getPlayDuration();
    }

    @Override
    public void consume(Context context, long consumed) {
        // Not clamped: 100 remaining minus 250 consumed stores -150, which still reads as
        // exhausted.
        setRemaining(context, getRemaining(context) - consumed);
    }

    @Override
    public void restore(Context context, long duration) {
        setRemaining(context, duration);
    }
}
