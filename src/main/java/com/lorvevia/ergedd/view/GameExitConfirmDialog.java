/*
 * Shows a two-button exit confirmation over an activity and logs each button press through
 * TrackUtil under a page tag before acting. The left button calls the registered exit callback and
 * then closes the dialog, while the right button only closes it. show and dismiss are guarded, so
 * repeated calls or a finishing activity do not open or close the window twice.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.TrackUtil;

public class GameExitConfirmDialog extends Dialog implements View.OnClickListener {
    private Activity mActivity;
    private OnExitDialogClickListener listener;
    private View.OnClickListener onImageClickListener;

    public interface OnExitDialogClickListener {
        public void exitApp();
    }

    private final TextView confirmText;
    private final TextView cancelText;
    /**
     * Page tag passed as the first argument of every click event; it stays "game" unless setPv
     * replaces it.
     */
    private String pv = "game";

    public GameExitConfirmDialog(Activity activity) {
        super(activity);

        this.mActivity = activity;
        // Configures ImmersionBar on the host activity rather than on the dialog window, with
        // keyboard handling turned on.
        ImmersionBar.with(activity).keyboardEnable(true).init();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.dialog_exit_game_web_diversion_layout, null);

        setContentView(view);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        if (getWindow() != null) {
            // A transparent window background replaces the default dialog background, so only the
            // inflated layout is drawn.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        confirmText = view.findViewById(R.id.tv_left_btn);
        confirmText.setOnClickListener(this);
        cancelText = view.findViewById(R.id.tv_right_btn);
        cancelText.setOnClickListener(this);
    }

    public void setConfirmText(int id) {
        confirmText.setText(id);
    }

    public void setCancelText(int id) {
        cancelText.setText(id);
    }

    public void setListener(OnExitDialogClickListener listener) {
        this.listener = listener;
    }

    public void onDestroy() {

    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_left_btn:
                TrackUtil.trackEvent(pv, "exit.click");
                if (listener != null) {
                    // The callback runs before dismiss, so the dialog is still showing while it
                    // runs; with no listener set, the button only closes the dialog.
                    listener.exitApp();
                }
                dismiss();
                break;
            case R.id.tv_right_btn:
                TrackUtil.trackEvent(pv, "noexit.click");
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        // Does nothing when the activity is null or finishing, and does nothing when the dialog is
        // already visible, so show can be called repeatedly.
        if (mActivity != null && !mActivity.isFinishing()) {
            if (!isShowing()) {
                super.show();
            }
        }
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

}
