/*
 * Told when a login attempt fails, with the platform tried and a message.
 */
package com.lorvevia.ergedd.view.login.listener;

public interface LoginFailedCallback {

    void loginFailed(int platform, String msg);
}
