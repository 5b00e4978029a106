/*
 * Holds one playlist's id, name, image URL and video count, read-only through getters; nothing
 * here sets the fields, so unset ones read as 0 or null.
 */
package com.lorvevia.ergedd.model.video;

/**
 * A video playlist (old API).
 */
public class VideoPlaylistsModel {
    private int id;
    private String name;
    private String image_url;
    private int video_count;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage_url() {
        return image_url;
    }

    public int getVideo_count() {
        return video_count;
    }
}
