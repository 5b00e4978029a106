package com.lorvevia.library.player;

/**
 * Request headers the players add to every remote source.
 */
public class PlayerHeaders {
    /**
     * Sent as "Referer" when not empty.
     */
    public static String referer;
}
