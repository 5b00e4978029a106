/*
 * Posts ACTION_DELETE_CONFIRM, tagged TAG_HISTORY and carrying the profile page's current media
 * type, when the ok button is tapped on the dialog that UnlockConcealListener opens. It reaches
 * the profile fragment through two listener references.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

import com.lorvevia.ergedd.event.DeleteActionEvent;
import de.greenrobot.event.EventBus;

public class ConcealConfirmListener implements View.OnClickListener {
    public final UnlockConcealListener unlockConcealListener;

    public ConcealConfirmListener(UnlockConcealListener unlockConcealListener) {
        this.unlockConcealListener = unlockConcealListener;
    }
    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new DeleteActionEvent(
                "ACTION_DELETE_CONFIRM",
                -1,
                unlockConcealListener.deleteClickListener.profileFragment.getCurrentTypeName(),
                "TAG_HISTORY"
        ));
    }
}
