// Stand-in for the vivo push SDK's OpenClientPushMessageReceiver (not served by any registry): the BroadcastReceiver
// the app extends. A broadcast with the extra "regId" calls onReceiveRegId; one with "skipContent" calls
// onNotificationMessageClicked with that content. Messages come only from local broadcasts.
package com.vivo.push.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.vivo.push.model.UPSNotificationMessage;

public class OpenClientPushMessageReceiver extends BroadcastReceiver {
    public static final String EXTRA_REG_ID = "regId";
    public static final String EXTRA_SKIP_CONTENT = "skipContent";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(EXTRA_REG_ID)) {
            onReceiveRegId(context, intent.getStringExtra(EXTRA_REG_ID));
        }
        if (intent.hasExtra(EXTRA_SKIP_CONTENT)) {
            UPSNotificationMessage message = new UPSNotificationMessage();
            message.setSkipContent(intent.getStringExtra(EXTRA_SKIP_CONTENT));
            onNotificationMessageClicked(context, message);
        }
    }

    public void onReceiveRegId(Context context, String regId) {
    }

    public void onNotificationMessageClicked(Context context, UPSNotificationMessage message) {
    }
}
