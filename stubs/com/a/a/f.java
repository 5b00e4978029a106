// Stand-in for danikula AndroidVideoCache's HttpProxyCacheServer under the obfuscated name and member names an older
// player screen of the app uses (com.a.a.f, not served by any registry). It runs the stand-in
// com.danikula.videocache.HttpProxyCacheServer with the default cache directory: a(listener, url) registers a
// cache listener, a(listener) unregisters it, a(errorListener) sets the error listener (f.b_2), a(url) gives the
// proxy URL and a() shuts the proxy down.
package com.a.a;

import android.content.Context;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class f {
    private final HttpProxyCacheServer server;
    private final Map<com.a.a.b_2, CacheListener> registered = new ConcurrentHashMap<>();

    public f(Context context) {
        server = new HttpProxyCacheServer(context, null);
    }

    public void a(final com.a.a.b_2 listener, String url) {
        CacheListener wrapper = new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String u, int percentsAvailable) {
                listener.a(cacheFile, u, percentsAvailable);
            }
        };
        CacheListener old = registered.put(listener, wrapper);
        if (old != null) {
            server.unregisterCacheListener(old);
        }
        server.registerCacheListener(wrapper, url);
    }

    public void a(com.a.a.b_2 listener) {
        CacheListener wrapper = registered.remove(listener);
        if (wrapper != null) {
            server.unregisterCacheListener(wrapper);
        }
    }

    public void a(final b_2 errorListener) {
        server.u(errorListener == null ? null : new HttpProxyCacheServer.c_2() {
            @Override
            public void onError(Throwable error) {
                errorListener.a(error);
            }
        });
    }

    public String a(String url) {
        return server.getProxyUrl(url);
    }

    public void a() {
        server.shutdown();
    }

    public interface b_2 {
        void a(Throwable error);
    }
}
