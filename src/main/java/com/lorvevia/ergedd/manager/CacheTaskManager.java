/*
 * Reports all caching done exactly when DownloadManager2 reports no download running; it holds no
 * state of its own.
 */
package com.lorvevia.ergedd.manager;

import com.lorvevia.ergedd.download.DownloadManager2;

/**
 * Whether all caching (download) work is done.
 */
public class CacheTaskManager {

    private static final CacheTaskManager INSTANCE = new CacheTaskManager();

    public static CacheTaskManager getInstance() {
        return INSTANCE;
    }

    public boolean isAllFinished() {
        return !DownloadManager2.getInstance().isDownloading();
    }
}
