/*
 * One home page poster with an id, name, vertical image, video count, url, jumpType, an Album and
 * a VideoModel item. Name, image, count, url, jumpType and album have setters, so a poster can be
 * filled in locally. id and item have only getters.
 */
package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.data.video.VideoModel;
import java.io.Serializable;

/**
 * A poster of the home page: its album, or the url it jumps to (jumpType 1 the album page or
 * route, 2 plays, 3 the custom router).
 */
public class Poster implements Serializable {
    private int id;
    private String name;
    private String image_ver;
    private String video_count;
    private String url;
    private int jumpType;
    private Album album;
    private VideoModel item;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage_ver() {
        return image_ver;
    }

    public void setImage_ver(String image_ver) {
        this.image_ver = image_ver;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getJumpType() {
        return jumpType;
    }

    /**
     * jumpType picks the click action as the class comment lists. 0, the int default, matches none
     * of those values.
     */
    public void setJumpType(int jumpType) {
        this.jumpType = jumpType;
    }

    public Album getAlbum() {
        return album;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    /**
     * item has no setter in this class.
     */
    public VideoModel getItem() {
        return item;
    }
}
