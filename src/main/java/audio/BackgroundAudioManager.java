package audio;

import com.lorvevia.ergedd.media.player.AndroidMediaPlayer;
import com.lorvevia.ergedd.media.player.IMediaPlayer;

import v1.AppContextHolder;

/**
 * Background audio played along with the video page. It is enabled once a source was given with
 * {@link #play(String)}; the video page pauses and resumes it as its own playback goes.
 */
public class BackgroundAudioManager {
    private static volatile BackgroundAudioManager instance;
    private IMediaPlayer player;
    private String url;
    private boolean muted;

    private BackgroundAudioManager() {
    }

    public static BackgroundAudioManager getInstance() {
        if (instance == null) {
            synchronized (BackgroundAudioManager.class) {
                if (instance == null) {
                    instance = new BackgroundAudioManager();
                }
            }
        }
        return instance;
    }

    private IMediaPlayer getPlayer() {
        if (player == null) {
            player = new AndroidMediaPlayer(AppContextHolder.getContext());
            player.setVolume(muted ? 0f : 1f);
        }
        return player;
    }

    public boolean isEnabled() {
        return url != null;
    }

    /**
     * Opens url as the background audio; it starts with the next resume.
     */
    public void play(String url) {
        this.url = url;
        getPlayer().play(url);
    }

    public void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public void resume() {
        if (isEnabled() && !getPlayer().isPlaying()) {
            getPlayer().start();
        }
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        if (player != null) {
            player.setVolume(muted ? 0f : 1f);
        }
    }

}
