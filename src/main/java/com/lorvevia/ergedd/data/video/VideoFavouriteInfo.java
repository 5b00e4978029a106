package com.lorvevia.ergedd.data.video;

/**
 * A favourite video.
 */
public class VideoFavouriteInfo {
    private VideoModel videoModel;

    public VideoModel getVideoModel() {
        return videoModel;
    }
}
