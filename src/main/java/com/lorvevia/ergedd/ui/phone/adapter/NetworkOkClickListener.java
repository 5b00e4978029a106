package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import events.AudioRequestEvent;

import t5.c_2;

/**
 * The offline choice posts an AudioRequestEvent; the tapped track is not queued here.
 */
public class NetworkOkClickListener implements View.OnClickListener {
    public final PlayClickListener clickListener;

    public NetworkOkClickListener(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onClick(View v) {
        c_2.e().n(new AudioRequestEvent("音频"));
    }
}
