package sizeutil;

/**
 * File sizes for display.
 */
public class FileSizeUtils {

    /** Bytes as megabytes. */
    public static double toDisplaySize(long bytes) {
        return bytes / (1024.0 * 1024.0);
    }
}
