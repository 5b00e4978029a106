/*
 * A lazily created singleton that lends out one IMediaPlayer. The player is built from the
 * application context on the first getPlayer call and is then shared by every caller.
 */
package audio;

import com.lorvevia.ergedd.media.player.AndroidMediaPlayer;
import com.lorvevia.ergedd.media.player.IMediaPlayer;

import v1.AppContextHolder;

/**
 * Holds the player used for the background audio of H5 pages.
 */
public class AudioPlayerManager {
    private static volatile AudioPlayerManager instance;
    private IMediaPlayer player;

    private AudioPlayerManager() {
    }

    public static AudioPlayerManager getInstance() {
        // Double-checked locking: the volatile field lets the unlocked first check see a fully
        // built instance.
        if (instance == null) {
            synchronized (AudioPlayerManager.class) {
                if (instance == null) {
                    instance = new AudioPlayerManager();
                }
            }
        }
        return instance;
    }

    /**
     * Synchronized so two threads calling at once cannot each create a player.
     */
    public synchronized IMediaPlayer getPlayer() {
        if (player == null) {
            player = new AndroidMediaPlayer(AppContextHolder.getContext());
        }
        return player;
    }
}
