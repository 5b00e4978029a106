/*
 * A home page banner as plain serializable data: its id, title, images, link, type, video count
 * and slot, with setters for most fields. The nested album is only read, and image_gif has no
 * setter either.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * A banner of a home page.
 */
public class Banner implements Serializable {
    /**
     * The id is text. Album.setId(String) parses such ids and keeps its old id when the text is
     * not a number.
     */
    private String id;
    private String title;
    private String image_url;
    private String image_gif;
    private String url;
    private int type;
    private String video_count;

    /**
     * Slot of the banner: "left", "right-top" or "right-bottom".
     */
    private String position;
    /**
     * An Album is stored here. Album is Serializable, so Banner can still be serialized whole.
     */
    private Album albums;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage_url() {
        return image_url;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public String getImage_gif() {
        return image_gif;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getVideo_count() {
        return video_count;
    }

    public void setVideo_count(String video_count) {
        this.video_count = video_count;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public Album getAlbums() {
        return albums;
    }
}
