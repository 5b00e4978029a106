// Stand-in for the OPPO (HeyTap) push SDK's (mcssdk 2.x) PushService (not served by any registry): the Service the app
// extends. A start Intent with extras "type" (command, app or spt) and "content" is turned into that message and
// passed to processMessage (see MessageDelivery); the base processMessage methods do nothing.
package com.heytap.mcssdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

public class PushService extends Service implements MessageDelivery.Target {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MessageDelivery.deliver(this, intent, this);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void processMessage(Context context, CommandMessage message) {
    }

    @Override
    public void processMessage(Context context, AppMessage message) {
    }

    @Override
    public void processMessage(Context context, SptDataMessage message) {
    }
}
