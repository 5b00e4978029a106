/*
 * Handles the delete button on the profile page. A click within two minutes of the last recorded
 * unlock opens a yes/no dialog whose ok button goes to DeleteConfirmListener. Any other click has
 * UnlockUtil show the parent prompt with UnlockShowListener and UnlockConcealListener, and both of
 * those record the time.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import android.view.View;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UnlockUtil;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

public class DeleteClickListener implements View.OnClickListener{
    public final ProfileFragment profileFragment;
    /**
     * Starts at 0, so the first click always falls outside the window and brings up the parent
     * prompt.
     */
    public long lastClickTime;

    public DeleteClickListener(ProfileFragment profileFragment) {
        this.profileFragment = profileFragment;
        lastClickTime = 0;
    }

    public void setLastClickTime(long time) {
        lastClickTime = time;
    }

    @Override
    public void onClick(View v) {
        long now = System.currentTimeMillis();
        // Example: an unlock 90000 ms ago gives an offset below 120000, so only the dialog shows;
        // an unlock 150000 ms ago brings the prompt back.
        long offset = now - lastClickTime;
        // Within two minutes of the last parent check, only ask for confirmation.
        if (offset < 120000) {
            new ZZOkCancelDialog.Build()
                    .setMessage("确认删除选中内容？")
                    .setTitle("提醒")
                    .setLayoutId(R.layout.dialog_content)
                    .setOkMessage("是")
                    .setCancelMessage("否")
                    .setOkListener(new DeleteConfirmListener(this))
                    .setCancelListener(null)
                    .build(profileFragment.getHostActivity())
                    .show();
            return;
        }
        UnlockUtil.getInstance().setMineUnlock(
                profileFragment.getHostActivity(),
                "请确认您是家长",
                "确认删除选中内容？",
                new UnlockShowListener(this),
                new UnlockConcealListener(this));
        return;
    }


}
