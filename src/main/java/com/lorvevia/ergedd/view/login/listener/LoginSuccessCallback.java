package com.lorvevia.ergedd.view.login.listener;

import com.lorvevia.ergedd.data.User;

public interface LoginSuccessCallback {

    /**
     * @param type the login platform that succeeded
     * @param user the user now logged in
     */
    void loginSuccess(int type, User user);
}
