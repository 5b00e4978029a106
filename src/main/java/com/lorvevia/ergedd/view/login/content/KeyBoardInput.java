package com.lorvevia.ergedd.view.login.content;

import com.lorvevia.ergedd.data.LoginDeviceInfo;

/**
 * A page of the login dialog; the dialog drives its keyboard, loading view and input state.
 */
public interface KeyBoardInput {

    /**
     * Resets the page's input and check state.
     */
    void clearState();

    void hideKeyBoard();

    void showKeyBoard(int keyHeight, boolean isPhoneLoginType);

    /**
     * The phone number entered on the page before.
     */
    void phoneNum(String phoneNum);

    void hideLoadingView();

    /**
     * The login the device used last time.
     */
    void lastLoginType(LoginDeviceInfo loginType);
}
