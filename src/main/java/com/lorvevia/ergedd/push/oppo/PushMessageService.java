/*
 * Routes messages the same way as the app push service, but on HeyTap's PushService base: app and
 * SPT data message contents go to PushDispatcher after the base handling, and command messages go
 * only to the base class.
 */
package com.lorvevia.ergedd.push.oppo;

import android.content.Context;

import com.heytap.mcssdk.PushService;
import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;
import com.lorvevia.ergedd.push.PushDispatcher;

public class PushMessageService extends PushService {
    @Override
    public void processMessage(Context context, CommandMessage commandMessage) {
        super.processMessage(context,commandMessage);
    }

    @Override
    public void processMessage(Context context, AppMessage appMessage) {
        super.processMessage(context,appMessage);
        String mMessage = appMessage.getContent();
        PushDispatcher.dispatch(context.getApplicationContext(),mMessage);
    }

    @Override
    public void processMessage(Context context, SptDataMessage sptDataMessage) {
        super.processMessage(context.getApplicationContext(),sptDataMessage);
        // The base class gets the application context, but the dispatcher gets the service
        // context.
        PushDispatcher.dispatch(context,sptDataMessage.getContent());
    }

}
