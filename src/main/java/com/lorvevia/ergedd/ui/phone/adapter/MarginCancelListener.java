package com.lorvevia.ergedd.ui.phone.adapter;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

/**
 * Only counts a tap outside the cellular dialog.
 */
public class MarginCancelListener implements ZZOkCancelDialog.OnMarginCancelListener {
    public final PlayItemClickListener listener;

    public MarginCancelListener(PlayItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void OnMarginrCancel() {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_blank", null);
    }
}
