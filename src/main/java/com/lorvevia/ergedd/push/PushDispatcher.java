package com.lorvevia.ergedd.push;

import android.content.Context;

import com.lorvevia.ergedd.data.mipush.MiPushModel;
import com.lorvevia.ergedd.ui.phone.activity.MainActivity;
import com.lorvevia.ergedd.util.Utility;

/**
 * Hands a push message's content (the JSON of a MiPushModel) to the main screen, which opens the
 * scheme it carries. Content that cannot be read opens the main screen without one.
 */
public class PushDispatcher {

    public static void dispatch(Context context, String content) {
        MiPushModel model = null;
        try {
            model = Utility.parseResponse(content, MiPushModel.class);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            MainActivity.startMainFromPush(context, model);
        }
    }
}
