/*
 * One-shot content observer: when its own uri changes, it queries that uri through UriQuery,
 * passes the stored params and the result to the callback, then unregisters itself. All instances
 * get their notifications on one shared background HandlerThread, which is created on first use
 * and created again if it has died.
 */
package app.instant;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.oplus.instant.router.callback.Callback;

import java.util.Map;

import provider.UriQuery;

public class UriChangeObserver extends ContentObserver {

    /**
     * Guards handlerThread and callbackHandler, so concurrent constructors end up sharing one
     * thread rather than each starting its own.
     */
    public static final Object lock = new Object();
    public static HandlerThread handlerThread;
    public static Handler callbackHandler;
    public Context context;
    public Map<String, Object> params;
    public Callback responseCallBack;
    public Uri uri;

    public UriChangeObserver(Context context, Map<String, Object> params, Callback cb, Uri uri) {
        super(obtainHandler());
        this.context = context;
        this.params = params;
        this.responseCallBack = cb;
        this.uri = uri;
    }

    /**
     * getLooper blocks until the started thread has a looper. A null looper makes it fall back to
     * a Handler on the calling thread's looper.
     */
    public static Handler obtainHandler() {
        synchronized (lock) {
            if (handlerThread == null || !handlerThread.isAlive()) {
                handlerThread = new HandlerThread("instant_callback");
                handlerThread.start();
                Looper looper = handlerThread.getLooper();
                callbackHandler = looper != null ? new Handler(looper) : new Handler();
            }
            return callbackHandler;
        }
    }

    @Override
    public void onChange(boolean selfChange) {
        if (null != uri) {
            // 交给带 uri 的 onChange 处理
            onChange(selfChange, uri);
        } else {
            // With no uri there is nothing to match, so the first notification just unregisters
            // the observer.
            if (null != context) {
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        // Changes on other uris are ignored and the observer stays registered. A match unregisters
        // it after responding, even when there is no callback.
        if (null != this.uri && this.uri.equals(uri)) {
            if (null != context) {
                if (null != responseCallBack) {
                    responseCallBack.onResponse(params, UriQuery.query(context, uri));
                }
                context.getContentResolver().unregisterContentObserver(this);
            }
        }
    }
}
