/*
 * Wraps one shared Gson instance: parse and fromJson map text to a single object, parseList maps a
 * JSON array element by element, and toJson serialises. Parse errors are printed and swallowed, so
 * callers get null or a possibly partial list instead of an exception.
 */
package com.lorvevia.ergedd.helper;

import android.app.Application;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's JSON helper (Gson). Text that does not parse gives null (an empty list for parseList).
 */
public class JsonParser {

    private static Gson gson = new Gson();

    /**
     * Replaces the shared Gson with a fresh default one; the application argument is not used.
     */
    public static void init(Application application) {
        gson = new Gson();
    }

    public static <T> T parse(String json, Class<T> type) {
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T fromJson(String json, Class<T> type) {
        return parse(json, type);
    }

    public static <T> List<T> parseList(String json, Class<T> type) {
        List<T> list = new ArrayList<>();
        try {
            // A top level that is not an array throws here and gives an empty list; a failure
            // inside the loop keeps the elements already added.
            JsonArray array = com.google.gson.JsonParser.parseString(json).getAsJsonArray();
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, type));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
