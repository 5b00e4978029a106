package com.lorvevia.library.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * One video player engine as VideoViewProxy and FullSurfaceVideo drive it: data source, surface,
 * transport controls and the listeners that report back to the view.
 */
public interface PlayerCallbacks {

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        boolean onError(int frameworkErr, int implErr, String extra);
    }

    interface OnBufferingUpdateListener {
        void onBufferingUpdate(int percent);
    }

    interface OnInfoListener {
        boolean onInfo(int what, int extra);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete();
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    interface OnAudioTrackListener {
    }

    interface OnTimedTextListener {
    }

    interface OnPlayErrorListener {
    }

    String getName();

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setDataSources(Context context, Uri[] uris, long[] durations, Map<String, String> headers) throws IOException;

    void setSurface(Surface surface);

    /**
     * Same as {@link #setSurface(Surface)}.
     */
    default void setDisplay(Surface surface) {
        setSurface(surface);
    }

    void setScreenOnWhilePlaying(boolean screenOn);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    /**
     * Drops the listeners so that a released player reports nothing more.
     */
    void clear();

    boolean isPlaying();

    void seekTo(int msec);

    /**
     * Seeks in the whole playback; for a multi-source player msec counts from the first source.
     */
    void seekPlaybackTo(int msec);

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setVolume(float leftVolume, float rightVolume);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnBufferingUpdateListener(OnBufferingUpdateListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnAudioTrackListener(OnAudioTrackListener listener);
}
