/*
 * Wraps either an audio or a video download so both kinds can sit in one list, with a shared
 * update time and local file path. The type tag records which wrapper field is set. The other one
 * stays null unless a setter changes it.
 */
package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.data.audio.AudioDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;

public class DownLoadContainerInfo {
    public static final int VIDEO_TYPE = 1;
    public static final int AUDIO_TYPE = 2;

    private VideoDownloadInfo mVideoDownloadInfo;
    private AudioDownloadInfo mAudioDownloadInfo;
    private long updateTime;
    private String fileLocalPath;
    private int type;

    /**
     * Copies updateTime and path at construction, so later changes to the wrapped info are not
     * reflected here.
     */
    public DownLoadContainerInfo(AudioDownloadInfo info) {
        this.mAudioDownloadInfo = info;
        this.updateTime = info.getUpdateTime();
        this.fileLocalPath = info.getAudio_local_path();
        type = AUDIO_TYPE;
    }

    public DownLoadContainerInfo(VideoDownloadInfo info) {
        this.mVideoDownloadInfo = info;
        this.updateTime = info.getUpdateTime();
        this.fileLocalPath = info.getVideo_local_path();
        type = VIDEO_TYPE;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public AudioDownloadInfo getmAudioDownloadInfo() {
        return mAudioDownloadInfo;
    }

    public VideoDownloadInfo getmVideoDownloadInfo() {
        return mVideoDownloadInfo;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    /**
     * Changing the type does not swap the wrapped object, so it must match which of the two info
     * fields is set.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setmAudioDownloadInfo(AudioDownloadInfo mAudioDownloadInfo) {
        this.mAudioDownloadInfo = mAudioDownloadInfo;
    }

    public void setmVideoDownloadInfo(VideoDownloadInfo mVideoDownloadInfo) {
        this.mVideoDownloadInfo = mVideoDownloadInfo;
    }
}
