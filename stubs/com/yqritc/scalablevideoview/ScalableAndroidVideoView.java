// Stand-in for ScalableVideoView's MediaPlayer-backed video view (not served by any registry), under the name and
// member names an older player screen of the app uses: a TextureView playing a path or URL with Android's
// MediaPlayer, fitted FIT_CENTER. a() = isPlaying, b() = start, c() = pause, a(ms) = seekTo, g() = stop and release;
// errors go to an a_2 listener, whose a(mp, what, extra, stack) is called with the stack of a failing call.
package com.yqritc.scalablevideoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

public class ScalableAndroidVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final String TAG = "ScalableVideoView";

    private MediaPlayer mediaPlayer;
    private Surface surface;
    private String path;
    /**
     * The fit is always FIT_CENTER: nothing sets this field and the constructor reads no scale
     * type from attrs, while ScalableVideoView lets setScalableType or its scalableType XML
     * attribute change it.
     */
    private ScalableType scalableType = ScalableType.FIT_CENTER;
    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;
    private MediaPlayer.OnBufferingUpdateListener onBufferingUpdateListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private a_2 onErrorListener;

    public ScalableAndroidVideoView(Context context) {
        this(context, null);
    }

    public ScalableAndroidVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnBufferingUpdateListener(MediaPlayer.OnBufferingUpdateListener listener) {
        onBufferingUpdateListener = listener;
    }

    public void setmOnInfoListener(MediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setOnErrorListener(a_2 listener) {
        onErrorListener = listener;
    }

    /** Prepares the path or URL; the prepared listener hears when it can start. */
    public void setVideoPath(String path) {
        this.path = path;
        release();
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(mp -> {
            fit(mp.getVideoWidth(), mp.getVideoHeight());
            if (onPreparedListener != null) {
                onPreparedListener.onPrepared(mp);
            }
        });
        mediaPlayer.setOnCompletionListener(mp -> {
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        });
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> {
            if (onBufferingUpdateListener != null) {
                onBufferingUpdateListener.onBufferingUpdate(mp, percent);
            }
        });
        mediaPlayer.setOnInfoListener((mp, what, extra) ->
                onInfoListener != null && onInfoListener.onInfo(mp, what, extra));
        mediaPlayer.setOnErrorListener((mp, what, extra) ->
                onErrorListener != null && onErrorListener.onError(mp, what, extra));
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> fit(width, height));
        try {
            mediaPlayer.setDataSource(path);
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            Log.w(TAG, "cannot open " + path, e);
            if (onErrorListener != null) {
                onErrorListener.a(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, Log.getStackTraceString(e));
            }
        }
    }

    /** Whether the video plays. */
    public boolean a() {
        try {
            return mediaPlayer != null && mediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    /** Starts (or resumes) playback. */
    public void b() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.start();
        } catch (IllegalStateException e) {
            reportError(e);
        }
    }

    /** Pauses playback. */
    public void c() {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.pause();
        } catch (IllegalStateException e) {
            reportError(e);
        }
    }

    /** Seeks to the position in milliseconds. */
    public void a(int msec) {
        if (mediaPlayer == null) {
            return;
        }
        try {
            mediaPlayer.seekTo(msec);
        } catch (IllegalStateException e) {
            reportError(e);
        }
    }

    /** Stops playback and releases the player. */
    public void g() {
        release();
    }

    public int getDuration() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getDuration();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    public int getCurrentPosition() {
        try {
            return mediaPlayer == null ? 0 : mediaPlayer.getCurrentPosition();
        } catch (IllegalStateException e) {
            return 0;
        }
    }

    private void release() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void reportError(Exception e) {
        if (onErrorListener != null) {
            onErrorListener.a(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0, Log.getStackTraceString(e));
        }
    }

    private void fit(int videoWidth, int videoHeight) {
        Matrix matrix = new ScaleManager(new Size(getWidth(), getHeight()), new Size(videoWidth, videoHeight))
                .getScaleMatrix(scalableType);
        if (matrix != null) {
            setTransform(matrix);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
        if (mediaPlayer != null) {
            fit(mediaPlayer.getVideoWidth(), mediaPlayer.getVideoHeight());
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        if (surface != null) {
            surface.release();
            surface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        release();
    }

    /** The error listener: a(...) carries the stack of the failing call. */
    public interface a_2 extends MediaPlayer.OnErrorListener {
        boolean a(MediaPlayer mp, int what, int extra, String errorStack);
    }
}
