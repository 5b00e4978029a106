package com.lorvevia.ergedd.util;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Size and cleaning of Glide's image caches, and size texts.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil INSTANCE = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return INSTANCE;
    }

    /** Bytes of Glide's disk cache. */
    public long getCacheSize(Context context) {
        return sizeOf(Glide.getPhotoCacheDir(context));
    }

    public void clearImageMemoryCache(Context context) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Glide.get(context).clearMemory();
        }
    }

    /** Clears the memory cache, and the disk cache on a background thread. */
    public void clearImageAllCache(final Context context) {
        clearImageMemoryCache(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /** Bytes as B, KB, MB, GB or TB with two decimals, e.g. 1536 gives "1.50KB". */
    public String getFormatSize(long size) {
        return format(size);
    }

    /** Bytes as a size text with two decimals (see getFormatSize). */
    public static String getHundredFormatSize(long size) {
        return format(size);
    }

    private static String format(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size;
        int unit = -1;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }
}
