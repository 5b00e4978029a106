/*
 * Read-only holder for one study-page playlist. It has no setters and only the default
 * constructor, so its fields are filled only by reflection, as a JSON parser does.
 */
package com.lorvevia.ergedd.data;

/**
 * One audio playlist of the study page.
 */
public class StudyAudioCategoryItemInfo {
    private int id;
    private String name;
    private String image;
    private String square_image_url;
    private String description;
    /**
     * free and is_vip are ints, not booleans. cost, price and vip_price stay strings, and nothing
     * here parses them as numbers.
     */
    private int free;
    private String cost;
    private String price;
    private String vip_price;
    private int count;
    private int is_vip;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getSquare_image_url() {
        return square_image_url;
    }

    public String getDescription() {
        return description;
    }

    public int getFree() {
        return free;
    }

    public String getCost() {
        return cost;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public int getCount() {
        return count;
    }

    public int getIs_vip() {
        return is_vip;
    }
}
