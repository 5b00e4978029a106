/*
 * Plays one sound source at a time through a single MediaPlayer held by the process-wide instance.
 * start and setAudio choose a URL and hand it to play, which releases any earlier player, prepares
 * the new one asynchronously and starts it once prepared. The stopped flag is false from the
 * moment preparation begins and true after stop or release; every public method is synchronized on
 * the instance.
 */
package com.lorvevia.ergedd.helper;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.text.TextUtils;

import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.data.video.VideoModel;

/**
 * The "sound only" mode of the older player: plays just the sound of a video (or an audio) with
 * a MediaPlayer, without its picture.
 */
public class SoundOnlyManager {

    private static final SoundOnlyManager INSTANCE = new SoundOnlyManager();

    private MediaPlayer player;
    private boolean stopped = true;

    public static SoundOnlyManager getInstance() {
        return INSTANCE;
    }

    /** Plays the sound of the video. */
    public synchronized void start(VideoModel video) {
        // For a video the download URL wins and the resource is used only when it is empty; a null
        // video leads to play(null), which just releases the current player.
        play(video == null ? null : (TextUtils.isEmpty(video.getDownloadUrl()) ? video.getResource() : video.getDownloadUrl()));
    }

    /** Plays the audio; null stops the current sound. */
    public synchronized void setAudio(AudioModel audio) {
        if (audio == null) {
            stop();
        } else {
            play(audio.getResource());
        }
    }

    private void play(String url) {
        // Releasing first means a new request replaces the old sound instead of overlapping it; an
        // empty URL therefore ends in silence.
        release();
        if (TextUtils.isEmpty(url)) {
            return;
        }
        try {
            player = new MediaPlayer();
            player.setAudioAttributes(new AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build());
            player.setDataSource(url);
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            player.prepareAsync();
            stopped = false;
        } catch (Exception e) {
            e.printStackTrace();
            release();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            try {
                // stop keeps the player object, so a later play or release still frees it.
                player.stop();
            } catch (IllegalStateException e) {
                // not started yet
            }
        }
        stopped = true;
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    public synchronized void release() {
        if (player != null) {
            player.release();
            player = null;
        }
        stopped = true;
    }
}
