/*
 * Runs when UnlockUtil calls its conceal callback during a delete. It restarts the two-minute
 * window in DeleteClickListener and then still asks for a yes/no confirmation, whose ok button
 * goes to ConcealConfirmListener.
 */
package com.lorvevia.ergedd.ui.phone.fragment;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.UnlockUtil;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;

public class UnlockConcealListener implements UnlockUtil.OnConcealListener {
    public final DeleteClickListener deleteClickListener;

    public UnlockConcealListener(DeleteClickListener deleteClickListener) {
        this.deleteClickListener = deleteClickListener;
    }

    @Override
    public void onConceal() {
        // Recorded before the dialog, so the window starts even if the answer is then no.
        deleteClickListener.setLastClickTime(System.currentTimeMillis());
        new ZZOkCancelDialog.Build()
                .setMessage("确认删除选中内容？")
                .setTitle("提醒")
                .setLayoutId(R.layout.dialog_content)
                .setOkMessage("是")
                .setCancelMessage("否")
                .setOkListener(new ConcealConfirmListener(this))
                .setCancelListener(null)
                .build(deleteClickListener.profileFragment.getHostActivity())
                .show();
    }
}
