package com.lorvevia.ergedd.event;

/**
 * Progress of a video download: bytes done of the total; updateFileSize (state) -1 means the
 * download failed and its task (the url) is dropped. item is the video id.
 */
public class CollectionUpdateEvent {

    public final int videoId;
    public final int item;
    public final String url;
    public final String task;
    public final int totalSize;
    public final int total;
    public final int downloadedSize;
    public final int progress;
    public final int updateFileSize;
    public final int state;

    public CollectionUpdateEvent(int videoId, String url, int totalSize, int downloadedSize, int updateFileSize) {
        this.videoId = videoId;
        this.item = videoId;
        this.url = url;
        this.task = url;
        this.totalSize = totalSize;
        this.total = totalSize;
        this.downloadedSize = downloadedSize;
        this.progress = downloadedSize;
        this.updateFileSize = updateFileSize;
        this.state = updateFileSize;
    }
}
