/*
 * Base for HTTP requests run by a RequestQueue: a subclass parses and delivers the response, while
 * this class holds the URL, method, cache and retry settings, cancel and delivery flags, and queue
 * position. The constructor may rewrite an https URL onto plain-HTTP ports taken from SdkConfig.
 * The body is built from getParams2 as form-encoded bytes. The queue attaches itself with
 * setRequestQueue and setSequence, orders requests with compareTo, and hears of events and
 * completion through notifyQueue and finish. Flags and listeners share one lock so calls from
 * different threads see consistent values.
 */
package com.lorvevia.sdk.base.http;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.lorvevia.sdk.config.SdkConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

public abstract class Request<T> implements Comparable<Request<T>> {

    /**
     * Null when event logging is disabled; every use is guarded by HttpLog.EventLog.ENABLED, so it
     * is never touched while null.
     */
    private final HttpLog.EventLog eventLog = HttpLog.EventLog.ENABLED ? new HttpLog.EventLog() : null;
    /**
     * Guards canceled, delivered, entryListener and finishedListener.
     */
    private final Object lock = new Object();
    private final String url;
    private final int method;
    private final int hostHash;
    private Response.ResponseListener entryListener;
    private Request.RequestFinishedListener finishedListener;
    private boolean shouldCache;
    private boolean canceled;
    private boolean delivered;
    private boolean retryOnFailure;
    private HttpCache.CacheEntry cacheEntry;
    /**
     * Null until setSequence is called. compareTo unboxes it, so comparing equal-priority requests
     * before then throws NullPointerException.
     */
    private Integer sequence;
    private RequestQueue requestQueue;
    private RetryPolicy retryPolicy;

    public Request(int method, String url, Response.ResponseListener entryListener) {
        this.shouldCache = true;
        this.canceled = false;
        this.delivered = false;
        this.retryOnFailure = false;
        this.cacheEntry = null;
        this.method = method;
        if (SdkConfig.getInstance().isPortMapEnabled() && SdkConfig.getInstance().isRemapEnabled()) {
            int queryPort = SdkConfig.getInstance().getQueryPort();
            int logPort = SdkConfig.getInstance().getLogPort();
            if (url.contains("https")) {
                Uri uri = Uri.parse(url);
                String scheme = uri.getScheme();
                String host = uri.getHost();
                int port = uri.getPort();
                String path = uri.getPath();
                String query = uri.getEncodedQuery() != null ? "?" + uri.getEncodedQuery() : "";
                Log.i("HTPREQST", "scheme = " + scheme + " ,host = " + host + " , port = " + port + " , path = " + path);
                if (port == 13302) {
                    this.url = "http://" + host + ":" + queryPort + path + query;
                    Log.i("HTPREQST", "final query url = " + this.url + " , target = " + url);
                } else if (port == 13303) {
                    this.url = "http://" + host + ":" + logPort + path + query;
                    Log.i("HTPREQST", "final log url = " + this.url + " , target = " + url);
                } else {
                    this.url = url;
                }
            } else {
                this.url = url;
            }
        } else {
            this.url = url;
        }
        this.entryListener = entryListener;
        this.setRetryPolicy(new DefaultRetryPolicy());
        // Hashed from the URL as passed in, before any remap; the host is the same either way.
        this.hostHash = computeHostHash(url);
    }

    public int getMethod() {
        return this.method;
    }

    public int getHostHash() {
        return this.hostHash;
    }

    /**
     * Returns 0 for a null or empty URL or one without a host, otherwise the host string's
     * hashCode, so different hosts may collide.
     */
    private static int computeHostHash(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if (uri != null) {
                String host = uri.getHost();
                if (host != null) {
                    return host.hashCode();
                }
            }
        }
        return 0;
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
        return this;
    }

    public void addMarker(String tag) {
        if (HttpLog.EventLog.ENABLED) {
            this.eventLog.add(tag, Thread.currentThread().getId());
        }
    }

    /**
     * Releases the request from its queue first, then records the final tag and closes the event
     * log.
     */
    void finish(final String tag) {
        if (this.requestQueue != null) {
            this.requestQueue.finish(this);
        }
        if (HttpLog.EventLog.ENABLED) {
            final long threadId = Thread.currentThread().getId();
            // Off the main thread the logging is posted to the main looper so all event log writes
            // happen there. The thread id is captured first so the tag names the thread that
            // finished.
            if (Looper.myLooper() != Looper.getMainLooper()) {
                // the event log is written on the main thread
                Handler mainThread = new Handler(Looper.getMainLooper());
                mainThread.post(new Runnable() {
                    public void run() {
                        Request.this.eventLog.add(tag, threadId);
                        Request.this.eventLog.finish(Request.this.toString());
                    }
                });
            } else {
                this.eventLog.add(tag, threadId);
                this.eventLog.finish(this.toString());
            }
        }
    }

    void notifyQueue(int eventCode) {
        if (this.requestQueue != null) {
            this.requestQueue.notifyRequestEvent(this, eventCode);
        }
    }

    public Request<?> setRequestQueue(RequestQueue requestQueue) {
        this.requestQueue = requestQueue;
        return this;
    }

    public final Request<?> setSequence(int sequence) {
        this.sequence = sequence;
        return this;
    }

    public String getUrl() {
        return this.url;
    }

    /**
     * Methods 0 and -1 use the bare URL; any other method is prefixed, so method 1 with URL u
     * gives "1-u" and methods never share an entry.
     */
    public String getCacheKey() {
        String url = this.getUrl();
        int method = this.getMethod();
        return method != 0 && method != -1 ? Integer.toString(method) + "-" + url : url;
    }

    public Request<?> setCacheEntry(HttpCache.CacheEntry entry) {
        this.cacheEntry = entry;
        return this;
    }

    public HttpCache.CacheEntry getCacheEntry() {
        return this.cacheEntry;
    }

    /**
     * Clearing the listener under the lock makes any later deliverError find null and report
     * nothing.
     */
    public void cancel() {
        synchronized (this.lock) {
            this.canceled = true;
            this.entryListener = null;
        }
    }

    public boolean isCanceled() {
        synchronized (this.lock) {
            return this.canceled;
        }
    }

    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /**
     * Null or an empty map makes getBody and getPostBody return null, meaning no body.
     */
    protected Map<String, String> getParams2() throws AuthFailureError {
        return null;
    }

    @Deprecated
    protected Map<String, String> getPostParams2() throws AuthFailureError {
        return this.getParams2();
    }

    protected String getParamsEncoding() {
        return "UTF-8";
    }

    /**
     * Returns the encoding name, not a content type; getPostBody uses it as the charset.
     */
    @Deprecated
    protected String getPostBodyContentType() {
        return this.getParamsEncoding();
    }

    @Deprecated
    public byte[] getPostBody() throws AuthFailureError {
        Map<String, String> params = this.getPostParams2();
        return params != null && params.size() > 0 ? this.encodeParameters(params, this.getPostBodyContentType()) : null;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + this.getParamsEncoding();
    }

    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = this.getParams2();
        return params != null && params.size() > 0 ? this.encodeParameters(params, this.getParamsEncoding()) : null;
    }

    /**
     * Each pair becomes key=value plus '&', both sides URL-encoded, so {a: "x y"} gives "a=x+y&".
     * A null key or value throws IllegalArgumentException, and an unknown encoding becomes a
     * RuntimeException.
     */
    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();

        try {
            Iterator iterator = params.entrySet().iterator();

            while(iterator.hasNext()) {
                Map.Entry entry = (Map.Entry)iterator.next();
                if (entry.getKey() == null || entry.getValue() == null) {
                    throw new IllegalArgumentException(String.format("Request#getParams() or Request#getPostParams() returned a map containing a null key or value: (%s, %s). All keys and values must be non-null.", entry.getKey(), entry.getValue()));
                }

                encodedParams.append(URLEncoder.encode((String)entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode((String)entry.getValue(), paramsEncoding));
                encodedParams.append('&');
            }

            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, e);
        }
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        this.shouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return this.shouldCache;
    }

    public final Request<?> setRetryOnFailure(boolean retry) {
        this.retryOnFailure = retry;
        return this;
    }

    public final boolean isRetryOnFailure() {
        return this.retryOnFailure;
    }

    public Request.Priority getPriority() {
        return Request.Priority.NORMAL;
    }

    /**
     * Taken from the current retry policy, so it reflects whatever timeout that policy has
     * reached.
     */
    public final int getTimeoutMs() {
        return this.getRetryPolicy().getCurrentTimeout();
    }

    public RetryPolicy getRetryPolicy() {
        return this.retryPolicy;
    }

    public void markDelivered() {
        synchronized (this.lock) {
            this.delivered = true;
        }
    }

    public boolean isDelivered() {
        synchronized (this.lock) {
            return this.delivered;
        }
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    protected abstract void deliverResponse(T response);

    /**
     * Copies the listener under the lock and calls it outside; if cancel got there first, nothing
     * is reported.
     */
    public void deliverError(VolleyError error) {
        Response.ResponseListener listener;
        synchronized (this.lock) {
            listener = this.entryListener;
        }

        if (listener != null) {
            listener.onErrorResponse(error);
        }

    }

    /**
     * Higher priority sorts first because the result is right ordinal minus left: this HIGH (2)
     * against NORMAL (1) gives -1. Equal priorities fall back to ascending sequence.
     */
    public int compareTo(Request<T> other) {
        Request.Priority left = this.getPriority();
        Request.Priority right = other.getPriority();
        return left == right ? this.sequence - other.sequence : right.ordinal() - left.ordinal();
    }

    public String toString() {
        String hex = "0x" + Integer.toHexString(this.getHostHash());
        return (this.isCanceled() ? "[X] " : "[ ] ") + this.getUrl() + " " + hex + " " + this.getPriority() + " " + this.sequence;
    }

    void setFinishedListener(Request.RequestFinishedListener listener) {
        synchronized (this.lock) {
            this.finishedListener = listener;
        }
    }

    /**
     * Reads the listener under the lock and calls it outside; with no listener set it does
     * nothing, as does notifyFinished.
     */
    void dispatchResponse(Response<?> response) {
        Request.RequestFinishedListener listener;
        synchronized (this.lock) {
            listener = this.finishedListener;
        }

        if (listener != null) {
            listener.onResponseReady(this, response);
        }

    }

    void notifyFinished() {
        Request.RequestFinishedListener listener;
        synchronized (this.lock) {
            listener = this.finishedListener;
        }

        if (listener != null) {
            listener.onRequestFinished(this);
        }

    }

    /**
     * Declaration order matters: compareTo ranks by ordinal, so LOW is lowest and IMMEDIATE
     * highest.
     */
    public static enum Priority {
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE;

        private Priority() {
        }
    }

    /**
     * Set through setFinishedListener; dispatchResponse calls onResponseReady and notifyFinished
     * calls onRequestFinished.
     */
    interface RequestFinishedListener {
        void onRequestFinished(Request<?> request);

        void onResponseReady(Request<?> request, Response<?> response);
    }
}
