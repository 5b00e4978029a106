/*
 * Builds okdownload tasks that save a URL into a directory resolved by StorageUtils. The file is
 * named from the URL unless the caller gives a name.
 */
package com.lorvevia.ergedd.util;

import com.liulishuo.okdownload.DownloadTask;

import java.io.File;

import v1.AppContextHolder;

public class OKDownloadUtil {

    public static DownloadTask createDownloadTask(String url, String dir) {
        String fileName = getFileName(url);
        return createDownloadTask(url, dir, fileName);
    }

    public static String getFileName(String url) {
        return StorageUtils.getDownloadCacheKey(url);
    }

    public static String getParentFile(String dir) {
        return StorageUtils.getFileDirectory(AppContextHolder.getContext(), dir);
    }

    public static DownloadTask createDownloadTask(String url, String dir, String fileName) {
        String parentFile = getParentFile(dir);
        DownloadTask task = null;
        try {
            // Progress callbacks come at most every 20 ms over one connection, and a file that is
            // already fully downloaded is not skipped.
            task = new DownloadTask.Builder(url, new File(parentFile)).setFilename(fileName).setMinIntervalMillisCallbackProcess(20).setConnectionCount(1).setPassIfAlreadyCompleted(false).build();
        } catch (Exception e) {
        }
        // This is null if the builder threw, so callers must check it before enqueuing.
        return task;
    }
}
