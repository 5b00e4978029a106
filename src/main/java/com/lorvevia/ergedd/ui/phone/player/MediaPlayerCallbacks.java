package com.lorvevia.ergedd.ui.phone.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.lorvevia.library.player.PlayerCallbacks;

import java.io.IOException;
import java.util.Map;

/**
 * One player engine as the older player view (this package's VideoViewProxy) drives it: data source,
 * surface, transport controls and the listeners that report back to the view (the library engine's own
 * listener types, under the names the older view uses).
 */
public interface MediaPlayerCallbacks {

    interface PreparedListener extends PlayerCallbacks.OnPreparedListener {
    }

    interface CompletionListener extends PlayerCallbacks.OnCompletionListener {
    }

    interface ErrorListener extends PlayerCallbacks.OnErrorListener {
    }

    interface BufferingListener extends PlayerCallbacks.OnBufferingUpdateListener {
    }

    interface InfoListener extends PlayerCallbacks.OnInfoListener {
    }

    interface SeekListener extends PlayerCallbacks.OnSeekCompleteListener {
    }

    interface VideoSizeListener extends PlayerCallbacks.OnVideoSizeChangedListener {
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
