package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import app.audio.PlayerConstants;
import common.AppSettings;

import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;

/**
 * Confirms cellular playback for this and later plays.
 * The "yes" answer to the cellular dialog turns off wifi-only, allows cellular playback in the
 * player service, then runs the play step.
 */
public class OkClickListener implements View.OnClickListener {
    public final PlayItemClickListener listener;
    public final PlayClickListener clickListener;
    public final Runnable runnable;

    public OkClickListener(PlayItemClickListener listener, Runnable runnable) {
        this.listener = listener;
        this.clickListener = null;
        this.runnable = runnable;
    }

    public OkClickListener(PlayClickListener clickListener, Runnable runnable) {
        this.listener = null;
        this.clickListener = clickListener;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        // Prompts and flags are switched off before the runnable runs, so playback proceeds with
        // mobile data allowed.
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
        if (listener != null) {
            AppSettings.getInstance(AudioInListAdapter.getSettingsActivity(listener.adapter)).setNetworkPromptEnabled(false);
        } else {
            AppSettings.getInstance(AudioListControlAdapter.getActivity(clickListener.audioAdapter)).setWifiOnly(false);
        }
        PlayerConstants.enabled = false;
        AudioPlayerService.cellularAllowed = true;
        runnable.run();
    }
}
