package com.lorvevia.ergedd.util;

import com.google.gson.Gson;

/**
 * Gson for albums and other objects handed between screens or stored as text.
 */
public class AlbumJsonSerializer {

    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> clazz) {
        if (json == null || json.isEmpty()) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
