// Stand-in for Matisse's Item (not served by any registry): one picked media item, as the app's filter reads it
// under the obfuscated member names: d is the size in bytes, e() tells whether it is a video.
package com.zhihu.matisse.internal.entity;

import android.net.Uri;

public class Item {
    public final Uri uri;
    public final String mimeType;
    /** Size in bytes. */
    public final long d;
    public final long duration;

    public Item(Uri uri, String mimeType, long size, long duration) {
        this.uri = uri;
        this.mimeType = mimeType;
        this.d = size;
        this.duration = duration;
    }

    /** Whether the item is a video. */
    public boolean e() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public Uri getContentUri() {
        return uri;
    }
}
