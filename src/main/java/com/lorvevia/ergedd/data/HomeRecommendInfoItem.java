/*
 * One home page item: its name, album id, image and target url, a jumpType that chooses how a
 * click is handled, a video count kept as a string, and a HomeRecommendValueInfo with further
 * images.
 */
package com.lorvevia.ergedd.data;

/**
 * One item of a home page slot.
 */
public class HomeRecommendInfoItem {
    private String name;
    private String album_id;
    private String imageUrl;
    private String url;
    private int jumpType;
    private String video_count;
    private HomeRecommendValueInfo value;

    public String getName() {
        return name;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getVideo_count() {
        return video_count;
    }

    public HomeRecommendValueInfo getValue() {
        return value;
    }
}
