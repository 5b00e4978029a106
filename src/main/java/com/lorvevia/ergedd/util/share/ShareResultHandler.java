package com.lorvevia.ergedd.util.share;

import android.app.Activity;
import android.content.Intent;

import com.tencent.tauth.Tencent;

/**
 * Hands the result data a share screen got back to the QQ share SDK, which reports the outcome
 * of a QQ / QZone share.
 */
public class ShareResultHandler {

    public static void handleResult(Intent data) {
        if (data == null) {
            return;
        }
        QQClient.getInstance().onActivityResult(Tencent.REQUEST_QQ_SHARE, Activity.RESULT_OK, data);
    }
}
