// Stand-in for the Tencent QQ connect SDK's UserInfo (not served by any registry): the user-info request needs the
// QQ server, which the stand-in never contacts, so it answers onError (code -2, no network) on the main thread.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import standin.MainThread;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(final IUiListener listener) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(new UiError(-2, "network not available", "user info needs the QQ server"));
            }
        });
    }
}
