/*
 * OK handler for the network-failure dialog that PlayClickListener shows: clicking posts an
 * AudioRequestEvent on the default EventBus.
 */
package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.event.AudioRequestEvent;

import de.greenrobot.event.EventBus;

public class NetworkOkClickListener implements View.OnClickListener {
    public final PlayClickListener clickListener;

    public NetworkOkClickListener(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new AudioRequestEvent("音频"));
    }
}
