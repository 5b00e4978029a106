/*
 * Pairs an album with two lists of its videos, downloaded and cached, plus a total size. Both
 * lists start empty and the getters return the live lists, so callers fill them by adding to what
 * the getters give.
 */
package com.lorvevia.ergedd.data;

import com.lorvevia.ergedd.data.video.VideoModel;
import java.util.ArrayList;

/**
 * An album with the videos of it that are downloaded or cached on the device.
 */
public class AlbumExtra {
    private Album mAlbum;
    private ArrayList<VideoModel> mHasDownloadVideos = new ArrayList<>();
    private ArrayList<VideoModel> hasCachedVideos = new ArrayList<>();
    private long totalSize;

    public Album getmAlbum() {
        return mAlbum;
    }

    public void setmAlbum(Album mAlbum) {
        this.mAlbum = mAlbum;
    }

    public ArrayList<VideoModel> getmHasDownloadVideos() {
        return mHasDownloadVideos;
    }

    public ArrayList<VideoModel> getHasCachedVideos() {
        return hasCachedVideos;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }
}
