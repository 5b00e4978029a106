package com.lorvevia.ergedd.ui.phone.adapter;

import android.view.View;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;

/**
 * Records the "no" answer; the track is not played.
 */
public class CancelClickListener implements View.OnClickListener {
    public final PlayClickListener clickListener;

    public CancelClickListener(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }


    @Override
    public void onClick(View v) {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_no", null);
    }
}
