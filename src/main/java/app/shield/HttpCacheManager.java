/*
 * Forces fresh network loads for chosen list endpoints once they are flagged. applyCachePolicy
 * checks a request URL against fixed path prefixes under baseUrl. A flagged URL has its entry
 * removed from OkHttp's disk cache and is rebuilt with FORCE_NETWORK; an unflagged one is recorded
 * as false. resetFlags turns every recorded URL to true, and a URL stays flagged until clearFlag
 * or clearIfFlagged sets it back.
 */
package app.shield;

import com.lorvevia.ergedd.api.OkHttpCacheHolder;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Request;
import okhttp3.internal.cache.DiskLruCache;

public class HttpCacheManager {
    /**
     * Static, and replaced by each constructor call, so a manager rebuilt after the weak instance
     * is collected starts with no flags. Keys are full URLs.
     */
    public static Map<String, Boolean> urlFlags;
    public static WeakReference<HttpCacheManager> instance;

    public HttpCacheManager() {
        urlFlags = new HashMap<>();
    }

    public static HttpCacheManager getInstance() {
        return createInstance();
    }

    public static HttpCacheManager createInstance() {
        if (instance == null || instance.get() == null) {
            instance = new WeakReference<HttpCacheManager>(new HttpCacheManager());
        }
        return instance.get();
    }

    // 通过反射取出 Cache 内部的 DiskLruCache，删除该请求对应的缓存条目
    public final void evictCachedResponse(Request request) {
        try {
            Cache cache = OkHttpCacheHolder.get();
            Field cacheFiled = Cache.class.getDeclaredField("cache");
            cacheFiled.setAccessible(true);
            DiskLruCache diskLruCache = (DiskLruCache) cacheFiled.get(cache);
            // Cache.key gives the entry key OkHttp uses for this URL, so removing it drops the
            // stored response.
            String str = Cache.key(request.url());
            diskLruCache.remove(str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True only for a URL stored as true; URLs never recorded count as unflagged.
     */
    public final boolean isFlagged(String url) {
        if (urlFlags.containsKey(url)) {
            return urlFlags.get(url) == true;
        }
        return false;
    }

    public final void clearFlag(String url) {
        // Records false rather than removing the key, so resetFlags can flag this URL later.
        urlFlags.put(url, false);
    }

    /**
     * Flags only URLs already recorded. Put on an existing key does not change the key set, so
     * updating while iterating does not throw.
     */
    public void resetFlags() {
        try {
            if (urlFlags != null && urlFlags.size() > 0) {
                Set<String> dataKeys = urlFlags.keySet();
                for (String key : dataKeys) {
                    urlFlags.put(key, true);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A flagged URL is set to false; an unrecorded URL stays absent rather than being added.
     */
    public void clearIfFlagged(String url) {
        try {
            if (isFlagged(url)) {
                clearFlag(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 被标记的接口地址清除缓存并强制走网络，否则记为未标记
    public Request applyCachePolicy(String baseUrl, Request request) {
        // The full URL, query included, is the flag key, so index/albums?page=1 and
        // index/albums?page=2 are tracked separately.
        String url = request.url().url().toString();
        // Only these prefixes are governed; any other request is returned unchanged.
        if ((url.startsWith(baseUrl + "index/albums?") || url.startsWith(baseUrl + "home_items?") ||
                url.startsWith(baseUrl + "albums/home_recommended") ||
                url.startsWith(baseUrl + "albums/charged") ||
                url.startsWith(baseUrl + "albums/all") ||
                url.startsWith(baseUrl + "album_categories/") ||
                url.startsWith(baseUrl + "videos/all"))) {
            // A flagged URL is evicted and sent to the network but stays flagged, so every later
            // request repeats this until the flag is cleared.
            if (isFlagged(request.url().url().toString())) {
                evictCachedResponse(request);
                request = request.newBuilder().cacheControl(CacheControl.FORCE_NETWORK).build();
            } else {
                // Recording an unflagged URL the first time it is seen is what lets resetFlags
                // find it later.
                clearFlag(request.url().url().toString());
            }
        }
        return request;
    }

    /**
     * Its strong static field keeps the weakly held manager, and so the urlFlags map, from being
     * replaced once this holder has been used.
     */
    public static class InstanceHolder {
        public static HttpCacheManager instance = HttpCacheManager.getInstance();
    }

    public static HttpCacheManager getSharedInstance() {
        return HttpCacheManager.InstanceHolder.instance;
    }
}
