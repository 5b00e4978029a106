/*
 * Getter-only holder of the int id, name, image and resource of a recommended video, nested inside
 * RecommendInfoEntity.
 */
package com.lorvevia.ergedd.data.video;

/**
 * The video of a recommendation.
 */
public class RecommendVideoInfo {
    private int id;
    private String name;
    private String image;
    private String resource;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public String getResource() {
        return resource;
    }
}
