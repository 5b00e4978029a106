/*
 * Exposes methods that page JavaScript can call once an instance is registered on a WebView. Each
 * call becomes an analytics event and, for most methods, a call on the ExchangeResult listener
 * supplied by the hosting screen. Most methods first log an event under the pv tag and then check
 * mResult for null, so a missing listener reduces the call to tracking. A few methods act on their
 * own: toCall dials through Utility, toToast shows a message, and the reportWarehouse methods feed
 * the VIP statistics. clientToH5 is the only one that returns a value to the page.
 */
package com.lorvevia.ergedd.ui.phone.protocol;

import android.content.Context;
import android.text.TextUtils;

import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

public class WebListener {
   /**
    * Shared by all forwarding methods and may be null; each forwarding method checks it first, so
    * when it is null tracking is the only effect.
    */
   public ExchangeResult mResult;
    private Context mContext;
    private String pv;

    /**
     * toCall needs mContext for both the toast and the dial; pv prefixes the event name of most
     * methods.
     */
    public WebListener(Context mContext,String pv, ExchangeResult mResult) {
        this.mContext = mContext;
        this.pv = pv;
        this.mResult = mResult;
    }

    @android.webkit.JavascriptInterface
    public void toCall(String phone) {
        // The event is recorded before the check, so attempts with an empty or null number are
        // logged too.
        TrackUtil.trackEvent(pv, "call", phone, -1L);
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.showMessage(mContext, "电话号码不正确");
            return;
        }
        Utility.callServer(mContext, phone);
    }

    @android.webkit.JavascriptInterface
    public void toToast(String s, boolean b) {
        // The flag sets the length: true shows a short toast and false a long one. The text is
        // also sent as the event label.
        TrackUtil.trackEvent(pv, "toast", s, -1L);
        if (b)
            ToastUtils.showShort(s);
        else
            ToastUtils.showLong(s);
    }

    @android.webkit.JavascriptInterface
    public void toRenew() {
        // Uses a fixed event name instead of the pv tag. L1 is set before statisVipInfo runs so
        // that the report carries the vipc10 position.
        TrackUtil.trackEvent("member#account.renew");
        VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc10.toString());
        StaticsEventUtil.statisVipInfo();
        if (mResult != null)
            mResult.onRenew();
    }

    @android.webkit.JavascriptInterface
    public void logout() {
        TrackUtil.trackEvent(pv, "logout.click");
        if (mResult != null)
            mResult.onLogout();
    }

    @android.webkit.JavascriptInterface
    public void toShowClose(boolean b) {
        TrackUtil.trackEvent(pv, "show.colse");
        if (mResult != null)
            mResult.onShowClose(b);
    }

    @android.webkit.JavascriptInterface
    public void toShowRecord(boolean b) {
        TrackUtil.trackEvent(pv, "show.record");
        if (mResult != null)
            mResult.onShowRecord(b);
    }

    @android.webkit.JavascriptInterface
    public void exchangeSuccess() {
        TrackUtil.trackEvent(pv, "exchange.success");
        if (mResult != null)
            mResult.onSuccess();
    }

    @android.webkit.JavascriptInterface
    public void feedBackSuccess() {
        TrackUtil.trackEvent(pv, "feedback.success");
        if (mResult != null)
            mResult.onFinish();
    }

    @android.webkit.JavascriptInterface
    public void storeLogin() {
        TrackUtil.trackEvent(pv, "store.login");
        if (mResult != null)
            mResult.onLogin();
    }

    @android.webkit.JavascriptInterface
    public void toPay(String url) {
        TrackUtil.trackEvent(pv, "pay.enter");
        if (mResult != null)
            mResult.onPay(url);
    }

    @android.webkit.JavascriptInterface
    public void toOpen() {
        TrackUtil.trackEvent(pv, "open.click");
        if (mResult != null)
            mResult.onOpen();
    }

    @android.webkit.JavascriptInterface
    public void openVip() {
        TrackUtil.trackEvent(pv, "exchange.openVip");
        if (mResult != null)
            mResult.onVip();
    }

    @android.webkit.JavascriptInterface
    public void setTitle(String s) {
        TrackUtil.trackEvent(pv, "set.title");
        if (mResult != null)
            mResult.setTitle(s);
    }

    @android.webkit.JavascriptInterface
    public void reportTd(String s) {
        // Logs whatever event name the page passes, with no pv prefix and no listener call.
        TrackUtil.trackEvent(s);
    }

    @android.webkit.JavascriptInterface
    public void webPopCaclute(String str) {
        // Unlike the methods around it, this forwards without logging any event.
        if (mResult != null)
            mResult.showMathTopic(str);
    }

    @android.webkit.JavascriptInterface
    public void changeNavbarShow(String textStyle, String content, String color) {
        TrackUtil.trackEvent(pv, "right.text.style");
        if (mResult != null)
            mResult.onShowStyle(textStyle, content, color);
    }

    @android.webkit.JavascriptInterface
    public void webPopTaoBaoAlert() {
        TrackUtil.trackEvent(pv, "taobao.dialog.show");
        if (mResult != null) {
            mResult.onDialogShow();
        }
    }

    @android.webkit.JavascriptInterface
    public void openThirdSite(String url) {
        TrackUtil.trackEvent(pv, "open.third.site");
        // An empty or null url is still tracked but never reaches the listener.
        if (!TextUtils.isEmpty(url)) {
            if (mResult != null) {
                mResult.onOpenThirdSite(url);
            }
        }
    }

    @android.webkit.JavascriptInterface
    public void openNativePage(int index) {
        TrackUtil.trackEvent(pv, "open.native.page");
        if (mResult != null) {
            mResult.openNativePage(index);
        }
    }

    @android.webkit.JavascriptInterface
    public void goBack() {
        TrackUtil.trackEvent(pv, "cacnel.click");
        if (mResult != null) {
            mResult.goBack();
        }
    }

    /**
     * The returned string goes back to the page's JavaScript as the result of the call; without a
     * listener it returns an empty string, not null.
     */
    @android.webkit.JavascriptInterface
    public String clientToH5() {
        TrackUtil.trackEvent(pv, "client.h5");
        if (mResult != null) {
            return mResult.onClientToH5();
        }
        return "";
    }

    @android.webkit.JavascriptInterface
    public void adJumpWithType(String percent) {
        TrackUtil.trackEvent(pv, "common.click");
        if (mResult != null) {
            mResult.adJumpWithType(percent);
        }
    }

    @android.webkit.JavascriptInterface
    public void bannerClick(int timeStamp,String adID, int adType) {
        TrackUtil.trackEvent(pv, "banner.click");
        if (mResult != null) {
            // The three arguments reach the listener unchanged.
            mResult.bannerClick(timeStamp,adID,adType);
        }
    }

    @android.webkit.JavascriptInterface
    public void reportWarehouse(String l1) {
        // Follows the same reporting steps as toRenew, but the page supplies L1, and no tracking
        // event or listener call follows.
        VipSourceManager.getInstance().getReport().setL1(l1);
        StaticsEventUtil.statisVipInfo();
    }

    @android.webkit.JavascriptInterface
    public void reportWarehouseAll(String eventEn, String eventCn) {
        StaticsEventUtil.statisCommonTdEvent(eventEn, eventCn);
    }

    /**
     * Implemented by the hosting screen. Bridge methods run on a WebView background thread rather
     * than the main thread, so any implementation that touches views must post its work to the
     * main thread.
     */
    public interface ExchangeResult {

        void onFinish();

        void onSuccess();

        void onLogin();

        void onPay(String url);

        void onOpen();

        void onVip();

        void onRenew();

        void onLogout();

        void onShowClose(boolean isShow);

        void onShowRecord(boolean isShow);

        void setTitle(String title);

        void showMathTopic(String data);

        void onShowStyle(String textStyle, String content, String color);

        void onDialogShow();

        void onOpenThirdSite(String url);

        void openNativePage(int index);

        void goBack();

        void adJumpWithType(String percent);

        void bannerClick(int timeStamp,String adID, int adType);

        String onClientToH5();
    }
}
