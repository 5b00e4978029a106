/*
 * A dim-background dialog built from a caller-supplied layout with three buttons, whose ids are
 * dialog_cancel, dialog_open_vip and dialog_look_ad. Each button dismisses the dialog and then
 * calls its own listener. The layout and listeners are given to the five-argument constructor,
 * usually through Build, and show applies them only after the window is shown. The back key also
 * reports a cancel. Build collects settings in a map and turns them into a configured dialog.
 */
package com.lorvevia.ergedd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.EyeModeUtil;

import java.util.HashMap;
import java.util.Map;

public class RewardVideoDialog extends ProgressDialog {

    /**
     * Layout to show; -1 means none, and show then displays the dialog without content or buttons.
     */
    private int mResId = -1;

    private View.OnClickListener mOpenVipListener = null;
    private View.OnClickListener mCancelListener = null;
    private View.OnClickListener mExpericentListener = null;

    /**
     * Set during show and passed to the cancel listener when back is pressed; it stays null until
     * a layout has been shown.
     */
    private   Button cancelButton;

    public RewardVideoDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
    }

    @Override
    public void dismiss() {
        // Ignores calls while hidden, so repeated dismiss calls are harmless.
        if (isShowing()) {
            super.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first reports a cancel to mCancelListener with the cancel button as the view, then
        // passes the key on for the normal back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (mCancelListener != null) {
                mCancelListener.onClick(cancelButton);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        // The no-title feature must be requested before content is added, so it is done before
        // super.show and before setContentView.
        if (!getWindow().hasFeature(Window.FEATURE_NO_TITLE)) {
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.show();
        // Runs the eye mode check on the window's root view once the window exists.
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
        if (mResId != -1) {
            // The content is set after the window is shown, so the buttons can be found only after
            // this point.
            setContentView(mResId);
        } else {
            return;
        }
        cancelButton = (Button) findViewById(R.id.dialog_cancel);
        Button openVipButton=( Button) findViewById(R.id.dialog_open_vip);
        Button lookAdButton=( Button) findViewById(R.id.dialog_look_ad);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button dismisses first and then calls its listener, which may be null.
                dismiss();
                if (mCancelListener != null) {
                    mCancelListener.onClick(v);
                }
            }
        });
        openVipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mOpenVipListener != null) {
                    mOpenVipListener.onClick(v);
                }
            }
        });
        lookAdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mExpericentListener != null) {
                    mExpericentListener.onClick(v);
                }
            }
        });
    }

    public RewardVideoDialog(Context context, int layoutId, View.OnClickListener openVipListener, View.OnClickListener cancelListener, View.OnClickListener expericentListener) {
        super(context, R.style.ZZDialogDimEnabled);
        this.mResId = layoutId;
        this.mOpenVipListener = openVipListener;
        this.mCancelListener = cancelListener;
        this.mExpericentListener = expericentListener;
    }

    public static class Build {
        public Map<String, Object> mParams;

        private static final String OPEN_VIP_LISTENER = "OPEN_VIP_LISTENER";
        private static final String CANCEL_LISTENER = "CANCEL_LISTENER";
        private static final String EXPERIENCE_LISTENER = "EXPERIENCE_LISTENER";
        private static final String TOUCH_CANCEL_OUTSIDE = "TOUCH_CANCEL_OUTSIDE";
        private static final String LAYOUT_ID = "LAYOUT_ID";

        public Build() {
            mParams = new HashMap<String, Object>();
            mParams.clear();
        }

        /**
         * Required before build: a missing layout id unboxes null and throws NullPointerException.
         */
        public Build setLayoutId(int layoutid) {
            mParams.put(LAYOUT_ID, layoutid);
            return this;
        }

        public Build setOpenVipListener(View.OnClickListener listener) {
            mParams.put(OPEN_VIP_LISTENER, listener);
            return this;
        }

        public Build setCancelListener(View.OnClickListener listener) {
            mParams.put(CANCEL_LISTENER, listener);
            return this;
        }

        public Build setExperienceListener(View.OnClickListener listener) {
            mParams.put(EXPERIENCE_LISTENER, listener);
            return this;
        }

        public Build setTouchCancelOutside(Boolean touchCancelOutside) {
            mParams.put(TOUCH_CANCEL_OUTSIDE, touchCancelOutside);
            return this;
        }

        /**
         * Reads each setting from the map; a missing listener stays null and is skipped on click.
         */
        public RewardVideoDialog build(Context context) {
            View.OnClickListener openVipListener = (View.OnClickListener) mParams.get(OPEN_VIP_LISTENER);
            View.OnClickListener cancelListener = (View.OnClickListener) mParams.get(CANCEL_LISTENER);
            View.OnClickListener expericentListener = (View.OnClickListener) mParams.get(EXPERIENCE_LISTENER);
            int layoutId = (int) mParams.get(LAYOUT_ID);
            Boolean touchCancelOutside = (Boolean) mParams.get(TOUCH_CANCEL_OUTSIDE);
            RewardVideoDialog dialog = new RewardVideoDialog(context, layoutId, openVipListener, cancelListener, expericentListener);
            // Only an explicit true lets a touch outside cancel; null or false disable it.
            if (touchCancelOutside != null) {
                if (touchCancelOutside) {
                    dialog.setCanceledOnTouchOutside(true);
                } else {
                    dialog.setCanceledOnTouchOutside(false);
                }
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            return dialog;
        }

    }
}
