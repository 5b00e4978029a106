package com.lorvevia.ergedd.data.video;

/**
 * A request header to load a video with.
 */
public class PlayInfoHeaderInfo {
    private String key;
    private String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
