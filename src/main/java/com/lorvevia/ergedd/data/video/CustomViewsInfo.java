package com.lorvevia.ergedd.data.video;

/**
 * One page of the carousel banner: the image url, and the index of the promotion (-1 for the
 * default placeholder).
 */
public class CustomViewsInfo {
    private String info;
    private int id;

    public CustomViewsInfo(String info, int id) {
        this.info = info;
        this.id = id;
    }

    public String getInfo() {
        return info;
    }

    public int getId() {
        return id;
    }
}
