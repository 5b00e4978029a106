package com.lorvevia.ergedd.data.video;

import java.io.Serializable;
import java.util.List;

/**
 * Preview images of a video for the seek bar. status 1 means they are there; height is the crop
 * height, distance the seconds between two images, image_duration the minutes one image covers.
 */
public class PreInfo implements Serializable {
    private int status;
    private int height;
    private int distance;
    private int image_duration;
    private List<PreItemInfo> item;

    public int getStatus() {
        return status;
    }

    public int getHeight() {
        return height;
    }

    public int getDistance() {
        return distance;
    }

    public int getImage_duration() {
        return image_duration;
    }

    public List<PreItemInfo> getItem() {
        return item;
    }
}
