package com.lorvevia.ergedd.ui.phone.adapter;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

/**
 * Only counts the cellular dialog being closed.
 * Records the dialog's close button; the track is not played.
 */
public class CloseClickListener implements ZZOkCancelDialog.OnCloseClickListener {
    public final PlayItemClickListener listener;
    public final PlayClickListener clickListener;

    public CloseClickListener(PlayItemClickListener listener) {
        this.listener = listener;
        this.clickListener = null;
    }

    public CloseClickListener(PlayClickListener clickListener) {
        this.listener = null;
        this.clickListener = clickListener;
    }

    @Override
    public void onClose() {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
    }
}
