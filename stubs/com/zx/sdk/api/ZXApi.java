// Stand-in for the ZX (Zhuoxin) device-id SDK's ZXApi (not served by any registry): ids are made on the device (a
// random id kept in the app's own preferences, the same on every call) and answered on the main thread; nothing
// is sent. Before init, or with no context, the answers are failures.
package com.zx.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import standin.MainThread;

public class ZXApi {
    static final String PREFS = "zx_sdk_standin";

    private final String appId;
    private Context context;

    ZXApi(String appId) {
        this.appId = appId;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void getOpenID(final Callback callback, Context context) {
        final String id = id(context != null ? context.getApplicationContext() : this.context, "open_id");
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (id == null) {
                    callback.onFailed(-1, "not initialized");
                } else {
                    callback.onSuccess(id);
                }
            }
        });
    }

    public void getZXID(final ZXIDListener listener) {
        final String id = id(context, "zxid");
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (id == null) {
                    listener.onFailed(-1, "not initialized");
                } else {
                    listener.onSuccess(new ZXID(id));
                }
            }
        });
    }

    private static synchronized String id(Context context, String key) {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(key, null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString(key, id).apply();
        }
        return id;
    }
}
