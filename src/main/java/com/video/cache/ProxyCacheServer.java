/*
 * Wraps one HttpProxyCacheServer whose cache folder comes from StorageUtils, or else from the
 * context's cache dir. Players open the address from getProxyUrl. Progress listeners are adapted
 * to the library's CacheListener and kept in a map, so the same adapter can be unregistered later.
 * Errors go to an optional ErrorListener.
 */
package com.video.cache;

import android.content.Context;

import com.danikula.videocache.CacheListener;
import com.danikula.videocache.HttpProxyCacheServer;
import com.lorvevia.ergedd.util.StorageUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Local proxy that plays a video while caching it in the app's video cache (AndroidVideoCache's
 * HttpProxyCacheServer), with progress listeners and an error listener.
 */
public class ProxyCacheServer {

    public interface ErrorListener {
        void onError(Throwable throwable);
    }

    private final HttpProxyCacheServer server;
    /**
     * Maps each client listener to its adapter, because the server knows only the adapter and
     * needs that same object to unregister it.
     */
    private final Map<CacheProgressListener, CacheListener> listeners = new HashMap<>();

    public ProxyCacheServer(Context context) {
        String dir = StorageUtils.getFileDirectory(context, StorageUtils.CACHE_DIRECTORY);
        // When StorageUtils gives null, the cache lives in a folder of that name under
        // getCacheDir.
        if (dir == null) {
            dir = new File(context.getCacheDir(), StorageUtils.CACHE_DIRECTORY).getPath();
        }
        server = new HttpProxyCacheServer(context, dir);
    }

    /** The address to play: the proxy's, or the cached file's once complete. */
    public String getProxyUrl(String url) {
        return server.getProxyUrl(url);
    }

    /**
     * Synchronized with unregisterListener so the map and the server's registrations change
     * together.
     */
    public synchronized void registerListener(final CacheProgressListener listener, String url) {
        CacheListener cacheListener = new CacheListener() {
            @Override
            public void onCacheAvailable(File cacheFile, String u, int percentsAvailable) {
                listener.onProgress(cacheFile, u, percentsAvailable);
            }
        };
        listeners.put(listener, cacheListener);
        // The adapter receives progress only for this url.
        server.registerCacheListener(cacheListener, url);
    }

    public synchronized void unregisterListener(CacheProgressListener listener) {
        // Removing first makes a second call for the same listener do nothing.
        CacheListener cacheListener = listeners.remove(listener);
        if (cacheListener != null) {
            server.unregisterCacheListener(cacheListener);
        }
    }

    public void setErrorListener(final ErrorListener listener) {
        server.u(new HttpProxyCacheServer.c_2() {
            @Override
            public void onError(Throwable error) {
                // The null check runs on each error, so with no listener, errors are dropped.
                if (listener != null) {
                    listener.onError(error);
                }
            }
        });
    }

    public void shutdown() {
        server.shutdown();
    }
}
