package com.lorvevia.ergedd.ui.phone.adapter;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

/**
 * Only counts the cellular dialog being closed.
 */
public class CloseClickListener implements ZZOkCancelDialog.OnCloseClickListener {
    public final PlayItemClickListener listener;

    public CloseClickListener(PlayItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClose() {
        StaticsEventUtil.statisCommonTdEvent("wlan_dialog_click_close", null);
    }
}
