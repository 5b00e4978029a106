package com.lorvevia.ergedd.ui.phone.player;

import com.lorvevia.library.player.VideoPlayerStrategy;

import app.audio.DefaultPlayerStrategy;

/**
 * Player choice of the older player view, made as the newer one makes it: a DefaultPlayerStrategy (a
 * forced engine, else ijk, exo, original, stepping down the list after an error).
 */
public class PlayerFactory {
    private static final VideoPlayerStrategy strategy = new DefaultPlayerStrategy();

    /**
     * Whether only the system player can run here (no other engine to choose).
     */
    public static boolean isSystemOnly() {
        return !VideoPlayerStrategy.isPlayerSelectable();
    }

    /**
     * @param errorRecovering true when the previous player failed, which moves on to the next one
     */
    public static VideoPlayerStrategy.Player select(boolean errorRecovering) {
        return strategy.selectPlayer(errorRecovering);
    }
}
