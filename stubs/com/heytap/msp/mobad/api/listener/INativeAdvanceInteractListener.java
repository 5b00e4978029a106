// Stand-in for the OPPO (HeyTap) ad SDK's INativeAdvanceInteractListener (not served by any registry): the native
// ad events the app implements.
package com.heytap.msp.mobad.api.listener;

public interface INativeAdvanceInteractListener {
    void onShow();

    void onClick();

    void onError(int code, String msg);
}
