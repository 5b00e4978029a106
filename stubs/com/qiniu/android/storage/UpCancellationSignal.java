// Stand-in for the Qiniu Android SDK's UpCancellationSignal (not served by any registry): asked between chunks
// whether the upload should stop.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
