package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import app.audio.PlayerConstants;
import settings.AppSettings;

import com.lorvevia.ergedd.service.AudioPlayerService;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;

/**
 * Confirms cellular playback for this and later plays.
 */
public class OkClickListener implements View.OnClickListener {
    public final PlayItemClickListener listener;
    public final Runnable runnable;

    public OkClickListener(PlayItemClickListener listener, Runnable runnable) {
        this.listener = listener;
        this.runnable = runnable;
    }

    @Override
    public void onClick(View view) {
        // Prompts and flags are switched off before the runnable runs, so playback proceeds with
        // mobile data allowed.
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_yes", null);
        AppSettings.getInstance(AudioInListAdapter.getSettingsActivity(listener.adapter)).setNetworkPromptEnabled(false);
        PlayerConstants.enabled = false;
        AudioPlayerService.cellularAllowed = true;
        runnable.run();
    }
}
