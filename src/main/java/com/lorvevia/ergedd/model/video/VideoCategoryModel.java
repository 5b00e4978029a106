package com.lorvevia.ergedd.model.video;

/**
 * A video category (old API).
 */
public class VideoCategoryModel {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
