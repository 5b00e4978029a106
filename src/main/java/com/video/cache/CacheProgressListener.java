package com.video.cache;

import java.io.File;

/**
 * Progress of caching a video through ProxyCacheServer.
 */
public interface CacheProgressListener {
    void onProgress(File cacheFile, String url, int percentsAvailable);
}
