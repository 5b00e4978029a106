/*
 * Lazily creates one store over the private "preference_store" file and only reads from it here.
 * Missing keys read as "" or false.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.content.SharedPreferences;

import v1.AppContextHolder;

/**
 * Values the older screens keep in the app's preferences (report id, user id, category
 * parameter, whether audio plays in the background).
 */
public class PreferenceStore {

    public static final String KEY_REPORT_ID = "report_id";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_AUDIO_BACKGROUND = "audio_background";
    public static final String CATEGORY_PARAM_KEY = "category_param";

    private static final String PREFS_NAME = "preference_store";
    private static PreferenceStore sInstance;

    private final SharedPreferences prefs;

    private PreferenceStore(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Synchronized so that two first calls create only one instance. AppContextHolder must already
     * hold a context, because getSharedPreferences is called on it.
     */
    public static synchronized PreferenceStore getInstance() {
        if (sInstance == null) {
            sInstance = new PreferenceStore(AppContextHolder.getContext());
        }
        return sInstance;
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }

    /**
     * The same read as getString, with the same "" default.
     */
    public String getValue(String key) {
        return prefs.getString(key, "");
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }
}
