/*
 * A confirm/cancel prompt built on ProgressDialog and drawn from a caller-supplied layout. Build
 * gathers options in a string-keyed map, and build() reads them, fills defaults and passes them to
 * the full constructor. show() shows the window, optionally plays a sound, inflates the layout and
 * then binds the title, message, buttons and close icon to the stored texts and listeners. Every
 * click handler dismisses before calling back, and dismiss() frees the SoundPool that playRing()
 * created.
 */
package com.lorvevia.ergedd.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.util.EyeModeUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 确定取消提示
 */
public class ZZOkCancelDialog extends ProgressDialog {
    /**
     * Called from the OnCancelListener set in show(), so it fires on back press or an outside
     * touch, not on the button or close clicks, which call dismiss() rather than cancel().
     */
    private OnMarginCancelListener mMarginCancelListener; // 边界点击
    private OnCloseClickListener mCloseClickListener; // 关闭按钮

    public interface OnCloseClickListener {
        void onClose();
    }

    public interface OnMarginCancelListener {
        void OnMarginrCancel();
    }

    /**
     * -1 means no layout, and show() then skips setContentView.
     */
    private int mResId = -1;
    private String mTitle = null;
    private String mMessage = null;
    private String mOkMessage;
    private String mCancelMesaage;

    private boolean isShowCancel = true;
    private boolean isPlayRing = false;
    /**
     * Makes requestWindowFeature run only on the first show(), because it must be called before
     * any content is added and setContentView runs later in that first call.
     */
    private boolean mNoTitleRequested = false;

    private int soundId;
    private SoundPool soundPool = null;

    public static class Build {

        private static final String OK_MESSAGE = "OK_MESSAGE";
        private static final String CANCEL_MESSAGE = "CANCEL_MESSAGE";
        private static final String MESSAGE = "MESSAGE";
        private static final String OK_LISTENER = "OK_LISTENER";
        private static final String CANCEL_LISTENER = "CANCEL_LISTENER";
        private static final String TITLE = "TITLE";
        private static final String LAYOUT_ID = "LAYOUT_ID";
        private static final String TOUCH_CANCEL_OUTSIDE = "TOUCH_CANCEL_OUTSIDE";
        private static final String CANCEL_SHOW = "CANCEL_SHOW";
        private static final String PLAY_RING = "PLAY_RING";

        private static final String CLOSE_LISTENER = "CLOSE_LISTENER";

        private static final String MARGIN_CANCEL_LISTENER = "MARGIN_CANCEL_LISTENER";

        /**
         * A missing key means the option was never set; calling a setter twice keeps only the last
         * value.
         */
        public Map<String, Object> mParams;

        public Build() {
            mParams = new HashMap<>();
            mParams.clear();
        }

        /**
         * Missing options default to cancel shown, no sound and no cancel on outside touch;
         * setLayoutId must be called first, since a missing LAYOUT_ID is unboxed into an int and
         * throws NullPointerException.
         */
        public ZZOkCancelDialog build(Context ctx) {
            String msg = (String) mParams.get(MESSAGE);
            String okMsg = (String) mParams.get(OK_MESSAGE);
            String cancelMsg = (String) mParams.get(CANCEL_MESSAGE);
            String title = (String) mParams.get(TITLE);
            View.OnClickListener okltn = (View.OnClickListener) mParams.get(OK_LISTENER);
            View.OnClickListener cancelltn = (View.OnClickListener) mParams.get(CANCEL_LISTENER);
            OnCloseClickListener cltn = (OnCloseClickListener) mParams.get(CLOSE_LISTENER);

            OnMarginCancelListener marginltn = (OnMarginCancelListener) mParams.get(MARGIN_CANCEL_LISTENER);
            int resId = (Integer) mParams.get(LAYOUT_ID);
            Boolean isTouchOutside = (Boolean) mParams.get(TOUCH_CANCEL_OUTSIDE);

            Boolean isShowCancel = (Boolean) mParams.get(CANCEL_SHOW);

            Boolean isPlayRing = (Boolean) mParams.get(PLAY_RING);
            if (isShowCancel == null) {
                isShowCancel = true;
            }

            if (isPlayRing == null) {
                isPlayRing = false;
            }

            ZZOkCancelDialog dialog = new ZZOkCancelDialog(ctx, title, msg, okMsg, cancelMsg, isShowCancel, resId, okltn, cancelltn, isPlayRing, cltn, marginltn);
            // Both null and false leave outside-touch cancel off, so only an explicit TRUE turns
            // it on.
            if (isTouchOutside != null && isTouchOutside) {
                dialog.setCanceledOnTouchOutside(true);
            } else {
                dialog.setCanceledOnTouchOutside(false);
            }
            return dialog;
        }

        /**
         * showCancel and hideCancel write the same key, so whichever is called last decides.
         */
        public Build showCancel() {
            mParams.put(CANCEL_SHOW, true);
            return this;
        }

        public Build hideCancel() {
            mParams.put(CANCEL_SHOW, false);
            return this;
        }

        public Build setLayoutId(int id) {
            mParams.put(LAYOUT_ID, id);
            return this;
        }

        public Build setTitle(String title) {
            mParams.put(TITLE, title);
            return this;
        }

        public Build setMessage(String msg) {
            mParams.put(MESSAGE, msg);
            return this;
        }

        public Build setOkMessage(String msg) {
            mParams.put(OK_MESSAGE, msg);
            return this;
        }

        public Build setCancelMessage(String msg) {
            mParams.put(CANCEL_MESSAGE, msg);
            return this;
        }

        public Build setOkListener(View.OnClickListener onClickListener) {
            mParams.put(OK_LISTENER, onClickListener);
            return this;
        }

        public Build setTouchCancelOutside(Boolean isOutSideTouch) {
            mParams.put(TOUCH_CANCEL_OUTSIDE, isOutSideTouch);
            return this;
        }

        public Build setCancelListener(View.OnClickListener onClickListener) {
            mParams.put(CANCEL_LISTENER, onClickListener);
            return this;
        }

        /**
         * No setter clears this flag, so a Build that has called it plays the sound for every
         * dialog it builds.
         */
        public Build setPlayRing() {
            mParams.put(PLAY_RING, true);
            return this;

        }

        public Build setCloselListener(OnCloseClickListener cltn) {
            mParams.put(CLOSE_LISTENER, cltn);
            return this;
        }

        public Build setMarginlListener(OnMarginCancelListener marginltn) {
            mParams.put(MARGIN_CANCEL_LISTENER, marginltn);
            return this;
        }

    }

    /**
     * Applies only the dialog style and keeps every field default, including mResId -1, so show()
     * will not inflate any layout.
     */
    public ZZOkCancelDialog(Context context) {
        super(context, R.style.ZZDialogDimEnabled);
    }

    /**
     * Leaves button texts, close and margin listeners null, the cancel button shown and the sound
     * off.
     */
    public ZZOkCancelDialog(Context context, final String title, String message, final int resId, final View.OnClickListener _okListener,
                            final View.OnClickListener _cancelListener) {
        super(context, R.style.ZZDialogDimEnabled);
        this.mTitle = title;
        this.mMessage = message;
        this.mResId = resId;
        this.mOkListener = _okListener;
        this.mCancelListener = _cancelListener;
    }

    public ZZOkCancelDialog(Context context, final String title, String message, String okMessage, String cancelMessage,
                            Boolean isShowCancel, final int resId, final View.OnClickListener _okListener,
                            final View.OnClickListener _cancelListener, Boolean isPlayRing, OnCloseClickListener _cltn, OnMarginCancelListener _marginltn) {
        super(context, R.style.ZZDialogDimEnabled);
        this.mTitle = title;
        this.mMessage = message;
        this.mResId = resId;
        this.mOkListener = _okListener;
        this.mCancelListener = _cancelListener;
        this.mOkMessage = okMessage;
        this.mCancelMesaage = cancelMessage;

        // Both Boolean arguments are unboxed here and must not be null; build() replaces nulls
        // with defaults before calling.
        this.isShowCancel = isShowCancel;
        this.isPlayRing = isPlayRing;

        this.mCloseClickListener = _cltn;
        this.mMarginCancelListener = _marginltn;
    }

    /**
     * The window is shown first and the layout is set afterwards, so all views are looked up only
     * after setContentView. The layout must contain dialog_close, button_cancel and button_ok,
     * which are used without null checks. The title and message views are touched only when their
     * text is non-null. Listeners are attached again on each call and replace the earlier ones.
     */
    @Override
    public void show() {
        if (!mNoTitleRequested) {
            mNoTitleRequested = true;
            requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        super.show();

        // A new SoundPool is created on each show() while the flag is set.
        if (isPlayRing) {
            playRing();
        }

        //护眼模式
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
        // Runs after EyeModeUtil has received the decor view, so the layout is inflated into the
        // window that was checked.
        if (this.mResId != -1) {
            setContentView(this.mResId);
        }

        setCanceledOnTouchOutside(true);
        TextView titleView = (TextView) findViewById(R.id.dialog_title);
        TextView mesageView = (TextView) findViewById(R.id.dialog_message);
        ImageView closeView = (ImageView) findViewById(R.id.dialog_close);
        if (this.mTitle != null) {
            titleView.setText(this.mTitle);
        }

        if (this.mMessage != null) {
            mesageView.setText(this.mMessage);
        }

        Button cancelButton = (Button) findViewById(R.id.button_cancel);
        // GONE rather than INVISIBLE, so the hidden cancel button takes no space in the layout.
        if (isShowCancel) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            cancelButton.setVisibility(View.GONE);
        }

        Button okbutton = (Button) findViewById(R.id.button_ok);
        // A null text leaves the label the layout defines.
        if (this.mOkMessage != null) {
            okbutton.setText(this.mOkMessage);
        }

        if (this.mCancelMesaage != null) {
            cancelButton.setText(this.mCancelMesaage);
        }


        // dismiss() runs before the callback, so by the time the listener is called the dialog is
        // gone and the sound pool is released.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZZOkCancelDialog.this.dismiss();
                if (ZZOkCancelDialog.this.mCancelListener != null) {
                    ZZOkCancelDialog.this.mCancelListener.onClick(v);
                }
            }
        });

        okbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ZZOkCancelDialog.this.dismiss();

                if (ZZOkCancelDialog.this.mOkListener != null) {
                    ZZOkCancelDialog.this.mOkListener.onClick(v);
                }
            }
        });

        // The close icon calls its own OnCloseClickListener, separate from the cancel button's
        // listener.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZZOkCancelDialog.this.dismiss();

                if (mCloseClickListener != null) {
                    mCloseClickListener.onClose();
                }
            }
        });

        // Registered on each show(), replacing any cancel listener set earlier on this dialog.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mMarginCancelListener != null) {
                    mMarginCancelListener.OnMarginrCancel();
                }
            }
        });
    }

    private View.OnClickListener mOkListener = null;
    private View.OnClickListener mCancelListener = null;

    /**
     * load() is asynchronous, so playback starts in the completion callback rather than right
     * after load. The play arguments are full volume on both channels, priority 0, no loop and
     * normal rate. Any exception is printed and swallowed so the dialog still appears without
     * sound.
     */
    private void playRing() {
        try {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(getContext(), R.raw.pravicy, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each button and the close icon call this. The isShowing guard skips the window dismissal
     * when the dialog is already hidden, and the pool is released only while it exists. Setting
     * soundPool to null makes a later call skip the sound cleanup.
     */
    @Override
    public void dismiss() {
        if (isShowing()) {
            super.dismiss();
        }

        if (soundPool != null) {
            if (soundId >= 0) {
                soundPool.stop(soundId);
            }
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
    }

}
