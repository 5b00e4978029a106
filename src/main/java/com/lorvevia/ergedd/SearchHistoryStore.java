package com.lorvevia.ergedd;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Small stored values of the search and location screens: the video search history (one text,
 * as the search screen joins it) and the last known city and IP area codes.
 */
public class SearchHistoryStore {

    private static final String NAME = "search_history";
    private static SearchHistoryStore instance;

    private final SharedPreferences sp;

    private SearchHistoryStore(Context context) {
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static synchronized SearchHistoryStore getInstance(Context context) {
        if (instance == null) {
            instance = new SearchHistoryStore(context);
        }
        return instance;
    }

    /** The stored history, or null when there is none. */
    public String getVideoSearchHistory() {
        return sp.getString("video_search_history", null);
    }

    public void setVideoSearchHistory(String history) {
        sp.edit().putString("video_search_history", history).apply();
    }

    public void clearHistory() {
        sp.edit().remove("video_search_history").apply();
    }

    /** Forgets everything stored here. */
    public void clear() {
        sp.edit().clear().apply();
    }

    public void saveCityCode(String code) {
        sp.edit().putString("city_code", code).apply();
    }

    public String loadCityCode() {
        return sp.getString("city_code", null);
    }

    public void saveIpCode(String code) {
        sp.edit().putString("ip_code", code).apply();
    }

    public String loadIpCode() {
        return sp.getString("ip_code", null);
    }
}
