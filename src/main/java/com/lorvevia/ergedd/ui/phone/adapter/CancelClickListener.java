package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;

/**
 * Only counts "no"; playback does not start.
 * Records the "no" answer; the track is not played.
 */
public class CancelClickListener implements View.OnClickListener {
    public final PlayItemClickListener listener;
    public final PlayClickListener clickListener;

    public CancelClickListener(PlayItemClickListener listener) {
        this.listener = listener;
        this.clickListener = null;
    }

    public CancelClickListener(PlayClickListener clickListener) {
        this.listener = null;
        this.clickListener = clickListener;
    }

    @Override
    public void onClick(View view) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
    }
}
