package com.lorvevia.ergedd.util;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Logging of the test builds' API traffic: request line and headers, answer code and body (up
 * to 64 KB, peeked so the caller still reads it).
 */
public class OKHttpInterceptorUtil {

    private static final String TAG = "OkHttp";

    public static final Interceptor LOG_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            Log.d(TAG, "--> " + request.method() + " " + request.url() + "\n" + request.headers());
            Response response = chain.proceed(request);
            ResponseBody peek = response.peekBody(64 * 1024);
            Log.d(TAG, "<-- " + response.code() + " " + request.url() + "\n" + peek.string());
            return response;
        }
    };
}
