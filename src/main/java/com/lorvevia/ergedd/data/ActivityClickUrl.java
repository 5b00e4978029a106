package com.lorvevia.ergedd.data;

/**
 * Click target of an activity, given as JSON.
 */
public class ActivityClickUrl {
    private String url;

    public String getUrl() {
        return url;
    }
}
