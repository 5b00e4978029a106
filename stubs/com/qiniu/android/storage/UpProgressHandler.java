// Stand-in for the Qiniu Android SDK's UpProgressHandler (not served by any registry): the share of the file sent,
// 0.0 to 1.0, on the main thread.
package com.qiniu.android.storage;

public interface UpProgressHandler {
    void progress(String key, double percent);
}
