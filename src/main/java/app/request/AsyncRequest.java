/*
 * Holds one asynchronous request's key, payload, type code, tag and extra string pairs, stamped
 * with its creation time.
 */
package app.request;

import app.listener.RequestListener;

import java.util.HashMap;

public final class AsyncRequest {
    public Object payload;
    public String key;
    public byte type;
    public String tag;
    public long timestamp;
    /**
     * Null until an outcome is recorded; no listener is attached at construction.
     */
    public Boolean resolved = null;
    public HashMap<String, String> extras;
    public RequestListener listener;

    public AsyncRequest(String key, Object payload, byte type, String tag, HashMap<String, String> extras) {
        this.payload = payload;
        this.key = key;
        this.type = type;
        this.timestamp = System.currentTimeMillis();
        this.tag = tag;
        this.extras = extras;
        this.listener = null;
    }
}
