package com.lorvevia.ergedd.util;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * Plain GET requests outside the app's API adapters.
 */
public class OkHttpManager {

    private static final OkHttpManager INSTANCE = new OkHttpManager();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(15, TimeUnit.SECONDS)
            .build();

    public static OkHttpManager getInstance() {
        return INSTANCE;
    }

    /** GETs the address; the answer or the failure goes to the callback. */
    public void getData(String url, Callback callback) {
        Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new java.io.IOException("bad url: " + url, e));
            return;
        }
        client.newCall(request).enqueue(callback);
    }
}
