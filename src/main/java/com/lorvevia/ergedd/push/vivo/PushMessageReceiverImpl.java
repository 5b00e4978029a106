/*
 * Handles vivo push callbacks. A notification click parses its skip content into a MiPushModel and
 * opens the main screen with it, and a new registration id is only logged.
 */
package com.lorvevia.ergedd.push.vivo;

import android.content.Context;
import android.util.Log;

import com.lorvevia.ergedd.data.mipush.MiPushModel;
import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.util.Utility;
import com.vivo.push.model.UPSNotificationMessage;
import com.vivo.push.sdk.OpenClientPushMessageReceiver;

public class PushMessageReceiverImpl extends OpenClientPushMessageReceiver {

    public static final String TAG = "";

    // 通知点击的回调
    @Override
    public void onNotificationMessageClicked(Context context, UPSNotificationMessage upsNotificationMessage) {
        // Declared outside the try so that the finally block can still read it after an exception.
        MiPushModel model = null;
        try {
            Log.e(StringDecoder.decode(""), StringDecoder.decode("") + upsNotificationMessage.getSkipContent());
            model = Utility.parseResponse(upsNotificationMessage.getSkipContent(), MiPushModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // 解析失败时以空数据启动
            MainActivity.startMainFromPush(context, model);
        }
    }

    @Override
    public void onReceiveRegId(Context context, String s) {
        // The id is only prefixed and logged under TAG; this method does not store or send it
        // anywhere.
        String regId = StringDecoder.decode("") + s;
        Log.d(TAG, regId);
    }
}
