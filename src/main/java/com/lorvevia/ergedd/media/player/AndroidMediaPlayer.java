/*
 * Drives one system MediaPlayer at a time and relays its callbacks to a list of listeners. play
 * maps a remote path to an existing local file when a listener supplies one, releases the previous
 * player and prepares a new one asynchronously; start works only once the prepared callback has
 * set prepared. Every status change is stored and broadcast through setStatus. While playing,
 * positionTask sends the position to listeners on the main thread every 500 ms, and audio focus is
 * requested on start and abandoned on stop.
 */
package com.lorvevia.ergedd.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * {@link IMediaPlayer} on the system MediaPlayer. A local copy named by a listener is played
 * instead of the remote source. While playing it reports the position every 500 ms and holds the
 * audio focus.
 */
public class AndroidMediaPlayer implements IMediaPlayer {
    private static final int POSITION_INTERVAL = 500;
    private final Context context;
    /**
     * Guarded by its own lock; callbacks iterate over a copy, so a listener may add or remove
     * listeners during a callback.
     */
    private final List<MediaPlayerListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so position reports run on the main thread whichever thread called
     * start.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String currentPath;
    private String currentAudio;
    /**
     * True only between the prepared callback and stop, error or release; start, seekTo and the
     * position getters do nothing or return 0 while it is false.
     */
    private boolean prepared;
    private float volume = 1f;
    private MEDIA_TYPE status = MEDIA_TYPE.IDLE;

    private final Runnable positionTask = new Runnable() {
        @Override
        public void run() {
            // Reports only while really playing but reposts itself every time, so it keeps running
            // until pause, stop, completion, error or release removes it.
            if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                for (MediaPlayerListener l : copyListeners()) {
                    l.updateCurrentPosition(position);
                }
            }
            handler.postDelayed(this, POSITION_INTERVAL);
        }
    };

    /**
     * Regaining focus tells listeners focusPlay; a permanent or transient loss pauses here, then
     * calls focusPause. Other changes, such as a ducking loss, are ignored.
     */
    private final AudioManager.OnAudioFocusChangeListener focusListener = focusChange -> {
        if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
            for (MediaPlayerListener l : copyListeners()) {
                l.focusPlay();
            }
        } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            pause();
            for (MediaPlayerListener l : copyListeners()) {
                l.focusPause();
            }
        }
    };

    public AndroidMediaPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    private List<MediaPlayerListener> copyListeners() {
        synchronized (listeners) {
            return new ArrayList<>(listeners);
        }
    }

    @Override
    public void addListener(MediaPlayerListener listener) {
        synchronized (listeners) {
            // Null and duplicate listeners are skipped, so each listener is called once per event.
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    @Override
    public void removeListener(MediaPlayerListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    private void setStatus(MEDIA_TYPE newStatus) {
        status = newStatus;
        for (MediaPlayerListener l : copyListeners()) {
            l.statusChange(newStatus);
        }
    }

    /**
     * The first listener that finishes the question with a non-empty path names a local copy.
     */
    private String findLocalPath(String url) {
        for (MediaPlayerListener l : copyListeners()) {
            MediaPlayerResult result = l.getLocalPath(url);
            // The first finished result decides: if its path is unusable the search ends with null
            // instead of asking the next listener.
            if (result != null && result.isFinish()) {
                // The path may come in data or in value.
                Object path = result.data instanceof String ? result.data : result.value;
                if (path instanceof String && !TextUtils.isEmpty((String) path) && new File((String) path).exists()) {
                    return (String) path;
                }
                return null;
            }
        }
        return null;
    }

    @Override
    public void play(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // currentPath keeps the requested path, not the local file actually played.
        currentPath = path;
        String source = path;
        // Only paths beginning with http, https included, are offered to listeners; other paths
        // are played as given.
        if (path.startsWith("http")) {
            String local = findLocalPath(path);
            if (local != null) {
                source = local;
            }
        }
        // The old player is reset and released and its position reports end before the new player
        // is created.
        release();
        mediaPlayer = createPlayer();
        try {
            mediaPlayer.setDataSource(source);
            if (surface != null) {
                // A surface set earlier is attached to each new player, so video keeps its display
                // across plays.
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.setVolume(volume, volume);
            setStatus(MEDIA_TYPE.PREPARING);
            // Asynchronous: start does nothing until the prepared callback sets prepared, so a
            // caller should start from onPrepared or later.
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            // A bad source is reported as ERROR with codes 0, 0 and the exception text, since
            // there is no MediaPlayer error code.
            setStatus(MEDIA_TYPE.ERROR);
            for (MediaPlayerListener l : copyListeners()) {
                l.onError(0, 0, e.toString());
            }
        }
    }

    @Override
    public void playAudio(String url) {
        currentAudio = url;
        play(url);
    }

    private MediaPlayer createPlayer() {
        MediaPlayer mp = new MediaPlayer();
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(player -> {
            // prepared is set before status and listeners are told, so a listener can call start
            // from onPrepared.
            prepared = true;
            setStatus(MEDIA_TYPE.PREPARED);
            for (MediaPlayerListener l : copyListeners()) {
                l.onPrepared();
            }
        });
        mp.setOnCompletionListener(player -> {
            // Completion stops position reports but leaves prepared true, so seekTo and start
            // still act on the finished source.
            handler.removeCallbacks(positionTask);
            setStatus(MEDIA_TYPE.COMPLETED);
            for (MediaPlayerListener l : copyListeners()) {
                l.onCompletion();
            }
        });
        mp.setOnSeekCompleteListener(player -> {
            for (MediaPlayerListener l : copyListeners()) {
                l.onSeekComplete();
            }
        });
        mp.setOnInfoListener((player, what, extra) -> {
            boolean handled = false;
            for (MediaPlayerListener l : copyListeners()) {
                handled |= l.onInfo(what, extra);
            }
            return handled;
        });
        mp.setOnErrorListener((player, what, extra) -> {
            prepared = false;
            handler.removeCallbacks(positionTask);
            setStatus(MEDIA_TYPE.ERROR);
            boolean handled = false;
            for (MediaPlayerListener l : copyListeners()) {
                handled |= l.onError(what, extra, what + ":" + extra);
            }
            // Always true whatever listeners answer, so the system MediaPlayer does not go on to
            // call the completion listener after an error.
            return true;
        });
        return mp;
    }

    @Override
    public String getCurrentAudio() {
        return currentAudio;
    }

    @Override
    public String getCurrentPath() {
        return currentPath;
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (mediaPlayer != null) {
            try {
                // Applied at once to a live player, and kept in surface either way for the next
                // play.
                mediaPlayer.setSurface(surface);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void start() {
        if (mediaPlayer == null || !prepared) {
            return;
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
        mediaPlayer.start();
        setStatus(MEDIA_TYPE.PLAYING);
        // Removing before posting keeps a single position task even when start is called twice.
        handler.removeCallbacks(positionTask);
        handler.post(positionTask);
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            handler.removeCallbacks(positionTask);
            setStatus(MEDIA_TYPE.PAUSED);
        }
    }

    @Override
    public void stop() {
        // Clears prepared, so start is ignored until the next play; focus is abandoned even when
        // nothing was playing.
        if (mediaPlayer != null && prepared) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            prepared = false;
            handler.removeCallbacks(positionTask);
            setStatus(MEDIA_TYPE.STOPPED);
        }
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            am.abandonAudioFocus(focusListener);
        }
    }

    @Override
    public void reset() {
        // Unlike stop, this frees the player and forgets both paths, then reports IDLE.
        release();
        currentPath = null;
        currentAudio = null;
        setStatus(MEDIA_TYPE.IDLE);
    }

    private void release() {
        handler.removeCallbacks(positionTask);
        prepared = false;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.reset();
                mediaPlayer.release();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mediaPlayer = null;
        }
    }

    @Override
    public void seekTo(int position) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(position);
        }
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return mediaPlayer != null && prepared ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public int getDuration() {
        return mediaPlayer != null && prepared ? mediaPlayer.getDuration() : 0;
    }

    @Override
    public void setVolume(float volume) {
        // The same value goes to the left and right channels and is stored for players created by
        // later plays.
        this.volume = volume;
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(volume, volume);
        }
    }

    public MEDIA_TYPE getStatus() {
        return status;
    }
}
