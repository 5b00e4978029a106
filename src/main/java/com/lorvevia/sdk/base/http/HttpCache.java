package com.lorvevia.sdk.base.http;

/**
 * Cache of HTTP responses; a {@link Request} keeps the entry it was answered from.
 */
public interface HttpCache {

    class CacheEntry {
    }
}
