package teatimer;

import com.lorvevia.ergedd.data.video.TeaTimerInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The "tea time" break of the player: after a number of videos (each break's gap) a short break
 * video is played before the next one, locked until the break is over. The breaks come from the
 * server configuration; the configuration the app receives (TeaTimerConfigInfo) carries no
 * readable fields, so no break is known and the manager stays off.
 */
public class TeaTimerManager {

    private static final TeaTimerManager INSTANCE = new TeaTimerManager();

    private final List<TeaTimerInfo> timers = new ArrayList<>();
    private WeakReference<Object> host = new WeakReference<>(null);
    private int currentIndex;
    private boolean unlocked;

    public static TeaTimerManager getInstance() {
        return INSTANCE;
    }

    /** Breaks are configured. */
    public synchronized boolean isEnabled() {
        return !timers.isEmpty();
    }

    public synchronized boolean isRegistered() {
        return host.get() != null;
    }

    /** The player that shows the breaks. */
    public synchronized void register(Object player) {
        host = new WeakReference<>(player);
    }

    /** Number of videos played since the player was registered. */
    public synchronized int getCurrentIndex() {
        return currentIndex;
    }

    /** Key of the break that is due now: the number of videos played. */
    public synchronized int getTimerKey() {
        return currentIndex;
    }

    /** A video started: one more counts towards the next break, and a finished break unlocks no more. */
    public synchronized void onVideoPrepared() {
        currentIndex++;
        unlocked = false;
    }

    /**
     * The break due after index videos in the album (a break whose gap divides index), or null.
     * locked: only breaks that lock the player.
     */
    public synchronized TeaTimerInfo findTimerInfo(String albumId, int index, boolean locked) {
        for (TeaTimerInfo info : timers) {
            if (info.getGap() > 0 && index > 0 && index % info.getGap() == 0
                    && (!locked || info.getIs_lock() == 1)) {
                return info;
            }
        }
        return null;
    }

    public TeaTimerInfo getTimerInfo(String albumId, int key, boolean locked) {
        return findTimerInfo(albumId, key, locked);
    }

    /**
     * Tries to end the lock of the current break: possible once its video was played to the end
     * (finished), not before.
     */
    public synchronized boolean tryUnlock(boolean finished) {
        if (finished) {
            unlocked = true;
        }
        return unlocked;
    }
}
