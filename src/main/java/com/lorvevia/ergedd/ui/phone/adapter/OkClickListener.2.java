package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;

import app.audio.PlayerConstants;

import settings.AppSettings;

/**
 * The "yes" answer to the cellular dialog turns off wifi-only, allows cellular playback in the
 * player service, then runs the play step.
 */
public class OkClickListener implements View.OnClickListener {
    public final PlayClickListener clickListener;
    public final Runnable runnable;

    public OkClickListener(PlayClickListener clickListener, Runnable runnable) {
        this.clickListener = clickListener;
        this.runnable = runnable;
    }


    @Override
    public void onClick(View v) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
        AppSettings.getInstance(AudioListControlAdapter.getActivity(clickListener.audioAdapter)).setWifiOnly(false);
        PlayerConstants.enabled = false;
        AudioPlayerService.cellularAllowed = true;
        runnable.run();
    }
}
