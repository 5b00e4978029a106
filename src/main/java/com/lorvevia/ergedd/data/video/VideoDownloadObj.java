package com.lorvevia.ergedd.data.video;

/**
 * The video a download view is for.
 */
public class VideoDownloadObj {
    public int videoId;
}
