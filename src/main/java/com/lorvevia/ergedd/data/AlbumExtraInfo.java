/*
 * Gift details carried with an album: title, name, detail text, image and cost, all as strings. It
 * must be Serializable, since Album, which is Serializable, holds it in its ext field.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * Extra info of an album that comes with a gift.
 */
public class AlbumExtraInfo implements Serializable {
    private String gift_title;
    private String gift_name;
    private String gift_detail;
    private String gift_image;
    private String gift_cost;

    public String getGift_title() {
        return gift_title;
    }

    public String getGift_name() {
        return gift_name;
    }

    public String getGift_detail() {
        return gift_detail;
    }

    public String getGift_image() {
        return gift_image;
    }

    public String getGift_cost() {
        return gift_cost;
    }
}
