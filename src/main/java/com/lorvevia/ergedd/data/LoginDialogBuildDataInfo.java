/*
 * Carries the login dialog's options: whether it may be cancelled and which show animation to use.
 * It is Serializable so it can be passed in the dialog's arguments.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * Options of the login dialog, handed over in its arguments.
 */
public class LoginDialogBuildDataInfo implements Serializable {
    private boolean cancelable;
    private int showAnim;

    public boolean isCancelable() {
        return cancelable;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public int getShowAnim() {
        return showAnim;
    }

    public void setShowAnim(int showAnim) {
        this.showAnim = showAnim;
    }
}
