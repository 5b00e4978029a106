/*
 * Holds four image URLs of a home item: a middle vertical image, an icon, and the left and right
 * banner images. Any of them that is not set is null.
 */
package com.lorvevia.ergedd.data;

/**
 * Fallback images of a home page item.
 */
public class HomeRecommendValueInfo {
    private String middle_ver;
    private String icon;
    private String banner_left;
    private String banner_right;

    public String getMiddle_ver() {
        return middle_ver;
    }

    public String getIcon() {
        return icon;
    }

    public String getBanner_left() {
        return banner_left;
    }

    public String getBanner_right() {
        return banner_right;
    }
}
