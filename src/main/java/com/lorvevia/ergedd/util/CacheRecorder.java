/*
 * Adds a video id, as text, to a string set in the private "cache_recorder" preferences; a
 * repeated id is absorbed by the set.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import v1.AppContextHolder;

/**
 * Remembers the videos whose play cache was kept as an offline copy.
 */
public class CacheRecorder {

    private static final String PREFS = "cache_recorder";
    private static final String KEY = "video_ids";

    public static synchronized void record(int videoId) {
        SharedPreferences sp = AppContextHolder.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The stored set must not be changed in place, so it is copied before the id is added.
        Set<String> ids = new HashSet<>(sp.getStringSet(KEY, new HashSet<String>()));
        ids.add(String.valueOf(videoId));
        sp.edit().putStringSet(KEY, ids).apply();
    }
}
