package com.lorvevia.ergedd.ui.phone.player;

import android.content.Context;

import com.lorvevia.library.player.ExoVideoPlayer;

/**
 * Engine of the older player view that the player choice names "exo": hands every call on to the
 * library's ExoVideoPlayer.
 */
public class ExoMediaPlayer extends SystemMediaPlayer {

    public ExoMediaPlayer(Context context) {
        super(new ExoVideoPlayer(context));
    }
}
