package com.lorvevia.ergedd.ui.phone.adapter;

import android.app.Activity;
import android.content.Context;

import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;
import com.lorvevia.ergedd.model.DistriutionEfficiency;

/**
 * The audio list of one playlist on the older playlist page: the rows of AudioInListAdapter, plus
 * the distribution efficiency the page was opened with.
 */
public class AudioListAdapter extends AudioInListAdapter {
    public DistriutionEfficiency distributionEfficiency;

    public AudioListAdapter(Context context, AudioPlaylistModel playlist) {
        super((Activity) context, playlist);
    }

    public void setDistributionEfficiency(DistriutionEfficiency distributionEfficiency) {
        this.distributionEfficiency = distributionEfficiency;
    }
}
