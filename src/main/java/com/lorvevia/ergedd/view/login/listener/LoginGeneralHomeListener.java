/*
 * Callback contract a login screen uses to ask its host to advance a page, start WeChat login, go
 * back, report success or failure, and supply the last login record.
 */
package com.lorvevia.ergedd.view.login.listener;

import com.lorvevia.ergedd.data.LoginDeviceInfo;
import com.lorvevia.ergedd.data.User;

public interface LoginGeneralHomeListener {

    int PHONE_CODE_LOGIN = 0x01;
    int WECHAT_LOGIN = 0x02;
    int PHONE_SELF_LOGIN = 0x03;

    void nextPage(String fromType);

    void wechatLoginAction(String fromType);

    void backAction();

    //登录成功
    void loginSuccess(int type, User user);

    //登录失败
    void loginFailed(int pageType, String message);

    //上次登录记录
    LoginDeviceInfo getLastLoginType();

    //移动设备登录失败
    void mobileLoginFail();

}
