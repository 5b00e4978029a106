package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import bus.EventDispatcher;
import event.AudioRequestEvent;

/**
 * Ignores the tapped row and posts a request for offline audio.
 */
public class NetErrorOkClickListener implements View.OnClickListener {
    public final PlayItemClickListener listener;

    public NetErrorOkClickListener(PlayItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        EventDispatcher.getInstance().post(new AudioRequestEvent("音频"));
    }
}
