package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;

/**
 * Only counts "no"; playback does not start.
 */
public class CancelClickListener implements View.OnClickListener {
    public final PlayItemClickListener listener;

    public CancelClickListener(PlayItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
    }
}
