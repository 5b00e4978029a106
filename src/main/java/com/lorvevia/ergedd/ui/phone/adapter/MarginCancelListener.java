package com.lorvevia.ergedd.ui.phone.adapter;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

/**
 * Only counts a tap outside the cellular dialog.
 * Records a dismissal by tapping outside the dialog; the track is not played.
 */
public class MarginCancelListener implements ZZOkCancelDialog.OnMarginCancelListener {
    public final PlayItemClickListener listener;
    public final PlayClickListener clickListener;

    public MarginCancelListener(PlayItemClickListener listener) {
        this.listener = listener;
        this.clickListener = null;
    }

    public MarginCancelListener(PlayClickListener clickListener) {
        this.listener = null;
        this.clickListener = clickListener;
    }

    @Override
    public void OnMarginrCancel() {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
    }
}
