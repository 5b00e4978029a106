// Stand-in for the Tencent QQ connect SDK's Tencent (not served by any registry). With no QQ app installed
// (package com.tencent.mobileqq) login and share answer onError (code -6, QQ not installed) on the main thread, as
// the SDK does without its app. With QQ installed the request goes to the QQ app as an Intent
// (startActivityForResult, 11101 for login, 10103 for share); its answer comes back through handleLoginData or
// onActivityResultData: extra "key_response" (a JSON object) -> onComplete, "key_error_code"/"key_error_msg" ->
// onError, neither -> onCancel. Nothing goes to a server.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import standin.MainThread;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final int REQUEST_LOGIN = 11101;
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final String KEY_RESPONSE = "key_response";
    public static final String KEY_ERROR_CODE = "key_error_code";
    public static final String KEY_ERROR_MSG = "key_error_msg";
    static final String ACTION_LOGIN = "com.tencent.standin.LOGIN";
    static final String ACTION_SHARE = "com.tencent.standin.SHARE";

    private static IUiListener pendingShareListener;

    private final Context context;
    private final QQToken token;

    private Tencent(String appId, Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public QQToken getQQToken() {
        return token;
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        if (!qqInstalled(activity)) {
            notInstalled(listener);
            return -1;
        }
        Intent intent = new Intent(ACTION_LOGIN).setPackage(QQ_PACKAGE)
                .putExtra("appid", token.getAppId()).putExtra("scope", scope);
        activity.startActivityForResult(intent, REQUEST_LOGIN);
        return 0;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (!qqInstalled(activity)) {
            notInstalled(listener);
            return;
        }
        pendingShareListener = listener;
        Intent intent = new Intent(ACTION_SHARE).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("appid", token.getAppId());
        activity.startActivityForResult(intent, REQUEST_QQ_SHARE);
    }

    /** Reads a login answer from the QQ app (see the class comment). */
    public boolean handleLoginData(Intent data, IUiListener listener) {
        deliver(data, listener);
        return true;
    }

    /** Reads a login or share answer for its request code; other codes are not handled. */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        if (requestCode == REQUEST_QQ_SHARE) {
            IUiListener target = pendingShareListener != null ? pendingShareListener : listener;
            pendingShareListener = null;
            deliver(data, target);
            return true;
        }
        if (requestCode == REQUEST_LOGIN) {
            deliver(data, listener);
            return true;
        }
        return false;
    }

    private static void deliver(Intent data, IUiListener listener) {
        if (listener == null) {
            return;
        }
        if (data == null) {
            listener.onCancel();
            return;
        }
        String response = data.getStringExtra(KEY_RESPONSE);
        if (response != null) {
            try {
                listener.onComplete(new JSONObject(response));
            } catch (JSONException e) {
                listener.onError(new UiError(-4, "bad response", response));
            }
        } else if (data.hasExtra(KEY_ERROR_CODE)) {
            listener.onError(new UiError(data.getIntExtra(KEY_ERROR_CODE, -1),
                    data.getStringExtra(KEY_ERROR_MSG), null));
        } else {
            listener.onCancel();
        }
    }

    private boolean qqInstalled(Context ctx) {
        try {
            (ctx != null ? ctx : context).getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static void notInstalled(final IUiListener listener) {
        if (listener == null) {
            return;
        }
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-6, "QQ not installed", QQ_PACKAGE));
            }
        });
    }
}
