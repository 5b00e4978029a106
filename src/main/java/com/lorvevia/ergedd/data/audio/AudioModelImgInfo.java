/*
 * Holds the hor_image string of an audio; it is Serializable so it can be written along with its
 * owner.
 */
package com.lorvevia.ergedd.data.audio;

import java.io.Serializable;

/**
 * Images of an audio.
 */
public class AudioModelImgInfo implements Serializable {
    private String hor_image;

    public String getHor_image() {
        return hor_image;
    }
}
