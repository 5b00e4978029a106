/*
 * Lazily builds one shared Retrofit client for the service API, picking one of four base URLs by
 * app flavour and test flag. OkHttp interceptors add identification headers, per-request timeouts
 * and offline-cache rewriting. getRetryLogBaseUrl repeats the same URL choice to produce a report
 * endpoint outside Retrofit. The first getInstance call fixes the base URL and client.
 */
package com.lorvevia.ergedd.api;

import android.content.Context;

import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Network;
import com.lorvevia.ergedd.util.OKHttpInterceptorUtil;
import com.lorvevia.ergedd.util.StringUtils;
import com.lorvevia.ergedd.util.Utility;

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

public class RetrofitTestAdapter {
    /**
     * Default connect and read timeout of 30 seconds, which REQUEST_TIMEOUT_INTERCEPTOR can
     * override for a single call.
     */
    private static final int TIME_OUT = 1000 * 30;

    private static Retrofit retrofit = null;

    /**
     * Each base URL ends in "/", as Retrofit requires. AppContextHolder.isLorveviaApp and
     * BuildFlags.isTest pick which one is used.
     */
    public static String LORVEVIA_URL = "http://service.appdomain.example/api/";
    public static String LORVEVIA_TEST_URL = "http://service.t.appdomain.example/api/";
    public static String ERGEDD_URL = "http://service.appdomain.example/api/";
    public static String ERGEDD_TEST_URL = "http://service.t.appdomain.example/api/";

    private static final String TAG = "Retrofit";

    /**
     * Same offline-cache rewriting as the other adapters, except that requests whose URL contains
     * "api/ads/get/" go through untouched. Those requests are never forced to cache and keep the
     * server's own headers.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (request.url().url().toString().contains("api/ads/get/")) {
                Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder()
                        .build();
            }
            if (!Network.isConnected(AppContextHolder.getContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
            // The connection is checked again after the call. When online, the request's
            // Cache-Control is copied onto the response; when offline, stale use is allowed for
            // 2,419,200 seconds (28 days).
            if (Network.isConnected(AppContextHolder.getContext())) {
                String cacheControl = request.cacheControl().toString();
                return originalResponse.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * Name of a header that a caller sets on a request to ask for a custom timeout in
     * milliseconds.
     */
    public static final String REQUEST_TIMEOUT_KEY = "REQUEST_TIMEOUT_KEY";
    private static final Interceptor REQUEST_TIMEOUT_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // A header value of "5000" gives 5-second connect and read timeouts for this call
            // only. A parsed value of zero or less keeps the 30-second client defaults.
            int timeout = StringUtils.str2int(request.header(REQUEST_TIMEOUT_KEY));
            if (timeout > 0) {
                return chain.withConnectTimeout(timeout, TimeUnit.MILLISECONDS)
                        .withReadTimeout(timeout, TimeUnit.MILLISECONDS)
                        .proceed(request);
            }
            return chain.proceed(request);
        }
    };

    public synchronized static Retrofit getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    /**
     * Returns the chosen base plus "normal/client/report/v2?", using the same flavour and
     * test-flag choice as getInstance. The trailing '?' lets callers append query parameters
     * directly.
     */
    public static String getRetryLogBaseUrl() {
        String baseUrl = "";
        if (AppContextHolder.isLorveviaApp()) {
            if (BuildFlags.isTest) {
                baseUrl = LORVEVIA_TEST_URL;
            }else {
                //正式接口域名
                baseUrl =  LORVEVIA_URL;
            }
        } else {
            if (BuildFlags.isTest) {
                    //测试接口域名
                baseUrl = ERGEDD_TEST_URL;
            }else {
                    //正式接口域名
                baseUrl = ERGEDD_URL;
            }
        }
        return baseUrl + "normal/client/report/v2?";
    }


    /**
     * Returns "7.0.0"; the literal contains neither suffix, so the replacements change nothing.
     */
    private static String getVersion() {
        String version = "7.0.0";
        return version.replace(".debug", "").replace(".release", "");
    }

    /**
     * Synchronized lazy singleton: the first call picks the base URL and builds the client, and
     * every later call returns that same instance.
     */
    public synchronized static Retrofit getInstance(Context context) {
        if (retrofit == null) {

            String baseUrl = "";
            if (AppContextHolder.isLorveviaApp()) {
                if (BuildFlags.isTest) {
                    baseUrl = LORVEVIA_TEST_URL;
                }else {
                    //正式接口域名
                    baseUrl =  LORVEVIA_URL;
                }
            } else {
                if (BuildFlags.isTest) {
                    //测试接口域名
                    baseUrl = ERGEDD_TEST_URL;
                }else {
                    //正式接口域名
                    baseUrl = ERGEDD_URL;
                }
            }

            // Adds the time stamp in seconds, device id, version, API key with ":Android",
            // channel, "bbx" and the app User-Agent. Unlike the other two adapters, it sends no
            // Sid header.
            Interceptor cachedInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String deviceKey = DeviceUtils.getDeviceId(AppContextHolder.getContext());
                    request = request.newBuilder()
                            .addHeader("Time-Stamp", stamp)
                            .addHeader("Device-Key", deviceKey)
                            .addHeader("Version", getVersion())
                            .addHeader("Authorization", ChannelUtil.getAPIKEY() + ":Android")
                            .addHeader("channel", ChannelUtil.getChannel())
                            .removeHeader("User-Agent")
                            .addHeader("bbx", "1")
                            .addHeader("User-Agent",AppConfig2.USER_AGENT)
                            .build();
                    // SecurityException and NoSuchElementException are converted to
                    // UnknownHostException so these failures reach Retrofit as IOExceptions.
                    try {
                        return chain.proceed(request);
                    } catch (SecurityException e) {
                        throw new UnknownHostException("Unable to resolve host");
                    } catch (NoSuchElementException e) {
                        throw new UnknownHostException("Unable to resolve host");
                    }
                }
            };
            Cache cache = OkHttpCacheHolder.get();
            // REQUEST_TIMEOUT_INTERCEPTOR is an application interceptor, where
            // chain.withConnectTimeout applies per call. The rewrite interceptor sits both before
            // the cache and after it as a network interceptor.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(ServerSetting.INTERCEPTOR)
                    .addInterceptor(cachedInterceptor)
                    .cache(cache)
                    .addInterceptor(REQUEST_TIMEOUT_INTERCEPTOR)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(Utility.getLoggingInterceptor());
            OkHttpClient client = builder.build();
            //设置可以同一个域名同时请求数
            client.dispatcher().setMaxRequestsPerHost(10);
            // newBuilder shares the same dispatcher, so the limit of 10 concurrent requests per
            // host still holds for the test client that carries the extra log interceptor.
            if (BuildFlags.isTest) {
                client = client.newBuilder()
                        .addInterceptor(OKHttpInterceptorUtil.LOG_INTERCEPTOR)
                        .build();
            }
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }
}
