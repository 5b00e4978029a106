/*
 * Builds and lazily caches one Retrofit client for the main API, with Gson conversion and an
 * OkHttp client whose interceptors reshape every call. Each request passes
 * ServerSetting.INTERCEPTOR first. A header interceptor then rebuilds it through wrapRequest and
 * stamps time, device, version, key and channel headers. Last comes the cache-control rewriter,
 * which is also registered as a network interceptor. The static retrofit and baseUrl fields are
 * set together, once, inside the synchronized getInstance(Context), while the HMAC and hex helpers
 * are public and stand apart from the client.
 */
package com.lorvevia.ergedd.api;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.Network;
import com.lorvevia.ergedd.util.OKHttpInterceptorUtil;
import com.lorvevia.ergedd.util.Utility;

import java.io.IOException;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import v1.AppContextHolder;
import v1.BuildFlags;
import common.AppSettings;

@SuppressWarnings("unused")
public class RetrofitAdapterForOldAPI {
    private static final String TAG = "Retrofit";
    private static Retrofit retrofit;
    private static String baseUrl;
    /**
     * Release host; getInstance picks this or TEST_API_BASE_URL from BuildFlags.DEBUG alone,
     * without consulting getBaseUrl.
     */
    public static final String API_BASE_URL = "https://api.songapp.example/";
    public static final String TEST_API_BASE_URL = "https://api.t.songapp.example/";

    /**
     * Milliseconds: 30 * 1000 = 30000, applied as both the connect and the read timeout.
     */
    private static final int TIME_OUT = 30 * 1000;
    private static final int UPLOAD_TIME_OUT = 30 * 1000;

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


    /**
     * Overload using the context from AppContextHolder; both overloads are static synchronized, so
     * they share the class lock and cannot build two clients at once.
     */
    public static synchronized Retrofit getInstance() {
        return getInstance(AppContextHolder.getContext());
    }

    /**
     * The replace calls strip build-type suffixes; with the literal here the result stays 7.0.0,
     * which is sent in the Version header.
     */
    private static String getVersion() {
        String version = "7.0.0";
        return version.replace(".debug", "").replace(".release", "");
    }

    // Falls back to the default API host when no host is configured.
    private static String getBaseUrl(Context context) {
        String defaultUrl = API_BASE_URL;
        // Besides the empty case, any exception from the settings lookup is printed and also
        // yields API_BASE_URL.
        try {
            String configuredUrl = AppSettings.getInstance(context).getApiBaseUrl();
            return !TextUtils.isEmpty(configuredUrl) ? configuredUrl : defaultUrl;
        } catch (Exception e) {
            e.printStackTrace();
            return API_BASE_URL;
        }
    }

    /**
     * Lower-case hex, two digits per byte: masking with 0xFF turns a negative byte such as -1 into
     * 255, giving ff, and a single digit such as a for 10 gets a leading 0 to become 0a. The
     * buffer starts at the byte count and grows to twice that.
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
     * HMAC-SHA1 over the UTF-8 bytes of srcStr, keyed with the UTF-8 bytes of
     * ChannelUtil.getAPISECRET(). The 20-byte digest is returned as 40 hex characters. If the key
     * lookup, init or hashing throws, the empty string set at the start is returned.
     */
    public static String hmac_sha1(String srcStr) {
        String result = "";
        try {
            final byte[] keyBytes = ChannelUtil.getAPISECRET().getBytes(StandardCharsets.UTF_8);
            SecretKeySpec key = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(key);
            mac.update(srcStr.getBytes(StandardCharsets.UTF_8));
            result = bytesToHexString(mac.doFinal());
        } catch (Exception e) {
        }
        return result;
    }

    private static ArrayList<String> createArray(String element) {
        ArrayList<String> set = new ArrayList<>();
        set.add(element);
        return set;
    }

    /**
     * Reads the body by writing a rebuilt copy into an okio Buffer and decoding it as UTF-8; an
     * IOException while writing returns the fixed marker text instead of propagating.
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
     * Rebuilds the request from scratch, keeping only its URL and method and setting a fixed
     * User-Agent, so any headers on the incoming request are not carried over. Form fields are
     * re-added and then os, code, uuid and channel are appended. For example, a=1 becomes
     * a=1&os=3&code=70000&uuid=...&channel=.... Any other body on a non-GET/HEAD request is
     * replaced by a form holding just those four fields.
     */
    public static Request wrapRequest(Request request) {
        Request.Builder builder = new Request.Builder();
        builder.header("User-Agent", "android okhttp 3.3.1").url(request.url());
        RequestBody body = request.body();
        if (body instanceof FormBody) {
            FormBody form = (FormBody) body;
            FormBody.Builder b = new FormBody.Builder();
            for (int i = 0, size = form.size(); i < size; i++) {
                // FormBody stores names and values encoded and the builder's add encodes again, so
                // each pair is decoded first to avoid double encoding.
                b.add(URLDecoder.decode(form.encodedName(i)), URLDecoder.decode(form.encodedValue(i)));
            }
            b.add("os", "3");
            b.add("code", String.valueOf(70000));
            b.add("uuid", Utility.getUUID());
            b.add("channel", ChannelUtil.getChannel());
            body = b.build();
            builder.method(request.method(), body);
        } else if (!"GET".equals(request.method()) && !"HEAD".equals(request.method())) {
            final FormBody.Builder b = new FormBody.Builder();
            b.add("os", "3");
            b.add("code", String.valueOf(70000));
            b.add("uuid", Utility.getUUID());
            b.add("channel", ChannelUtil.getChannel());
            body = b.build();
            builder.method(request.method(), body);
        } else {
            // GET and HEAD get a null body, since OkHttp's method() rejects a body for GET.
            builder.method(request.method(), null);
        }
        return builder.build();
    }

    /**
     * Lazy singleton: the first caller builds the client and every later call returns it, so the
     * DEBUG host choice and the interceptor chain are fixed for the rest of the process.
     */
    public static synchronized Retrofit getInstance(final Context context) {
        if (retrofit == null) {
            if (!BuildFlags.DEBUG) {
                baseUrl = API_BASE_URL;
            } else {
                baseUrl = TEST_API_BASE_URL;
            }

            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // wrapRequest runs first so the headers added below land on the rebuilt
                    // request instead of being dropped by it.
                    final Request original = RetrofitAdapterForOldAPI.wrapRequest(chain.request());
                    // Whole seconds since the epoch, e.g. 12345678 ms becomes 12345.
                    String time = String.valueOf(System.currentTimeMillis() / 1000);
                    String key = DeviceUtils.getDeviceId(AppContextHolder.getContext());
                    Request.Builder request = original.newBuilder()
                            .addHeader("Time-Stamp", time)
                            .addHeader("Device-Key", key)
                            .addHeader("Version", getVersion())
                            .addHeader("Authorization", ChannelUtil.getAPIKEY() + ":Android")
                            .addHeader("bbx", "1")
                            .addHeader("channel", ChannelUtil.getChannel());
                    Request newReq = request.build();

                    // Both exception types are rethrown as UnknownHostException, an IOException,
                    // so Retrofit reports them through its normal network-failure path rather than
                    // as unchecked exceptions.
                    try {
                        return chain.proceed(newReq);
                    } catch (SecurityException securityException) {
                        throw new UnknownHostException("Unable to resolve host");
                    } catch (NoSuchElementException noSuchElementException) {
                        throw new UnknownHostException("Unable to resolve host");
                    }
                }
            };

            // Cache from OkHttpCacheHolder; the FORCE_CACHE and max-stale rewrites below only help
            // offline if it holds earlier responses.
            Cache cache = OkHttpCacheHolder.get();
            // Application interceptors run in the order added: ServerSetting.INTERCEPTOR, headers,
            // cache rewrite, then logging; the network registration runs after the cache stage.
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
                // newBuilder copies the finished client, so the debug log interceptor is appended
                // after the logging interceptor and the first client object is replaced.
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
