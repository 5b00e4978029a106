/*
 * Lazily builds one shared Retrofit client for the "tbs" API. The client sits on an OkHttp client
 * whose interceptors add time, device, version, channel and session headers to each request, and
 * rewrite Cache-Control so that responses can come from the shared disk cache when the device is
 * offline. getInstance creates the client once under the class lock, so the first call fixes the
 * base URL and the interceptor chain. hmac_sha1 and bytesToHexString are a separate signing helper
 * that turns HMAC output bytes into lowercase hex.
 */
package com.lorvevia.ergedd.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.ergedd.data.Tokens;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Network;
import com.lorvevia.ergedd.util.Utility;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import v1.AppContextHolder;
import v1.BuildFlags;
import common.AppSettings;

import app.statistics.AppConfig2;

public class RetrofitTbsAdapter {
    /**
     * Connect and read timeout in milliseconds: 1000 * 30 gives 30 seconds.
     */
    private static final int TIME_OUT = 1000 * 30;
    private static final int UPLOAD_TIME_OUT = 1000 * 30;
    /**
     * Read only when the singleton is first built, so assigning a new value after that has no
     * effect on the existing instance.
     */
    public static String API_BASE_URL = "https://tbs.appdomain.example/";

    /**
     * Lazily created singleton, written and read only inside the synchronized getInstance methods.
     */
    private static Retrofit retrofit = null;

    /**
     * Each byte is masked with 0xFF so negative bytes become 0–255 before conversion, and
     * one-digit results get a leading '0'. For example, the bytes {0x0A, 0xFF} give "0aff", always
     * two characters per byte.
     */
    public final static String bytesToHexString(byte[] bArray) {
        StringBuffer sb = new StringBuffer(bArray.length);
        String sTemp;
        for (int i = 0; i < bArray.length; i++) {
            sTemp = Integer.toHexString(0xFF & bArray[i]);
            if (sTemp.length() < 2)
                sb.append(0);
            sb.append(sTemp);
        }
        return sb.toString();
    }


    private static final String TAG = "Retrofit";
    public static final String BASE_URL = "https://api.appdomain.example/";

    /**
     * Added twice to the chain. As an application interceptor it runs before the cache and can
     * force a cache-only request while offline. As a network interceptor it rewrites the headers
     * of server responses before the cache stores them.
     */
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // Requests for this path skip both the offline forcing and the header rewrite, and go
            // through unchanged.
            if (request.url().url().toString().contains("api/v1/user/my_media")) {
                Response originalResponse = chain.proceed(request);
                return originalResponse.newBuilder().build();
            }
            // With no connectivity the request switches to FORCE_CACHE, so OkHttp answers from the
            // cache instead of trying the network.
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
                // When offline, the response is marked usable while stale for up to 60*60*24*28 =
                // 2,419,200 seconds, which is 28 days.
                return originalResponse.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * Serialises a request body as UTF-8 text by writing it into an okio Buffer, and returns the
     * fixed text "did not work" when writing throws IOException.
     */
    private static String stringifyRequestBody(Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * Convenience overload that passes the application context from AppContextHolder.
     */
    public synchronized static Retrofit getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    private static ArrayList<String> createArray(String str) {
        ArrayList<String> list = new ArrayList<>();
        list.add(str);
        return list;
    }

    private static String baseUrl;

    /**
     * Uses the configured API base URL with "/api/v1/" appended when one is set. Falls back to
     * API_BASE_URL when the setting is empty or reading it throws.
     */
    private static String getBaseUrl(Context context) {
        String baseUrl;
        try {
            baseUrl = AppSettings.getInstance(context).getApiBaseUrl();
            if (TextUtils.isEmpty(baseUrl)) {
                baseUrl = API_BASE_URL;
            } else {
                baseUrl += "/api/v1/";
            }
        } catch (Exception e) {
            e.printStackTrace();
            baseUrl = API_BASE_URL;
        }
        return baseUrl;
    }

    public static final String TEST_API_BASE_URL = "https://tbs.appdomain.example/";//测试

    /**
     * The literal has neither suffix, so this returns "7.0.0" unchanged.
     */
    private static String getVersion() {
        String version = "7.0.0";
        return version.replace(".debug", "").replace(".release", "");
    }

    /**
     * Synchronized so that concurrent first callers cannot build two instances; every later call
     * returns the first instance.
     */
    public synchronized static Retrofit getInstance(Context context) {
        if (retrofit == null) {
            // Test builds get TEST_API_BASE_URL. Retrofit requires a base URL ending in "/", and
            // both constants end that way.
            if (!BuildFlags.isTest){
                baseUrl = API_BASE_URL;
            }else {
                baseUrl = TEST_API_BASE_URL;
            }
            // Despite its name, this interceptor adds identification and auth headers to every
            // request; it does no caching itself.
            Interceptor cachedInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    HttpUrl httpUrl = request.url();
                    // Seconds since the epoch, so 1,700,000,000,123 ms becomes "1700000000".
                    String stamp = String.valueOf(System.currentTimeMillis() / 1000);
                    String deviceKey = DeviceUtils.getDeviceId(AppContextHolder.getContext());
                    String sid = "";
                    if (httpUrl != null) {
                        String url = httpUrl.toString();
                        String access_token = "";
                        String refresh_token = "";
                        // Tokens are read on each request, so a new login or refresh applies to
                        // the next call without rebuilding the client. Sid is the token type, a
                        // space, then the refresh token for the refresh endpoint or the access
                        // token for every other URL.
                        Tokens mTokens = User.getTokens();
                        if (mTokens != null) {
                            access_token = mTokens.getAccess_token();
                            sid = mTokens.getToken_type();
                            refresh_token = mTokens.getRefresh_token();
                        }
                        if (url.contains("user/sys/refresh_token")) {
                            sid += " " + refresh_token;
                        } else {
                            sid += " " + access_token;
                        }
                    }
                    // addHeader appends rather than replaces; User-Agent is removed first so the
                    // app's agent takes the place of any existing one.
                    request = request.newBuilder()
                            .addHeader("Time-Stamp", stamp)
                            .addHeader("Device-Key", deviceKey)
                            .addHeader("Version", getVersion())
                            .addHeader("Authorization", ChannelUtil.getAPIKEY() + ":Android")
                            .addHeader("channel", ChannelUtil.getChannel())
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", AppConfig2.USER_AGENT)
                            .addHeader("bbx", "1")
                            .addHeader("Sid", sid)
                            .build();
                    // SecurityException and NoSuchElementException are rethrown as
                    // UnknownHostException, which is an IOException, so Retrofit reports them
                    // through its normal failure callback.
                    try {
                        return chain.proceed(request);
                    } catch (SecurityException e) {
                        throw new UnknownHostException("Unable to resolve host");
                    } catch (NoSuchElementException e) {
                        throw new UnknownHostException("Unable to resolve host");
                    }
                }
            };
            // The cache instance comes from OkHttpCacheHolder, which the other adapters here also
            // use.
            Cache cache = OkHttpCacheHolder.get();

            // Application interceptors run in the order added: ServerSetting.INTERCEPTOR sees the
            // request before the headers are added, and the logging interceptor sees it last. The
            // network interceptor runs only on traffic that goes past the cache.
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
            retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(client)
                    .build();
        }
        return retrofit;
    }

    /**
     * Signs data with HMAC-SHA1, keyed by the channel's API secret with both encoded as UTF-8, and
     * returns the 20-byte digest as 40 hex characters. Any exception leaves the result as an empty
     * string.
     */
    public static String hmac_sha1(String data) {
        String actual = "";
        try {
            byte[] key = (ChannelUtil.getAPISECRET()).getBytes("UTF-8");
            String algorithm = "HmacSHA1";
            SecretKeySpec secretKeySpec = new SecretKeySpec(key, algorithm);
            Mac mac = Mac.getInstance(algorithm);
            mac.init(secretKeySpec);
            byte[] buf = data.getBytes("UTF-8");
            byte[] signature = mac.doFinal(buf);
            actual = bytesToHexString(signature);
        } catch (Exception e) {
        }
        return actual;
    }
}
