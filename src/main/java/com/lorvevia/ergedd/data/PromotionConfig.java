package com.lorvevia.ergedd.data;

/**
 * A promotion entry of the profile and settings pages, shown for one channel.
 */
public class PromotionConfig {
    private String title;
    private String url;
    private String channel;
    private boolean show;

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getChannel() {
        return channel;
    }

    public boolean isShow() {
        return show;
    }
}
