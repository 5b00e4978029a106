package app.playback;

import android.content.Context;

/**
 * A stored playback allowance (a number of plays or a play time).
 */
public interface PlayLimit {

    boolean isExhausted(Context context);

    void setRemaining(Context context, long remaining);

    long getRemaining(Context context);

    /**
     * Takes consumed off the allowance.
     */
    void consume(Context context, long consumed);

    /**
     * Sets the allowance back to value.
     */
    void restore(Context context, long value);
}
