/*
 * Lazily builds one shared Retrofit client for the user service, with the base URL picked by app
 * flavour and test flag. Its header interceptor adds the common identification headers plus a Sid
 * built from the stored tokens and an Oaid. A rewrite interceptor makes responses cacheable and
 * forces cache use when offline. The first getInstance call fixes the whole configuration.
 */
package com.lorvevia.ergedd.api;

import android.content.Context;

import com.lorvevia.ergedd.data.Tokens;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Network;
import com.lorvevia.ergedd.util.OKHttpInterceptorUtil;
import com.lorvevia.ergedd.util.Utility;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import v1.AppContextHolder;
import v1.BuildFlags;

import app.statistics.AppConfig2;

public class RetrofitUserAdapter {
    /**
     * Connect and read timeout of 30 seconds.
     */
    private static final int TIME_OUT = 1000 * 30;

    private static Retrofit retrofit = null;

    private static final String TAG = "Retrofit_User";
    /**
     * Production bases end in "/user/" and test bases in "/api/". Relative service paths resolve
     * against whichever base is chosen, and Retrofit requires the trailing "/".
     */
    public static String API_USER_BASE_URL = "https://user.appdomain.example/user/";
    public static String ERGE_API_USER_BASE_URL = "https://user.appdomain.example/user/";
    public static final String TEST_API_USER_BASE_URL = "http://user.t.appdomain.example/api/";
    public static final String TEST_ERGE_API_USER_BASE_URL = "http://user.t.appdomain.example/api/";

    /**
     * Unlike the other adapters, this interceptor has no URL exemption, so every user-service
     * request is forced to cache while offline.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            if (!Network.isConnected(AppContextHolder.getContext())) {
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }
            Response originalResponse = chain.proceed(request);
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

    public synchronized static Retrofit getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    private static String getVersion() {
        String version = "7.0.0";
        return version.replace(".debug", "").replace(".release", "");
    }

    /**
     * Synchronized lazy singleton: later calls return the first instance, whatever context they
     * pass.
     */
    public synchronized static Retrofit getInstance(Context context) {
        if (retrofit == null) {
            String baseUrl = "";
            if (AppContextHolder.isLorveviaApp()) {
                if (BuildFlags.isTest) {
                    //测试接口域名
                    baseUrl = TEST_API_USER_BASE_URL;
                } else {
                    //正式接口域名
                    baseUrl = API_USER_BASE_URL;
                }
            }else {
                if (BuildFlags.isTest) {
                    //测试接口域名
                    baseUrl = TEST_ERGE_API_USER_BASE_URL;
                } else {
                    //正式接口域名
                    baseUrl = ERGE_API_USER_BASE_URL;
                }
            }

            // Builds the Sid from tokens read fresh on every request, so a login or token refresh
            // takes effect on the next call.
            Interceptor cachedInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl httpUrl = request.url();
                    String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String deviceKey = DeviceUtils.getDeviceId(AppContextHolder.getContext());
                    String sid = "";
                    if (httpUrl != null) {
                        String url = httpUrl.toString();
                        String access_token = "";
                        String refresh_token = "";
                        Tokens mTokens = User.getTokens();
                        if (mTokens != null) {
                            access_token = mTokens.getAccess_token();
                            sid = mTokens.getToken_type();
                            refresh_token = mTokens.getRefresh_token();
                        }
                        // With token type T, access token A and refresh token R, the refresh
                        // endpoint gets "T R" and every other URL gets "T A".
                        if (url.contains("user/sys/refresh_token")) {
                            sid += " " + refresh_token;
                        } else {
                            sid += " " + access_token;
                        }
                    }
                    // Same headers as the tbs adapter, plus an Oaid taken from DeviceUtils.
                    // User-Agent is removed before it is added, so only the app's agent remains.
                    request = request.newBuilder()
                            .addHeader("Time-Stamp", stamp)
                            .addHeader("Device-Key", deviceKey)
                            .addHeader("Version", getVersion())
                            .addHeader("Authorization", ChannelUtil.getAPIKEY() + ":Android")
                            .addHeader("channel", ChannelUtil.getChannel())
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent",AppConfig2.USER_AGENT)
                            .addHeader("bbx", "1")
                            .addHeader("Oaid", DeviceUtils.getOaid())
                            .addHeader("Sid", sid)
                            .build();
                    // SecurityException and NoSuchElementException become UnknownHostException so
                    // Retrofit treats them as ordinary network failures.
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

            // Application interceptors run in the order added, with logging last.
            // REWRITE_CACHE_CONTROL_INTERCEPTOR runs again as a network interceptor, on responses
            // that come from the server.
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .addInterceptor(ServerSetting.INTERCEPTOR)
                    .addInterceptor(cachedInterceptor)
                    .cache(cache)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .retryOnConnectionFailure(true)
                    .addInterceptor(Utility.getLoggingInterceptor());
            OkHttpClient client = builder.build();
            // Test builds rebuild the client to add OKHttpInterceptorUtil.LOG_INTERCEPTOR after
            // the others. The rebuilt client keeps the same cache and interceptor chain.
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
