package com.lorvevia.library.player;

import android.os.Build;

/**
 * Chooses which player engine a video view creates, and the next one after an error.
 */
public abstract class VideoPlayerStrategy {

    public enum Player {
        IJK, EXO, ORIGINAL
    }

    /**
     * The user may choose a player only when another engine than the system one can run here.
     */
    public static boolean isPlayerSelectable() {
        return isExoSupported();
    }

    public static boolean isExoSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    /**
     * @param isError true when the previous player failed, which moves on to the next one
     */
    public Player selectPlayer(boolean isError) {
        return getPlayer(isError);
    }

    public abstract Player selectPlayer();

    public abstract Player nextPlayer();

    public abstract Player getPlayer(boolean isError);

    public abstract boolean isCacheEnabled();

    public abstract boolean isPreloadEnabled();

    public abstract boolean isHardwareDecodeEnabled();
}
