/*
 * Lazily builds one Retrofit client for the points API. Its header interceptor keeps the original
 * request and adds time, device, version, key and channel headers. It also replaces User-Agent and
 * adds a Sid header from the stored user tokens, using the refresh token only for the
 * token-refresh endpoint. The rest of the chain matches the other adapters:
 * ServerSetting.INTERCEPTOR first, then headers, the cache-control rewriter as both application
 * and network interceptor, then logging.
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

public class RetrofitIntegralAdapter {

    private static final String TAG = "Retrofit_Integral";
    /**
     * Public and non-final, so it can be changed, but only the value read on the first getInstance
     * call is used.
     */
    public static String API_INTEGRAL_BASE_URL = "https://points.songapp.example/api/";
    public static String ERGE_API_INTEGRAL_BASE_URL = "https://points.songapp.example/api/";

    public static final String TEST_API_INTEGRAL_BASE_URL = "http://points.t.songapp.example/api/";
    public static final String TEST_ERGE_API_INTEGRAL_BASE_URL = "http://points.t.songapp.example/api/";

    private static final int TIME_OUT = 30 * 1000;
    private static Retrofit retrofit;

    /**
     * Forces cached answers when disconnected, copies the request's directives onto online
     * responses, and marks offline responses as reusable while stale.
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
     * The host is chosen once: erge mode selects API_INTEGRAL_BASE_URL, or its test form under
     * DEBUG, and otherwise the ERGE_ pair is used; a later mode change does not affect the cached
     * client.
     */
    public static synchronized Retrofit getInstance(Context context) {
        if (retrofit == null) {
            final String baseUrl;
            if (AppContextHolder.isErgeMode()) {
                if (!BuildFlags.DEBUG) {
                    baseUrl = API_INTEGRAL_BASE_URL;
                } else {
                    baseUrl = TEST_API_INTEGRAL_BASE_URL;
                }
            } else {
                if (!BuildFlags.DEBUG) {
                    baseUrl = ERGE_API_INTEGRAL_BASE_URL;
                } else {
                    baseUrl = TEST_ERGE_API_INTEGRAL_BASE_URL;
                }
            }
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request requests = chain.request();
                    HttpUrl url = requests.url();
                    // Whole seconds since the epoch, e.g. 12345678 ms becomes 12345.
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String key = DeviceUtils.getDeviceId(AppContextHolder.getContext());
                    String accessToken = "";
                    String refreshToken = "";
                    String tokenType = "";
                    String tokenString = "";
                    // If url were null all token strings would stay empty and Sid would be sent as
                    // an empty string.
                    if (url != null) {
                        String urlString = url.toString();
                        Tokens tokens = User.getTokens();
                        // With no stored tokens the parts stay empty, so Sid becomes a single
                        // space.
                        if (null != tokens) {
                            accessToken = tokens.getAccess_token();
                            tokenType = tokens.getToken_type();
                            refreshToken = tokens.getRefresh_token();
                        }
                        //user/sys/refresh_token，这个接口请求需要refresh_token
                        if (urlString.contains("user/sys/refresh_token")) {
                            tokenString = tokenType + " " + refreshToken;
                        } else {
                            tokenString = tokenType + " " + accessToken;
                        }

                    }

                    // Removing then adding leaves exactly one User-Agent, AppConfig2.USER_AGENT;
                    // the other addHeader calls append, so a header already on the request would
                    // be sent twice.
                    Request.Builder request = requests.newBuilder()
                            .addHeader("Time-Stamp", time)
                            .addHeader("Device-Key", key)
                            .addHeader("Version", getVersion())
                            .addHeader("Authorization", ChannelUtil.getAPIKEY() + ":Android")
                            .addHeader("channel", ChannelUtil.getChannel())
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", AppConfig2.USER_AGENT)
                            .addHeader("bbx", "1")
                            .addHeader("Sid", tokenString);
                    Request newReq = request.build();
                    // Both exception types become UnknownHostException, an IOException, so callers
                    // see an ordinary network failure.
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
            // Application interceptors run in the order added, so server settings apply before the
            // headers and the cache rewrite sees the final headers.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(ServerSetting.INTERCEPTOR)
                    .addInterceptor(headerInterceptor)
                    .cache(cache)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)//其实就是socket timeout
                    .retryOnConnectionFailure(true)//设置重新连接 当网络不好的时候失败重连的问题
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
