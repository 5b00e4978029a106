package playback;

import android.content.Context;

/**
 * Where the current audio playback comes from; it is told how long was played and says when
 * playback has to stop (e.g. a used-up free allowance).
 */
public interface PlaySource {

    /**
     * @param playedMs time played since the last report, in ms
     */
    void reportPlayTime(Context context, long playedMs);

    boolean shouldStop(Context context);
}
