/*
 * Gives page JavaScript one method, adJumpWithType, which logs a click event under the pv tag with
 * the passed value as its label and then passes that value to the callback, if one was given.
 */
package com.lorvevia.ergedd.ui.phone.protocol;

import android.content.Context;

import com.lorvevia.ergedd.util.TrackUtil;

public class DistributeWebListener {
    public Callback callback;
    private String pv;

    public DistributeWebListener(Context mContext, String pv, Callback callback) {
        this.pv = pv;
        this.callback = callback;
    }

    @android.webkit.JavascriptInterface
    public void adJumpWithType(String number) {
        TrackUtil.trackEvent(pv, "click", number, -1L);
        if (callback != null)
            callback.adJumpWithType(number);
    }

    public interface Callback {
        void adJumpWithType(String number);
    }
}
