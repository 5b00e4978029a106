package com.lorvevia.ergedd.data.video;

/**
 * A tea break of the player: every gap minutes, the video at url plays; is_lock 1 locks the player.
 */
public class TeaTimerInfo {
    private int gap;
    private int is_lock;
    private String url;

    public int getGap() {
        return gap;
    }

    public int getIs_lock() {
        return is_lock;
    }

    public String getUrl() {
        return url;
    }
}
