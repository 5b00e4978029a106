/*
 * Upgrade prompt whose behaviour hinges on forceUpdate. When it is set, the cancel button is
 * hidden, outside touches and Back presses do not close the dialog, OK leaves it open, and a
 * different message is shown. Choices go to an optional OnChoiceListener, with true for OK and
 * false for cancel.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.Utility;

/**
 * 更新提示Dialog
 */

public class UpgradeDialog extends Dialog {

    private final OnChoiceListener callback;

    private final boolean forceUpdate;

    public UpgradeDialog(Context context, boolean forceUpdate, OnChoiceListener callback) {
        super(context);
        this.forceUpdate = forceUpdate;
        this.callback = callback;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_upgrade);
        setCanceledOnTouchOutside(!forceUpdate);
        // A BitmapDrawable with no bitmap draws nothing, so only the layout's own background
        // shows.
        getWindow().setBackgroundDrawable(new BitmapDrawable());

        initViews();
    }

    private void initViews() {
        // disableFor1Second blocks repeat taps. The callback runs first, and in forced mode the
        // dialog stays up afterwards.
        findViewById(R.id.button_ok).setOnClickListener(view -> {
            Utility.disableFor1Second(view);

            OnChoiceListener cb = callback;
            if (cb != null) {
                cb.onChoice(true);
            }

            if (!forceUpdate) {
                dismiss();
            }
        });

        final View cancelButton = findViewById(R.id.button_cancel);
        cancelButton.setOnClickListener(view -> {
            // Cancel dismisses before calling back, the reverse of OK's order.
            dismiss();
            OnChoiceListener cb = callback;
            if (cb != null) {
                cb.onChoice(false);
            }
        });
        if (forceUpdate) {
            cancelButton.setVisibility(View.GONE);
        }

        TextView message = findViewById(R.id.dialog_message);

        message.setText((forceUpdate ?
                "新版本升级了若干功能，为确保您的使用体验，快来更新吧！" :
                "一波新功能来袭，快来更新吧！"));

        // Returning true for a Back key-down consumes it so the dialog is not cancelled; every
        // other key falls through.
        if (forceUpdate) {
            // 强制更新时屏蔽返回键
            setOnKeyListener((dialog, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN);
        }
    }

    @Override
    public void show() {
        super.show();
        // The eye-mode check runs after super.show, once the window's decor view is showing.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    public interface OnChoiceListener {
        /**
         * ok is true for the OK button and false for cancel.
         */
        void onChoice(boolean ok);
    }



}
