// Stand-in for the Tencent QQ connect SDK's IUiListener (not served by any registry): the answer to a login, share
// or user-info request.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
