/*
 * Ok listener for the dialog that DeleteClickListener opens inside its two-minute window. It posts
 * ACTION_DELETE_CONFIRM, tagged TAG_HISTORY and carrying the page's current media type, which
 * takes the profile fragment out of edit mode.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

import com.lorvevia.ergedd.event.DeleteActionEvent;
import de.greenrobot.event.EventBus;

public class DeleteConfirmListener implements View.OnClickListener{
    public final DeleteClickListener deleteClickListener;

    public DeleteConfirmListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new DeleteActionEvent(
                "ACTION_DELETE_CONFIRM",
                -1,
                deleteClickListener.profileFragment.getCurrentTypeName(),
                "TAG_HISTORY"
        ));
    }
}
