/*
 * Holds the style of a brand's album page as plain fields read through getters: background and
 * text colours, the intro text lines, banner and brand image URLs with the banner's size, and the
 * brand's albums. It is Serializable, so writing it out also writes each Album in albums.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * Brand style of an album page: header images, colours and the albums of the brand.
 */
public class BrandStyle implements Serializable {

    /**
     * "1" is the style that counts for the album.
     */
    private String type;
    private String bg_color;
    private String[] intro_text;
    private String intro_color;
    private String album_title_color;
    private String album_border_color;
    /**
     * The banner's width and height are kept apart from its URL. Both stay 0 when they are not
     * set, because int fields default to 0.
     */
    private int banner_image_width;
    private int banner_image_height;
    private String banner_image_url;
    private String brand_image_url;
    private String banner_bg_image_url;
    private Album[] albums;

    public String getType() {
        return type;
    }

    public String getBg_color() {
        return bg_color;
    }

    public String[] getIntro_text() {
        return intro_text;
    }

    public String getIntro_color() {
        return intro_color;
    }

    public String getAlbum_title_color() {
        return album_title_color;
    }

    public String getAlbum_border_color() {
        return album_border_color;
    }

    public int getBanner_image_width() {
        return banner_image_width;
    }

    public int getBanner_image_height() {
        return banner_image_height;
    }

    public String getBanner_image_url() {
        return banner_image_url;
    }

    public String getBrand_image_url() {
        return brand_image_url;
    }

    public String getBanner_bg_image_url() {
        return banner_bg_image_url;
    }

    /**
     * Returns the array itself, not a copy, so a caller's changes to it show here.
     */
    public Album[] getAlbums() {
        return albums;
    }
}
