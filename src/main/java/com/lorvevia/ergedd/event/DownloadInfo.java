package com.lorvevia.ergedd.event;

/**
 * Progress of an audio download: bytes done of the total; updateFileSize (status) -1 means the
 * download failed and its task is dropped. The url is also the task key (taskId) and resource.
 */
public class DownloadInfo {

    public final String url;
    public final String resource;
    public final String taskId;
    public final int audioId;
    public final int id;
    public final int totalSize;
    public final int total;
    public final int fileSize;
    public final int currentSize;
    public final int downloadedSize;
    public final int progress;
    public final int updateFileSize;
    public final int status;

    public DownloadInfo(String url, int audioId, int totalSize, int currentSize, int updateFileSize) {
        this.url = url;
        this.resource = url;
        this.taskId = url;
        this.audioId = audioId;
        this.id = audioId;
        this.totalSize = totalSize;
        this.total = totalSize;
        this.fileSize = totalSize;
        this.currentSize = currentSize;
        this.downloadedSize = currentSize;
        this.progress = currentSize;
        this.updateFileSize = updateFileSize;
        this.status = updateFileSize;
    }
}
