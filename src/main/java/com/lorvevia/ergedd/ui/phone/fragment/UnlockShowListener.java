/*
 * Runs when UnlockUtil calls its show callback during a delete. It restarts the two-minute window
 * and posts ACTION_DELETE_CONFIRM at once, with no further dialog.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import com.lorvevia.ergedd.util.UnlockUtil;

import com.lorvevia.ergedd.event.DeleteActionEvent;
import de.greenrobot.event.EventBus;

public class UnlockShowListener implements UnlockUtil.OnShowListener {
    public final DeleteClickListener deleteClickListener;

    public UnlockShowListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onShow() {
        // Delete clicks within 120000 ms of this time skip the prompt.
        deleteClickListener.setLastClickTime(System.currentTimeMillis());
        EventBus.getDefault().post(new DeleteActionEvent(
                "ACTION_DELETE_CONFIRM",
                -1,
                deleteClickListener.profileFragment.getCurrentTypeName(),
                "TAG_HISTORY"
        ));
    }
}
