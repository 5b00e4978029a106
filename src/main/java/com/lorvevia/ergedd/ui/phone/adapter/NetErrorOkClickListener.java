/*
 * Answers the network-error dialog's offline button by posting an AudioRequestEvent to the default
 * EventBus for its subscribers to handle; the clicked view is ignored.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import de.greenrobot.event.EventBus;
import com.lorvevia.ergedd.event.AudioRequestEvent;

public class NetErrorOkClickListener implements View.OnClickListener {
    public final PlayItemClickListener listener;

    public NetErrorOkClickListener(PlayItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        EventBus.getDefault().post(new AudioRequestEvent("音频"));
    }
}
