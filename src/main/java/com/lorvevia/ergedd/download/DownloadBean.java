package com.lorvevia.ergedd.download;

import com.lorvevia.ergedd.data.video.VideoModel;

/**
 * A video download in progress: the video, its url and state, the sizes in bytes and the speed.
 */
public class DownloadBean {
    private int id;
    private VideoModel videoModel;
    private String url;
    private int totalSize;
    private int downloadedSize;
    private int speed;
    private SourceType sourceType;
    private HttpDownloadTool.Download_State downloadState;

    public void setId(int id) {
        this.id = id;
    }

    public void setVideoModel(VideoModel videoModel) {
        this.videoModel = videoModel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public void setDownloadState(HttpDownloadTool.Download_State downloadState) {
        this.downloadState = downloadState;
    }

    /**
     * What is downloaded.
     */
    public static enum SourceType {

        VIDEO
    }
}
