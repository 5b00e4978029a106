package com.lorvevia.ergedd.util;

import android.content.Context;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Keeps the video play cache usable: the directory must be writable, and when free space runs
 * low the oldest cached files are deleted.
 */
public class CacheCleaner {

    /** Free space the cache leaves on the storage. */
    private static final long MIN_FREE = StorageUtils.LOW_SD_AVAILABLE_SIZE_ALERT_LIMIT;

    /** The directory exists (or can be made) and can be written. */
    public static boolean isCacheDirValid(File dir, Context context) {
        if (dir == null) {
            return false;
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        return dir.isDirectory() && dir.canWrite();
    }

    /**
     * Deletes the oldest files of the cache until the storage has enough free space; false when
     * the directory cannot be used or not enough space can be freed.
     */
    public static boolean clean(File dir, Context context) {
        if (!isCacheDirValid(dir, context)) {
            return false;
        }
        if (dir.getUsableSpace() >= MIN_FREE) {
            return true;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return false;
        }
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File file : files) {
            if (dir.getUsableSpace() >= MIN_FREE) {
                return true;
            }
            if (file.isFile()) {
                file.delete();
            }
        }
        return dir.getUsableSpace() >= MIN_FREE;
    }
}
