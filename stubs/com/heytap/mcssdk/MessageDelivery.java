// Stand-in for the OPPO (HeyTap) push SDK (mcssdk 2.x, not served by any registry): how a message reaches the
// app's push service locally. An Intent started at the service carries EXTRA_TYPE (TYPE_COMMAND, TYPE_APP or
// TYPE_SPT) and EXTRA_CONTENT; the service turns it into the message and calls its processMessage. Nothing is
// received from outside the machine.
package com.heytap.mcssdk;

import android.content.Context;
import android.content.Intent;

import com.heytap.mcssdk.mode.AppMessage;
import com.heytap.mcssdk.mode.CommandMessage;
import com.heytap.mcssdk.mode.SptDataMessage;

final class MessageDelivery {
    static final String EXTRA_TYPE = "type";
    static final String EXTRA_CONTENT = "content";
    static final String TYPE_COMMAND = "command";
    static final String TYPE_APP = "app";
    static final String TYPE_SPT = "spt";

    interface Target {
        void processMessage(Context context, CommandMessage message);

        void processMessage(Context context, AppMessage message);

        void processMessage(Context context, SptDataMessage message);
    }

    private MessageDelivery() {
    }

    static void deliver(Context context, Intent intent, Target target) {
        if (intent == null) {
            return;
        }
        String type = intent.getStringExtra(EXTRA_TYPE);
        String content = intent.getStringExtra(EXTRA_CONTENT);
        if (TYPE_COMMAND.equals(type)) {
            CommandMessage message = new CommandMessage();
            message.setContent(content);
            target.processMessage(context, message);
        } else if (TYPE_APP.equals(type)) {
            AppMessage message = new AppMessage();
            message.setContent(content);
            target.processMessage(context, message);
        } else if (TYPE_SPT.equals(type)) {
            SptDataMessage message = new SptDataMessage();
            message.setContent(content);
            target.processMessage(context, message);
        }
    }
}
