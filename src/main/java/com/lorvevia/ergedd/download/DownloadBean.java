/*
 * Carries one entry of the download list: which video it is, its address, whether it is video or
 * audio, its state and its byte counts. It only stores values; nothing here checks them or keeps
 * them consistent with each other, so callers must update the state and sizes together.
 */
package com.lorvevia.ergedd.download;

import com.lorvevia.ergedd.data.video.VideoModel;

/**
 * A video waiting in or going through the download list: its id, model, address, kind and state.
 */
public class DownloadBean {

    /**
     * Tells a video download from an audio one, since both go through the same list.
     */
    public enum SourceType {
        VIDEO, AUDIO
    }

    private int id;
    private VideoModel videoModel;
    private String url;
    private SourceType sourceType;
    /**
     * One of Ready, Downloading, Done or Error from HttpDownloadTool.
     */
    private HttpDownloadTool.Download_State downloadState;
    /**
     * Held as int, like the sizes DownloadTask reports, so a value past Integer.MAX_VALUE cannot
     * be stored.
     */
    private int totalSize;
    private int downloadedSize;
    /** Bytes per second. */
    private int speed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public VideoModel getVideoModel() {
        return videoModel;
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

    public SourceType getSourceType() {
        return sourceType;
    }

    public void setSourceType(SourceType sourceType) {
        this.sourceType = sourceType;
    }

    public HttpDownloadTool.Download_State getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(HttpDownloadTool.Download_State downloadState) {
        this.downloadState = downloadState;
    }

    public int getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }

    public int getDownloadedSize() {
        return downloadedSize;
    }

    public void setDownloadedSize(int downloadedSize) {
        this.downloadedSize = downloadedSize;
    }

    public int getSpeed() {
        return speed;
    }

    public void setSpeed(int speed) {
        this.speed = speed;
    }
}
