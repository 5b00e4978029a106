/*
 * Lazily builds one Retrofit client for the media API. Its headers match the main adapter, except
 * that User-Agent is replaced with AppConfig2.USER_AGENT and the request body is left as it is.
 * Its cache rewriter also hands online requests to HttpCacheManager along with the static baseUrl.
 * getInstance assigns that field before it builds the client that runs the rewriter.
 */
package com.lorvevia.ergedd.api;

import android.content.Context;

import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Network;
import com.lorvevia.ergedd.util.OKHttpInterceptorUtil;
import com.lorvevia.ergedd.util.Utility;

import app.shield.HttpCacheManager;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import v1.AppContextHolder;
import v1.BuildFlags;

import app.statistics.AppConfig2;

public class RetrofitMediaAdapter {

    private static final String TAG = "Retrofit_Media";
    private static Retrofit retrofit;
    /**
     * Public and non-final; only the value read on the first getInstance call is used.
     */
    public static String API_BASE_URL = "https://media.songapp.example/api/";
    public static final String TEST_API_BASE_URL = "http://media.t.songapp.example/api/";

    /**
     * Shared with REWRITE_CACHE_CONTROL_INTERCEPTOR and assigned once inside getInstance.
     */
    private static String baseUrl;
    private static final int TIME_OUT = 30 * 1000;

    /**
     * Like the other adapters' rewriter, but online requests are first given to HttpCacheManager
     * together with baseUrl.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!Network.isConnected(AppContextHolder.getContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            } else {
                // Reached only when connected; offline requests skip it and go straight to the
                // forced cache.
                HttpCacheManager.getSharedInstance().applyCachePolicy(baseUrl, request);
            }

            Response response = chain.proceed(request);
            if (Network.isConnected(AppContextHolder.getContext())) {
                String cacheControl = request.cacheControl().toString();
                return response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                // 设缓存失效时间  60*60*24*28    4个星期
                return response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=2419200")
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };


    public static synchronized Retrofit getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    private static String getVersion() {
        String version = "7.0.0";
        return version.replace(".debug", "").replace(".release", "");
    }

    /**
     * The first call picks the host from BuildFlags.DEBUG and builds the client; later calls
     * return the cached instance.
     */
    public static synchronized Retrofit getInstance(Context context) {
        if (retrofit == null) {
            if (!BuildFlags.DEBUG) {
                baseUrl = API_BASE_URL;
            } else {
                baseUrl = TEST_API_BASE_URL;
            }

            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The request is not passed through wrapRequest, so its body and existing
                    // headers are kept.
                    final Request original = chain.request();
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String key = DeviceUtils.getDeviceId(AppContextHolder.getContext());
                    // Time-Stamp holds whole seconds, e.g. 12345678 ms becomes 12345; removing
                    // User-Agent before the final addHeader leaves only AppConfig2.USER_AGENT.
                    Request.Builder request = original.newBuilder()
                            .addHeader("Time-Stamp", time)
                            .addHeader("Device-Key", key)
                            .addHeader("Version", getVersion())
                            .addHeader("Authorization", ChannelUtil.getAPIKEY() + ":Android")
                            .addHeader("channel", ChannelUtil.getChannel())
                            .removeHeader("User-Agent")
                            .addHeader("bbx", "1")
                            .addHeader("User-Agent", AppConfig2.USER_AGENT);
                    Request newReq = request.build();

                    // Both exception types become UnknownHostException, an IOException, so
                    // Retrofit reports them as network failures.
                    try {
                        return chain.proceed(newReq);
                    } catch (SecurityException securityException) {
                        throw new UnknownHostException("Unable to resolve host");
                    } catch (NoSuchElementException noSuchElementException) {
                        throw new UnknownHostException("Unable to resolve host");
                    }
                }
            };

            Cache cache = OkHttpCacheHolder.get();
            // Same order as the other adapters: server settings, headers, cache rewrite, logging,
            // with the rewriter also run at the network stage.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(ServerSetting.INTERCEPTOR)
                    .addInterceptor(headerInterceptor)
                    .cache(cache)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(Utility.getLoggingInterceptor())
                    .build();
            //测试版加入日志Interceptor
            if (BuildFlags.DEBUG) {
                // Debug builds append the log interceptor to a copy of the client, after the
                // logging interceptor.
                client = client.newBuilder().addInterceptor(OKHttpInterceptorUtil.LOG_INTERCEPTOR).build();
            }
            Retrofit.Builder builder = new Retrofit.Builder().baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client);
            retrofit = builder.build();
        }
        return retrofit;
    }

}
