/*
 * Holds one lazily created OkHttpClient and sends asynchronous GET and HEAD requests with a fixed
 * User-Agent header. Each result goes to the caller's Callback.
 */
package com.lorvevia.ergedd.util;

import androidx.annotation.NonNull;

import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class OkHttpUtils {
    private volatile static OkHttpUtils INSTANCE;
    private OkHttpClient mOkHttpClient;

    // 构造方法私有
    private OkHttpUtils() {

        // 10 * 10000 ms is 100000 ms, a 100-second connect timeout; the other timeouts keep OkHttp
        // defaults.
        OkHttpClient.Builder builder = new OkHttpClient.Builder().connectTimeout(10 * 10000, TimeUnit.MILLISECONDS);

        mOkHttpClient = builder.build();
    }

    public static OkHttpUtils getInstance() {
        // Double-checked locking; volatile on INSTANCE makes the fully built object visible to
        // other threads.
        if (INSTANCE == null) {
            synchronized (OkHttpUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new OkHttpUtils();
                }
            }
        }
        return INSTANCE;
    }

    public void get(String url, @NonNull Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .get()
                .header("User-Agent", "android okhttp 3.3.1")
                .build();

        // enqueue returns at once, and the callback runs on an OkHttp worker thread, not the
        // caller's thread.
        mOkHttpClient.newCall(request).enqueue(callback);
    }

    public void head(String url, @NonNull Callback callback) {
        Request request = new Request.Builder()
                .url(url)
                .head()
                .header("User-Agent", "android okhttp 3.3.1")
                .build();

        mOkHttpClient.newCall(request).enqueue(callback);
    }
}
