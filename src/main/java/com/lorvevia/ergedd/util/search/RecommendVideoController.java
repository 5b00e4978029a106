/*
 * Holds one process-wide list of recommended VideoModel items behind a lazily created singleton.
 */
package com.lorvevia.ergedd.util.search;

import com.lorvevia.ergedd.data.video.VideoModel;

import java.util.List;

/**
 * 推荐向导结果视频控制器
 */

public class RecommendVideoController {

    private List<VideoModel> videoArray;

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private volatile static RecommendVideoController mInstance;

    private RecommendVideoController() {
    }

    public static RecommendVideoController getInstance() {
        if (mInstance == null) {
            synchronized (RecommendVideoController.class) {
                if (mInstance == null) {
                    mInstance = new RecommendVideoController();
                }
            }
        }
        return mInstance;
    }

    public List<VideoModel> getVideoArray() {
        return videoArray;
    }

    public boolean hasContent() {
        return this.videoArray != null && this.videoArray.size() != 0;
    }

    public void setVideoArray(List<VideoModel> myVideos) {
        // Null or empty input clears the stored list in place, which is the caller's own list
        // because it is kept by reference, then stores null so hasContent is false and
        // getVideoArray returns null.
        if (myVideos == null || myVideos.size() == 0) {
            if (this.videoArray != null) {
                this.videoArray.clear();
            }
            this.videoArray = null;
        } else {
            this.videoArray = myVideos;
        }
    }
}
