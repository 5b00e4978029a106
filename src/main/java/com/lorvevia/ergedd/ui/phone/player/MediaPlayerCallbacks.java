package com.lorvevia.ergedd.ui.phone.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import java.io.IOException;
import java.util.Map;

/**
 * One player engine as the older player view (this package's VideoViewProxy) drives it: data source,
 * surface, transport controls and the listeners that report back to the view.
 */
public interface MediaPlayerCallbacks {

    interface PreparedListener {
        void onPrepared();
    }

    interface CompletionListener {
        void onCompletion();
    }

    interface ErrorListener {
        boolean onError(int what, int extra, String msg);
    }

    interface BufferingListener {
        void onBufferingUpdate(int percent);
    }

    interface InfoListener {
        boolean onInfo(int what, int extra);
    }

    interface SeekListener {
        void onSeekComplete();
    }

    interface VideoSizeListener {
        void onVideoSizeChanged(int width, int height);
    }

    void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException;

    void setSurface(Surface surface);

    void setScreenOnWhilePlaying(boolean screenOn);

    void prepareAsync();

    void start();

    void pause();

    void stop();

    void reset();

    void release();

    void seekTo(int msec);

    boolean isPlaying();

    int getCurrentPosition();

    int getDuration();

    int getVideoWidth();

    int getVideoHeight();

    void setPreparedListener(PreparedListener listener);

    void setCompletionListener(CompletionListener listener);

    void setErrorListener(ErrorListener listener);

    void setBufferingListener(BufferingListener listener);

    void setInfoListener(InfoListener listener);

    void setSeekListener(SeekListener listener);

    void setVideoSizeListener(VideoSizeListener listener);
}
