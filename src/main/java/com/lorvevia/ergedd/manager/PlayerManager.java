package com.lorvevia.ergedd.manager;

import com.lorvevia.ergedd.media.player.AndroidMediaPlayer;
import com.lorvevia.ergedd.media.player.IMediaPlayer;

import v1.AppContextHolder;

/**
 * Holds the one player the home auto-play list and the e-book pages share. While a video player
 * page plays, the shared player is paused, so two sounds never play at once.
 */
public class PlayerManager {

    private static volatile PlayerManager instance;

    private IMediaPlayer player;

    private PlayerManager() {
    }

    public static PlayerManager getInstance() {
        if (instance == null) {
            synchronized (PlayerManager.class) {
                if (instance == null) {
                    instance = new PlayerManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        getPlayer();
    }

    public synchronized IMediaPlayer getPlayer() {
        if (player == null) {
            player = new AndroidMediaPlayer(AppContextHolder.getContext());
        }
        return player;
    }

    public void onVideoPlayerCreate() {
        pauseShared();
    }

    public void onVideoPlayerDestroy() {
        // The shared player stays paused; the page that uses it starts it again.
    }

    public void onPlayerStart() {
        pauseShared();
    }

    public void onPlayerStop() {
        // As onVideoPlayerDestroy: nothing is resumed here.
    }

    private void pauseShared() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
