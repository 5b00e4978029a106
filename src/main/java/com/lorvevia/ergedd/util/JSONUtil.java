package com.lorvevia.ergedd.util;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON through Gson. toObject returns null for empty or malformed text.
 */
public class JSONUtil {

    private static final Gson GSON = new Gson();
    private static final JSONUtil INSTANCE = new JSONUtil();

    public static JSONUtil getInstance() {
        return INSTANCE;
    }

    public static String toJSON(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T toObject(String json, Class<T> clazz) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static <T> T toObject(String json, Type type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return GSON.fromJson(json, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Logs the JSON indented under the tag; text that is not JSON is logged as it is. */
    public void formatJson(String tag, String json) {
        String text = json;
        try {
            text = new GsonBuilder().setPrettyPrinting().create().toJson(JsonParser.parseString(json));
        } catch (Exception e) {
            // not JSON: logged unchanged
        }
        Log.d(tag, text == null ? "null" : text);
    }
}
