/*
 * Adapts the library's PlayerCallbacks engine to the MediaPlayerCallbacks interface the older
 * player view drives, passing each playback call and each listener setter straight through, with
 * the setters mapped onto the engine's setOn...Listener forms. The only state it adds is the
 * released flag. release() sets it once, and after that stop() and reset() skip the engine and
 * isPlaying() answers false without asking it. The engine alone decides which call orders are
 * legal; this class passes calls through unchanged and adds no ordering of its own.
 */
package com.lorvevia.ergedd.ui.phone.player;

import android.content.Context;
import android.net.Uri;
import android.view.Surface;

import com.lorvevia.library.player.PlayerCallbacks;
import com.lorvevia.library.player.SystemVideoPlayer;

import java.io.IOException;
import java.util.Map;

/**
 * Engine of the older player view on the system MediaPlayer: hands every call on to the library's
 * SystemVideoPlayer. Once released the engine is dead: reset() does nothing more and it no longer plays.
 */
public class SystemMediaPlayer implements MediaPlayerCallbacks {
    /**
     * Protected so a subclass can reach the engine it handed to the protected constructor.
     */
    protected final PlayerCallbacks player;
    /**
     * Set once by release() and never cleared, so an instance cannot be brought back after
     * release.
     */
    private boolean released;

    public SystemMediaPlayer() {
        this(new SystemVideoPlayer());
    }

    /**
     * Lets a subclass supply another PlayerCallbacks engine; the public constructor uses a new
     * SystemVideoPlayer.
     */
    protected SystemMediaPlayer(PlayerCallbacks player) {
        this.player = player;
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException {
        player.setDataSource(context, uri, headers);
    }

    @Override
    public void setSurface(Surface surface) {
        player.setSurface(surface);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        player.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void prepareAsync() {
        player.prepareAsync();
    }

    @Override
    public void start() {
        player.start();
    }

    @Override
    public void pause() {
        player.pause();
    }

    @Override
    public void stop() {
        // Skipped after release(), so a stop that arrives late, such as from view teardown, never
        // reaches the released engine.
        if (!released) {
            player.stop();
        }
    }

    @Override
    public void reset() {
        // Same guard as stop(): once released, the engine is not reset back into use.
        if (!released) {
            player.reset();
        }
    }

    @Override
    public void release() {
        // The flag makes release idempotent: a second call returns without calling the engine's
        // release again.
        if (!released) {
            released = true;
            player.release();
        }
    }

    @Override
    public void seekTo(int msec) {
        player.seekTo(msec);
    }

    @Override
    public boolean isPlaying() {
        // Short-circuits to false after release, so the released engine is never queried.
        return !released && player.isPlaying();
    }

    @Override
    public int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    @Override
    public int getDuration() {
        return player.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return player.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return player.getVideoHeight();
    }

    @Override
    public void setPreparedListener(PreparedListener listener) {
        player.setOnPreparedListener(listener);
    }

    @Override
    public void setCompletionListener(CompletionListener listener) {
        player.setOnCompletionListener(listener);
    }

    @Override
    public void setErrorListener(ErrorListener listener) {
        player.setOnErrorListener(listener);
    }

    @Override
    public void setBufferingListener(BufferingListener listener) {
        player.setOnBufferingUpdateListener(listener);
    }

    @Override
    public void setInfoListener(InfoListener listener) {
        player.setOnInfoListener(listener);
    }

    @Override
    public void setSeekListener(SeekListener listener) {
        player.setOnSeekCompleteListener(listener);
    }

    @Override
    public void setVideoSizeListener(VideoSizeListener listener) {
        player.setOnVideoSizeChangedListener(listener);
    }
}
