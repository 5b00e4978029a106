/*
 * Implements PlayerCallbacks by forwarding each call to one android.media.MediaPlayer created in
 * the constructor. The MediaPlayer's own listeners are registered once and read the listener
 * fields when an event comes. So listeners may be set, replaced or cleared with clear() at any
 * point afterwards. Completion goes through onSourceCompleted, which lets subclasses intercept the
 * end of a source. Transport calls are passed on as they are, so MediaPlayer's state rules
 * (prepare before start, no calls after release) apply to callers.
 */
package com.lorvevia.library.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * Player on the system MediaPlayer.
 */
public class SystemVideoPlayer implements PlayerCallbacks {
    /**
     * Protected so subclasses can reset and reopen the same instance, as ExoVideoPlayer does
     * between sources.
     */
    protected MediaPlayer mediaPlayer;
    protected OnPreparedListener onPreparedListener;
    protected OnCompletionListener onCompletionListener;
    protected OnErrorListener onErrorListener;
    protected OnBufferingUpdateListener onBufferingUpdateListener;
    protected OnInfoListener onInfoListener;
    protected OnSeekCompleteListener onSeekCompleteListener;
    protected OnVideoSizeChangedListener onVideoSizeChangedListener;
    protected OnAudioTrackListener onAudioTrackListener;

    public SystemVideoPlayer() {
        // createMediaPlayer runs inside this constructor, before any subclass constructor body, so
        // an override cannot rely on subclass fields being set.
        mediaPlayer = createMediaPlayer();
    }

    protected MediaPlayer createMediaPlayer() {
        MediaPlayer mp = new MediaPlayer();
        // Audio is routed through the music stream, the one the media volume keys control.
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onSourceCompleted();
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Example: what 1 and extra -1004 from the "original" player give the text
                // "original:1:-1004". Returning false, as also happens when no listener is set,
                // makes MediaPlayer call its completion listener next. An unhandled error
                // therefore reaches onSourceCompleted.
                return onErrorListener != null && onErrorListener.onError(what, extra, getName() + ":" + what + ":" + extra);
            }
        });
        mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(MediaPlayer mp, int percent) {
                if (onBufferingUpdateListener != null) {
                    onBufferingUpdateListener.onBufferingUpdate(percent);
                }
            }
        });
        mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // False without a listener, telling MediaPlayer the info was not handled.
                return onInfoListener != null && onInfoListener.onInfo(what, extra);
            }
        });
        mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                if (onSeekCompleteListener != null) {
                    onSeekCompleteListener.onSeekComplete();
                }
            }
        });
        mp.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (onVideoSizeChangedListener != null) {
                    onVideoSizeChangedListener.onVideoSizeChanged(width, height);
                }
            }
        });
        return mp;
    }

    /**
     * The current source has played to its end.
     */
    protected void onSourceCompleted() {
        // Subclasses override this to play on instead of reporting completion; the base class only
        // passes it to the listener, if one is set.
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion();
        }
    }

    @Override
    public String getName() {
        return "original";
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        mediaPlayer.setDataSource(context, uri, headers);
    }

    /**
     * The system player plays only the first source.
     */
    @Override
    public void setDataSources(Context context, Uri[] uris, long[] durations, Map<String, String> headers) throws IOException {
        // uris must hold at least one entry; durations and any further sources are ignored.
        setDataSource(context, uris[0], headers);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
    }

    @Override
    public void release() {
        // Frees the MediaPlayer. This object cannot play again afterwards, because mediaPlayer is
        // not recreated.
        mediaPlayer.release();
    }

    @Override
    public void clear() {
        // Nulling the fields is enough to silence events, because each registered MediaPlayer
        // listener checks its field before calling it.
        onPreparedListener = null;
        onCompletionListener = null;
        onErrorListener = null;
        onBufferingUpdateListener = null;
        onInfoListener = null;
        onSeekCompleteListener = null;
        onVideoSizeChangedListener = null;
        onAudioTrackListener = null;
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(int msec) {
        mediaPlayer.seekTo(msec);
    }

    @Override
    public void seekPlaybackTo(int msec) {
        // For a single source, the whole playback and the source are the same, so this is a plain
        // seek.
        seekTo(msec);
    }

    @Override
    public int getCurrentPosition() {
        // Positions and duration are in milliseconds, as MediaPlayer gives them; getDuration can
        // be -1 when no duration is known.
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @Override
    public void setOnPreparedListener(OnPreparedListener listener) {
        // Takes effect from the next event without touching the MediaPlayer, since the registered
        // wrapper reads this field.
        onPreparedListener = listener;
    }

    @Override
    public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    @Override
    public void setOnErrorListener(OnErrorListener listener) {
        onErrorListener = listener;
    }

    @Override
    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    @Override
    public void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    @Override
    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        onSeekCompleteListener = listener;
    }

    @Override
    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    @Override
    public void setOnAudioTrackListener(OnAudioTrackListener listener) {
        onAudioTrackListener = listener;
    }
}
