package com.lorvevia.ergedd.view.login.listener;

/**
 * Told when the login dialog closes.
 */
public interface LoginDismissCallback {

    void dismiss();
}
