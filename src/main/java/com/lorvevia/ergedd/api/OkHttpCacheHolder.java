/*
 * Lazily creates one OkHttp disk Cache of 20,971,520 bytes (20 × 1024 × 1024) in an okhttpCache
 * folder under the app's cache directory, and every caller of get() shares it.
 */
package com.lorvevia.ergedd.api;

import java.io.File;

import okhttp3.Cache;

import v1.AppContextHolder;

public final class OkHttpCacheHolder {

    // 20M
    private static final long MAX_SIZE = 20 * 1024 * 1024;
    private static final String CACHE_DIR = "okhttpCache";

    private static volatile Cache sCache;

    public static Cache get() {
        // Double-checked locking: volatile makes the finished Cache visible to other threads, and
        // the second check keeps two racing threads from each creating one.
        if (sCache == null) {
            synchronized (OkHttpCacheHolder.class) {
                if (sCache == null) {
                    File dir = new File(AppContextHolder.getContext().getCacheDir(), CACHE_DIR);
                    sCache = new Cache(dir, MAX_SIZE);
                }
            }
        }
        return sCache;
    }
}
