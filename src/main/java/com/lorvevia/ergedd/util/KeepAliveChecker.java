package com.lorvevia.ergedd.util;

import com.lorvevia.ergedd.download.DownloadManager2;

/**
 * Whether the process must stay alive after the last screen closed: audio plays in the
 * background or downloads run.
 */
public class KeepAliveChecker {

    public static boolean shouldKeepAlive() {
        return Utility.isAudioServiceRunning() || DownloadManager2.getInstance().isDownloading();
    }
}
