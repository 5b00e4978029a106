package com.lorvevia.ergedd.api;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The setting that points the app at another server: when the system property "ergedd.server" holds a base
 * address (e.g. "http://127.0.0.1:40123", set by the stand-in server's LocalServer.start()), every request of
 * the adapters' clients goes to that scheme, host and port, keeping its path and query. The hosts the code
 * names stay as they are; without the property nothing changes.
 */
public final class ServerSetting {

    public static final String PROPERTY = "ergedd.server";

    /** Added first to each adapter's OkHttpClient.Builder. */
    public static final Interceptor INTERCEPTOR = new Interceptor() {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = rewrite(request.url());
            return chain.proceed(url == request.url() ? request : request.newBuilder().url(url).build());
        }
    };

    private ServerSetting() {
    }

    /** The server the property names, or null when it is not set. */
    public static HttpUrl server() {
        String value = System.getProperty(PROPERTY);
        return value == null || value.isEmpty() ? null : HttpUrl.parse(value);
    }

    /** The address moved to the set server, or the same one when none is set. */
    public static HttpUrl rewrite(HttpUrl url) {
        HttpUrl server = server();
        if (server == null || url == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /** The same for a URL text (for the clients that are not OkHttp). */
    public static String rewrite(String url) {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        return parsed == null || server() == null ? url : rewrite(parsed).toString();
    }
}
