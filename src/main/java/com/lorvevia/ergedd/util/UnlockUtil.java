/*
 * Shows a lock dialog before gated content and reports the outcome through listener fields on one
 * shared instance. setMineUnlock stores the show and conceal listeners, then checks the stored
 * unlock state in AppSettings. If content is still locked, it builds an UnlockDialog whose confirm
 * button records the unlock time and calls the show listener. Skipping calls the conceal listener,
 * and dialog shown, error and cancel events go to the ready listener. If content is already
 * unlocked, the conceal listener is called at once.
 */
package com.lorvevia.ergedd.util;

import android.content.Context;
import android.view.View;

import com.lorvevia.ergedd.view.UnlockDialog;

import common.AppSettings;

public class UnlockUtil {

    private static UnlockUtil instance;
    public OnShowListener mOnShowListener;
    public OnConcealListener mOnConcealListener;
    public OnReadyListener mOnReadyListener;


    public static UnlockUtil getInstance() {
        if (instance == null) {
            // Double-checked locking means only the first callers contend for the lock; after
            // creation the unsynchronized null check returns the existing instance.
            synchronized (UnlockUtil.class) {
                if (instance == null) {
                    instance = new UnlockUtil();
                }
            }
        }
        return instance;
    }



    public interface OnShowListener {
        void onShow();
    }

    public interface OnConcealListener {
        void onConceal();
    }


    public interface OnReadyListener {

        void onUnlockShow();

        void onUnlockError();

        void onDismiss();
    }

    /**
     * Sets the same show listener field that setMineUnlock overwrites, so whichever call came last
     * decides what the confirm button triggers.
     */
    public void setOnSuccessListener(OnShowListener onShowListener) {
        this.mOnShowListener = onShowListener;
    }

    public void setOnConcealListener(OnConcealListener onConcealListener) {
        this.mOnConcealListener = onConcealListener;
    }

    public void setOnReadyListener(OnReadyListener onReadyListener) {
        this.mOnReadyListener = onReadyListener;
    }

    public void setMineUnlock(Context context, String title, String content,
                              OnShowListener onShowListener, OnConcealListener onConcealListener) {
        // Callbacks below read these fields when the event fires, not when the dialog is built, so
        // a later setMineUnlock call on this shared instance redirects an open dialog's events.
        this.mOnShowListener = onShowListener;
        this.mOnConcealListener = onConcealListener;
        if (!AppSettings.getInstance(context).isUnlock()) {
            UnlockDialog dialog = new UnlockDialog(context, title, content, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unlock time is saved before onShow runs, so the listener already sees
                    // the content as unlocked in AppSettings.
                    long unlockTime = System.currentTimeMillis();
                    AppSettings.getInstance(context).setUnlockTime(unlockTime);
                    if (mOnShowListener != null) {
                        mOnShowListener.onShow();
                    }
                }
            }, new UnlockDialog.OnSkipListener() {

                @Override
                public void onSkip() {
                    if (mOnConcealListener != null) {
                        mOnConcealListener.onConceal();
                    }
                }

                @Override
                public void onDialogShow() {
                    //弹窗弹出后触发
                    if (mOnReadyListener != null) {
                        // The ready listener is set only through setOnReadyListener, not through
                        // setMineUnlock, so these three events are dropped unless it was
                        // registered separately.
                        mOnReadyListener.onUnlockShow();
                    }
                }
            });

            dialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
                @Override
                public void onError() {
                    if (mOnReadyListener != null) {
                        mOnReadyListener.onUnlockError();
                    }
                }
            });

            dialog.setOnCancelListener(new UnlockDialog.OnCancelListener() {
                @Override
                public void OnCancel() {
                    if (mOnReadyListener != null) {
                        mOnReadyListener.onDismiss();
                    }
                }
            });


        } else {
            // Already unlocked: no dialog is built, and the conceal listener passed in this call
            // is invoked directly.
            mOnConcealListener.onConceal();
        }
    }

}
