/*
 * Exposes one method to page JavaScript, which logs an exchange.success event under pv and then
 * calls onSuccess on the listener, if one was given.
 */
package com.lorvevia.ergedd.ui.phone.protocol;

import android.content.Context;

import com.lorvevia.ergedd.util.TrackUtil;

public class WebVipListener {
   /**
    * May be null, in which case the call is only tracked.
    */
   public ExchangeResult mResult;
    private Context mContext;
    private String pv;

    public WebVipListener(Context mContext,String pv, ExchangeResult mResult) {
        this.mContext = mContext;
        this.pv = pv;
        this.mResult = mResult;
    }

    @android.webkit.JavascriptInterface
    public void exchangeSuccess() {
        TrackUtil.trackEvent(pv, "exchange.success");
        if (mResult != null)
            mResult.onSuccess();
    }

    public interface ExchangeResult {
        void onSuccess();
    }
}
