/*
 * Counts remaining plays in AppSettings. Each nonzero consume removes exactly one play, whatever
 * amount is passed, and zero or below counts as exhausted.
 */
package app.playback;

import android.content.Context;

import common.AppSettings;

public class PlayCountLimit implements PlayLimit {

    @Override
    public boolean isExhausted(Context context) {
        return getRemaining(context) <= 0;
    }

    @Override
    public void setRemaining(Context context, long count) {
        AppSettings.getInstance(context).setPlayCount(count);
    }

    @Override
    public long getRemaining(Context context) {
        return AppSettings.getInstance(context).getPlayCount();
    }

    @Override
    public void consume(Context context, long consumed) {
        long count = getRemaining(context);
        // With 5 remaining, consume(ctx, 30) leaves 4, while consume(ctx, 0) leaves 5.
        setRemaining(context, consumed == 0 ? count : count - 1);
    }

    @Override
    public void restore(Context context, long count) {
        setRemaining(context, count);
    }
}
