package com.lorvevia.library.player;

/**
 * Receives the player's state entries (keys as in {@link OnVideoPlayerStateCallback}: "player",
 * "video_url", "error_framework_code", ...).
 */
public interface PlayerStateListener {

    void putExtraInfo(String key, String value);

    default void report(String key, String value) {
        putExtraInfo(key, value);
    }

    default void recordState(String key, String value) {
        putExtraInfo(key, value);
    }
}
