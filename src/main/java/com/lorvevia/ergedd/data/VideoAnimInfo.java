package com.lorvevia.ergedd.data;

/**
 * Step of the video interaction animation, in seconds.
 */
public class VideoAnimInfo {
    private int speedSecond;

    public int getSpeedSecond() {
        return speedSecond;
    }
}
