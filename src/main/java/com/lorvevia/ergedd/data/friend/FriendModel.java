package com.lorvevia.ergedd.data.friend;

import com.lorvevia.ergedd.data.Album;
import java.util.List;

/**
 * A brand (cartoon partner) page, also used for its rows: type 1 the image row, 2 the description
 * row, else an album (album) or a past topic (topics).
 */
public class FriendModel {
    private int album_id;
    private String image;
    private String bg_image;
    private String logo;
    private String description;
    private FriendColorMode color;
    private List<Album> albums;
    public int type;
    public Album album;
    public PastTopicsModule topics;
    public List<PastTopicsModule> topicsList;

    public int getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(int album_id) {
        this.album_id = album_id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getBg_image() {
        return bg_image;
    }

    public void setBg_image(String bg_image) {
        this.bg_image = bg_image;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public FriendColorMode getColor() {
        return color;
    }

    public void setColor(FriendColorMode color) {
        this.color = color;
    }

    public List<Album> getAlbums() {
        return albums;
    }

    /**
     * A past topic of the brand pages.
     */
    public static class PastTopicsModule {
        public String id;
        public String title;
    }
}
