// Stand-in for the Weibo SDK's (3.x) IWeiboShareAPI under the obfuscated name and member names the app uses
// (com.sina.weibo.sdk.api.share.g, not served by any registry): d() registers the app, a() tells whether the Weibo
// app (com.sina.weibo) is installed, a(activity, request) sends a share, a(intent, handler) reads the answer.
// Without the Weibo app a share is not sent and false is returned, as the SDK does without its app. With it, the
// share goes to the Weibo app as an Intent; its answer Intent carries "_weibo_resp_errcode" (0 success, 1 cancel,
// 2 failed) and optional "_weibo_resp_errstr", "_weibo_transaction". Nothing goes to a server.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

public class g {
    public static final String WEIBO_PACKAGE = "com.sina.weibo";
    public static final String KEY_ERRCODE = "_weibo_resp_errcode";
    public static final String KEY_ERRSTR = "_weibo_resp_errstr";
    public static final String KEY_TRANSACTION = "_weibo_transaction";
    static final String ACTION_SHARE = "com.sina.weibo.sdk.action.ACTION_WEIBO_ACTIVITY";

    private final Context context;
    private final String appKey;
    private boolean registered;

    g(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
    }

    /** Registers the app (only when the Weibo app is there). */
    public boolean d() {
        registered = a();
        return registered;
    }

    /** Whether the Weibo app is installed. */
    public boolean a() {
        try {
            context.getPackageManager().getPackageInfo(WEIBO_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Sends the share request to the Weibo app; false when it is not installed. */
    public boolean a(Activity activity, n request) {
        if (!a()) {
            return false;
        }
        Intent intent = new Intent(ACTION_SHARE).setPackage(WEIBO_PACKAGE)
                .putExtra("_weibo_appKey", appKey)
                .putExtra(KEY_TRANSACTION, request.a);
        if (request.c != null && request.c.textObject != null) {
            intent.putExtra("_weibo_message_text", request.c.textObject.text);
        }
        if (request.c != null && request.c.imageObject != null) {
            intent.putExtra("_weibo_message_image", request.c.imageObject.imageData);
        }
        activity.startActivity(intent);
        return true;
    }

    /** Reads the Weibo app's answer and tells the handler; false when the intent holds none. */
    public boolean a(Intent intent, IWeiboHandler.Response handler) {
        if (intent == null || handler == null || !intent.hasExtra(KEY_ERRCODE)) {
            return false;
        }
        BaseResponse response = new BaseResponse();
        response.transaction = intent.getStringExtra(KEY_TRANSACTION);
        response.b = intent.getIntExtra(KEY_ERRCODE, 2);
        response.errMsg = intent.getStringExtra(KEY_ERRSTR);
        handler.onResponse(response);
        return true;
    }
}
