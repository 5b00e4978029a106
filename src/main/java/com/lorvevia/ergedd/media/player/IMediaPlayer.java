package com.lorvevia.ergedd.media.player;

import android.view.Surface;

import java.io.File;

/**
 * A shared media player (audio, or video on a surface) whose listeners are asked, in the order
 * they were added, for a local copy of a source and for the cache settings, and are told of its
 * state.
 */
public interface IMediaPlayer {

    /**
     * Player states reported through {@link MediaPlayerListener#statusChange}.
     */
    enum MEDIA_TYPE {
        IDLE, PREPARING, PREPARED, PLAYING, PAUSED, COMPLETED, STOPPED, ERROR
    }

    /**
     * A listener's answer. "LISTENER_FINISH" ends the asking with this answer; "LISTENER_CONTINUE"
     * (or no answer) passes the question on to the next listener.
     */
    class MediaPlayerResult {
        public static final String LISTENER_FINISH = "LISTENER_FINISH";
        public static final String LISTENER_CONTINUE = "LISTENER_CONTINUE";

        public String status;
        public Object data;
        public Object value;

        public boolean isFinish() {
            return LISTENER_FINISH.equals(status);
        }
    }

    interface MediaPlayerListener {
        void onPrepared();

        void onCompletion();

        void updateCurrentPosition(int position);

        void onSeekComplete();

        boolean onInfo(int what, int extra);

        boolean onError(int what, int extra, String errorString);

        void statusChange(MEDIA_TYPE status);

        /**
         * data: the path of a local copy of url, empty for none.
         */
        MediaPlayerResult getLocalPath(String url);

        /**
         * value (Boolean) or data (cache directory): whether a remote source is cached while
         * played.
         */
        MediaPlayerResult playAndCache();

        /**
         * data or value Boolean.TRUE: play the source directly when no cached address is
         * available.
         */
        MediaPlayerResult proxyConvertVideoPathEmpty();

        void onCacheAvailable(File file, String url, int percentsAvailable);

        void cacheDownFinish(File file, String url);

        void proxyError(Throwable e);

        /**
         * Audio focus came back: playback may go on.
         */
        void focusPlay();

        /**
         * Audio focus was lost: playback was paused.
         */
        void focusPause();
    }

    void addListener(MediaPlayerListener listener);

    void removeListener(MediaPlayerListener listener);

    /**
     * Opens path (a URL or a file) and plays it once prepared.
     */
    void play(String path);

    /**
     * Same as play, for an audio source that {@link #getCurrentAudio()} reports.
     */
    void playAudio(String url);

    String getCurrentAudio();

    String getCurrentPath();

    void setSurface(Surface surface);

    void start();

    void pause();

    void stop();

    void reset();

    void seekTo(int position);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    void setVolume(float volume);
}
