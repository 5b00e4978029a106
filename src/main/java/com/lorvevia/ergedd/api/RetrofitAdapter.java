/*
 * Builds and keeps one Retrofit instance with a Gson converter and an OkHttp client. The client
 * stamps every request with time, device, version, channel, user agent and session headers, shares
 * the disk cache from OkHttpCacheHolder and rewrites cache headers depending on connectivity.
 * getInstance chooses the base URL, and the cache interceptor later reads that same baseUrl field.
 * hmac_sha1 and bytesToHexString give callers a hex HMAC-SHA1 of a string, keyed by the string
 * ChannelUtil returns.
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
import com.lorvevia.ergedd.util.ValidityAlbumUtil;

import app.shield.HttpCacheManager;
import app.statistics.AppConfig2;

import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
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
import network.NetworkInterceptor;

public class RetrofitAdapter {

    private static final String TAG = "Retrofit";
    private static final int TIME_OUT = 30 * 1000;
    private static final int UPLOAD_TIME_OUT = 30 * 1000;
    public static final String TEST_API_BASE_URL = "https://api.t.app.example/api/v1/";
    /**
     * Not final, but read only when the Retrofit is first built, so changing it afterwards does
     * not affect the shared instance.
     */
    public static String API_BASE_URL = "https://api.app.example/api/v1/";
    public static final String BASE_URL = "https://www.app.example/";

    private static Retrofit retrofit;
    /**
     * Set on the first getInstance call to the live or test base URL; the cache interceptor later
     * passes it to HttpCacheManager.
     */
    private static String baseUrl;
    public static synchronized Retrofit getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    /**
     * Gives two lowercase hex digits per byte, high digit first. Masking with 0xFF turns negative
     * bytes positive, so -1 becomes ff, and 10 becomes a, which is padded to 0a.
     */
    public static final String bytesToHexString(byte[] bArray) {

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

    /**
     * Any failure in key setup or hashing is swallowed and leaves the result empty. Otherwise the
     * HMAC-SHA1 of the UTF-8 bytes of value comes back as 40 hex characters (20 bytes).
     */
    public static String hmac_sha1(String value) {
        String HMAC_SHA1_ALGORITHM = "HmacSHA1";

            String result = "";
            try {
                // get an hmac_sha1 key from the raw key bytes
                byte[] rawHmac = ChannelUtil.getAPISECRET().getBytes(StandardCharsets.UTF_8);

                SecretKeySpec signingKey = new SecretKeySpec(rawHmac, HMAC_SHA1_ALGORITHM);

                // get an hmac_sha1 Mac instance and initialize with the signing key
                Mac mac = Mac.getInstance(HMAC_SHA1_ALGORITHM);
                mac.init(signingKey);

                // compute the hmac on input data
                byte[] rawHmac2 = mac.doFinal(value.getBytes(StandardCharsets.UTF_8));
                //将结果转换为16进制
                result = bytesToHexString(rawHmac2);

            } catch (Exception e) {
            }
        return result;
    }

    /**
     * Strips .debug and .release markers; the literal here comes back as 7.0.0 unchanged and is
     * sent as the Version header.
     */
    public static String getVersion() {
        String version = "7.0.0";

        return version.replace(".debug", "").replace(".release", "");
    }

    public static synchronized Retrofit getInstance(Context context) {
        // Built once under the class lock; later calls return the same instance whatever Context
        // they pass.
        if (retrofit == null) {

            if(!BuildFlags.isTestEnv){
                baseUrl = API_BASE_URL;

            }else{
                baseUrl = TEST_API_BASE_URL;
            }

            Interceptor interceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request chainRequest = chain.request();
                    HttpUrl url = chainRequest.url();
                    // Whole seconds: a clock reading of 12,345 ms sends Time-Stamp 12.
                    long time_stamp = (System.currentTimeMillis() / 1000);
                    String timeStamp = String.valueOf(time_stamp);
                    String deviceId = DeviceUtils.getDeviceId(AppContextHolder.getContext());
                    String access_token = "";
                    String token_type = "";
                    String refresh_token = "";
                    String Sid = "";
                    if (url != null) {
                        String temp = url.toString();
                        Tokens tokens = User.getTokens();
                        if (tokens != null) {
                            access_token = tokens.getAccess_token();
                            token_type = tokens.getToken_type();
                            refresh_token = tokens.getRefresh_token();
                        }
                        // The refresh endpoint is authorized with the refresh token and every
                        // other path with the access token, each prefixed by token_type and a
                        // space. With no stored tokens, Sid is a single space.
                        if (temp.contains("user/sys/refresh_token")) {
                            Sid = token_type + " " + refresh_token;
                        } else {
                            Sid = token_type + " " + access_token;
                        }
                    }

                    Request.Builder builder = chainRequest.newBuilder()
                            .addHeader("Time-Stamp", timeStamp)
                            .addHeader("Device-Key", deviceId).addHeader("Version", getVersion())
                            .addHeader("Authorization", ChannelUtil.getAPIKEY() + ":Android")
                            .addHeader("channel", ChannelUtil.getChannel())
                            .removeHeader("User-Agent")
                            .addHeader("User-Agent", AppConfig2.USER_AGENT)
                            .addHeader("bbx", "1")
                            .addHeader("Sid", Sid);
                    Request newRequest = builder.build();
                    try {
                        Response response = chain.proceed(newRequest);
                        if (response.headers() != null) {
                            // The server's Date header goes to ValidityAlbumUtil on every response
                            // that comes back through here.
                            ValidityAlbumUtil.updateDate(response.headers().getDate("Date"));
                        }
                        return response;
                    } catch (SecurityException e) {
                        UnknownHostException unknownHostException = new UnknownHostException("Unable to resolve host");
                        throw unknownHostException;
                    }catch (NoSuchElementException e) {
                        UnknownHostException unknownHostException = new UnknownHostException("Unable to resolve host");
                        throw unknownHostException;
                    }
                }
            };

            Boolean isTest = BuildFlags.isTestEnv;
            Cache cache = OkHttpCacheHolder.get();
            // Application interceptors run in the order added: ServerSetting's, then header
            // stamping, the cache rewrite, NetworkInterceptor and logging. The cache rewrite is
            // also registered as a network interceptor, so it sees requests again after the cache
            // layer.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(ServerSetting.INTERCEPTOR)
                    .addInterceptor(interceptor)
                    .cache(cache)
                    .addInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .addNetworkInterceptor(REWRITE_CACHE_CONTROL_INTERCEPTOR)
                    .connectTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .readTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .writeTimeout(TIME_OUT, TimeUnit.MILLISECONDS)
                    .addInterceptor(new NetworkInterceptor())
                    //失败后重连
                    .retryOnConnectionFailure(true)
                    .addInterceptor(Utility.getLoggingInterceptor())
                    .build();

            // The test build adds LOG_INTERCEPTOR through newBuilder, which keeps the same cache
            // and connection pool and runs this logger after all the others.
            if (isTest) {
                //网络请求日志 用于调试
                OkHttpClient client100 = client.newBuilder()
                        .addInterceptor(OKHttpInterceptorUtil. LOG_INTERCEPTOR).build();
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client100)
                        .build();
            }else {
                retrofit = new Retrofit.Builder()
                        .baseUrl(baseUrl)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(client)
                        .build();
            }
        }

        return retrofit;
    }

    // Rewrites cache headers; forces the cache when offline
    private static final Interceptor REWRITE_CACHE_CONTROL_INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();

            // Any URL containing api/v1/user/my_media skips the cache policy, and its response
            // goes back as received.
            if(request.url().url().toString().contains("api/v1/user/my_media")){
                Response response = chain.proceed(request);
                return response.newBuilder().build();

            }else if (!Network.isConnected(AppContextHolder.getContext())) {
                // Offline, FORCE_CACHE makes OkHttp answer only from the cache, and it gives a 504
                // response when nothing usable is stored.
                request = request.newBuilder()
                        .cacheControl(CacheControl.FORCE_CACHE)
                        .build();
            }else{
                try {
                    // Exceptions from HttpCacheManager are printed, and the request still
                    // proceeds.
                    HttpCacheManager.getSharedInstance().applyCachePolicy(baseUrl, request);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            Response response = chain.proceed(request);
            if (Network.isConnected(AppContextHolder.getContext())) {
                String cacheControl = request.cacheControl().toString();
                return response.newBuilder()
                        .header("Cache-Control", cacheControl)
                        .removeHeader("Pragma")
                        .build();
            } else {
                return response.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                        .removeHeader("Pragma")
                        .build();
            }
        }
    };

    /**
     * Wraps one value in a new, mutable single-element list.
     */
    private static ArrayList<String> createArray(String value) {
        ArrayList<String> keyIps = new ArrayList<String>();
        keyIps.add(value);
        return keyIps;

    }




    /**
     * Writes the body of a rebuilt copy into an okio Buffer and reads it back as UTF-8 text; an
     * IOException yields the fixed string did not work.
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


}
