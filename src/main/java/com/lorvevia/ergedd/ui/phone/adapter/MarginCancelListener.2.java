package com.lorvevia.ergedd.ui.phone.adapter;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

/**
 * Records a dismissal by tapping outside the dialog; the track is not played.
 */
public class MarginCancelListener implements ZZOkCancelDialog.OnMarginCancelListener {
    public final PlayClickListener clickListener;

    public MarginCancelListener(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void OnMarginrCancel() {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
    }
}
