package com.lorvevia.ergedd.util;

import android.content.Context;

import java.io.File;

import v1.AppContextHolder;

/**
 * The web pages' cache: its folder, and cleaning it.
 */
public class WebViewCacheManager {

    /** The folder of the web cache (created when missing). */
    public static File getCacheFileBaseDir() {
        File dir = new File(AppContextHolder.getContext().getCacheDir(), StorageUtils.WEB_CACHE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /** Deletes the cache folder's files and the WebView's cache databases. */
    public static void clearFileAndDB(Context context, File dir) {
        clearCacheFolder(dir, Long.MAX_VALUE);
        context.deleteDatabase("webview.db");
        context.deleteDatabase("webviewCache.db");
    }

    /** Deletes the files of the folder (and its subfolders) last changed before the time; the number deleted. */
    public static int clearCacheFolder(File dir, long before) {
        int deleted = 0;
        if (dir == null || !dir.isDirectory()) {
            return 0;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return 0;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                deleted += clearCacheFolder(file, before);
            }
            if (file.lastModified() < before && file.delete()) {
                deleted++;
            }
        }
        return deleted;
    }
}
