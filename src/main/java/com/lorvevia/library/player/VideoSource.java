/*
 * Holds what a player opens: either one Uri, or an array of Uris with their durations where uri
 * mirrors the first entry. setUri keeps uri and uris[0] in step, and getUris wraps a lone uri in a
 * one-element array.
 */
package com.lorvevia.library.player;

import android.net.Uri;

/**
 * One source, or several sources played one after the other with their durations in ms.
 */
public class VideoSource {
    private Uri uri;
    private Uri[] uris;
    private long[] durations;

    public VideoSource(Uri uri) {
        this.uri = uri;
    }

    public VideoSource(Uri[] uris, long[] durations) {
        this.uris = uris;
        this.durations = durations;
        // A null or empty array leaves uri null.
        if (uris != null && uris.length > 0) {
            this.uri = uris[0];
        }
    }

    /**
     * A one-entry array still counts as a single source.
     */
    public boolean isMultiSource() {
        return uris != null && uris.length > 1;
    }

    public Uri getUri() {
        return uri;
    }

    public void setUri(Uri uri) {
        this.uri = uri;
        if (uris != null && uris.length > 0) {
            // The field holds the caller's array, so this write changes the array passed to the
            // constructor too.
            uris[0] = uri;
        }
    }

    public Uri[] getUris() {
        return uris != null ? uris : new Uri[]{uri};
    }

    public long[] getDurations() {
        // Null when built from a single Uri.
        return durations;
    }
}
