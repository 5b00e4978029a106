package com.lorvevia.ergedd.ui.phone.adapter;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

/**
 * Records the dialog's close button; the track is not played.
 */
public class CloseClickListener implements ZZOkCancelDialog.OnCloseClickListener {
    public final PlayClickListener clickListener;

    public CloseClickListener(PlayClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onClose() {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
    }
}
