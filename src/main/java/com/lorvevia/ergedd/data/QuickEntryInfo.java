package com.lorvevia.ergedd.data;

/**
 * A quick entry of the home page: its image and the route it opens.
 */
public class QuickEntryInfo {
    private String image_url;
    private String jumpUrl;

    public String getImage_url() {
        return image_url;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }
}
