package com.lorvevia.ergedd.ui.phone.tiok;

/**
 * One entry of the short-video feed, as DataCreate's JSON gives it: the video address, its cover
 * image and its title. Gson fills the fields by these names.
 */
public class VideoBean {
    private String videoRes;
    private String coverRes;
    private String content;

    public String getVideoRes() {
        return videoRes;
    }

    public String getCoverRes() {
        return coverRes;
    }

    public String getContent() {
        return content;
    }

    /**
     * The author of an entry.
     */
    public static class UserBean {
    }
}
