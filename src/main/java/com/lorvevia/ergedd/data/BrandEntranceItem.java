package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * Entrance of a brand (cartoon partner) album. Items sort by weight, highest first.
 */
public class BrandEntranceItem implements Serializable, Comparable<BrandEntranceItem> {
    private String album_id;
    private String title;
    private String url;
    private String image_url;
    private String squ_image;
    private int weight;

    /**
     * "1" marks the main brand.
     */
    public String is_main;

    @Override
    public int compareTo(BrandEntranceItem another) {
        return another.weight - this.weight;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getSqu_image() {
        return squ_image;
    }
}
