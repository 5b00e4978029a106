/*
 * Lets a user pick a VIP price plan, pay for it through WeChat, and then confirms the payment with
 * the server. loadPriceList fills the plan list, selectPrice copies the chosen plan into the order
 * fields, and the confirm button runs openVip. openVip first asks for login or an unlock dialog
 * where needed, then calls createOrder2 and startPay. After the payment app returns, onResume
 * finds a pending order through the static orderId or through the wxPaying flag and order id kept
 * in AppSettings. queryOrderDetail and scheduleOrderCheck then poll until the status is "1" or the
 * retries run out. The static sourceTag, read from the launch intent, decides which analytics
 * events fire and which EventBus events applyUser posts.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.FinishEvent;
import com.lorvevia.ergedd.event.IntegralRefreshEvent;
import com.lorvevia.ergedd.event.LoginEvent;
import com.lorvevia.ergedd.event.PayDoneEvent;
import com.lorvevia.ergedd.event.PayFailEvent;
import com.lorvevia.ergedd.event.UserChangedEvent;
import com.lorvevia.ergedd.event.UserInfoEvent;

import coin.CoinManager;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.PayAPI;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserInfoAPI;
import com.lorvevia.ergedd.base.LoginSuccess;
import com.lorvevia.ergedd.data.ActivityInfo;
import com.lorvevia.ergedd.data.OrderDetail;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.WXOrderInfo;
import com.lorvevia.ergedd.event.AudioOrVideoOpenVipSuccessEvent;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.adapter.PayOrderRLAdapter;
import com.lorvevia.ergedd.ui.phone.adapter.WrapContentLinearLayoutManager;
import com.lorvevia.ergedd.util.ADUtil;
import com.lorvevia.ergedd.util.BannerUtil;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.lorvevia.ergedd.view.AccountView;
import com.lorvevia.ergedd.view.MyListView;
import com.lorvevia.ergedd.view.MyScrollView;
import com.lorvevia.ergedd.view.PayFailureDialog;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.XBanner;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.ads.AdClickManager;
import com.lorvevia.ergedd.view.login.LoginDialog;

import java.util.List;
import java.util.TreeMap;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

/**
 * Relies on UIBaseActivity for mActivity, which is used as the context throughout, and for the top
 * bar setters called in onCreate. The bound views below are filled by ButterKnife.bind in onCreate
 * and are null before it runs.
 */
public class PayActivity extends UIBaseActivity {
    /**
     * Intent extra written by start and startWithTime and read into sourceTag by readIntentExtras.
     */
    public static final String SOURCE_KEY = "source";
    public static final String SERVER_TIME_KEY = "serverTime";
    /**
     * Read into productId, which is only sent as the parameter of the piggy bank VIP analytics
     * event in the UserChangedEvent handler.
     */
    public static final String GOODS_ID_KEY = "goods_id";
    /**
     * Read into audioAlbumId with -1 as the default; -1 suppresses the audio album show and click
     * events.
     */
    public static final String AUDIO_ALBUM_ID_KEY = "audio_album_id";
    @BindView(R.id.pay_renew_agreement)
    RelativeLayout payRenewAgreement;
    @BindView(R.id.img_network_error_default)
    ImageView imgNetworkErrorDefault;
    @BindView(R.id.network_error_title)
    TextView txtNetworkErrorDefault;
    /**
     * Its parent view is shown and hidden together with it by showLoading, hideProgress,
     * showNetworkError and bindPriceList.
     */
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.progress_layout)
    LinearLayout progressLayout;
    /**
     * Horizontal list of price plans. initViews gives it a layout manager and priceAdapter, and
     * loadPriceList hides it when the server returns no plans.
     */
    @BindView(R.id.pay_exchange_listview)
    MyListView payExchangeListview;
    @BindView(R.id.pay_confirm_btn)
    RelativeLayout payConfirmBtn;
    @BindView(R.id.pay_vip_agreement)
    RelativeLayout payVipAgreement;
    @BindView(R.id.pay_vip_buy)
    RelativeLayout payVipBuy;
    @BindView(R.id.account_view)
    AccountView accountView;
    @BindView(R.id.pay_open_text)
    TextView openText;
    @BindView(R.id.banner_container)
    XBanner bannerContainer;
    @BindView(R.id.vip_no_interfence)
    RelativeLayout vipNoInterfence;
    @BindView(R.id.vip_hd)
    RelativeLayout vipHd;
    @BindView(R.id.vip_welfare)
    RelativeLayout vipWelfare;
    @BindView(R.id.vip_conversion)
    RelativeLayout vipConversion;
    @BindView(R.id.vip_identify_label)
    RelativeLayout vipIdentifyLabel;
    @BindView(R.id.vip_discount)
    RelativeLayout vipDiscount;
    /**
     * Hidden by showNetworkError and shown again only by bindPriceList after a non-empty price
     * list arrives.
     */
    @BindView(R.id.main_content)
    MyScrollView mainContent;
    /**
     * Boolean extra that must be true, together with PIGGY_BANK_SOURCE, for isPiggyBankSource to
     * hold.
     */
    public static final String MATCH_TOPIC_KEY = "match_topic";
    /**
     * Static, so it outlives this instance and is shared by all instances. startPay sets it;
     * onPaySuccess, the PayFailEvent handler and a polling run that gives up clear it; onResume
     * resumes polling whenever it is non-empty.
     */
    public static String orderId = "";
    /**
     * Static source of the launch. startWithTime sets it before the activity exists, and
     * readIntentExtras overwrites it from the intent, leaving it null when the extra is absent.
     * Every comparison checks emptiness first or calls equals on a literal, so null is tolerated.
     */
    public static String sourceTag = "";
    /**
     * Page name passed to TrackUtil events, onPageStart and onPageEnd, and to banner click
     * handling.
     */
    public String pageName = "account";
    public PayFailureDialog payFailureDialog;
    /**
     * goodsId, productName, productDesc, amount, duration and isContract describe the plan that
     * createOrder2 will order. selectPrice overwrites them each time a plan is tapped or a list is
     * bound.
     */
    public String goodsId = "";
    public String productName = "";
    public String productDesc = "";
    public int amount = 0;
    public int duration = 1;
    /**
     * Sent as pay_type to createOrder; nothing in this class changes it.
     */
    public String payType = "wxpay";
    /**
     * Filled from the user's min_dur by isWithinRenewWindow and shown in the refusal dialog in
     * openVip.
     */
    public int minDuration = 0; // 距到期多少天以内才可再次购买
    /**
     * Date string built by isWithinRenewWindow and shown next to minDuration in the same dialog.
     */
    public String expireDate = "";
    /**
     * "1" selects the contract path in startPay, which needs an entrust value, and changes the
     * tracked event names; any other value uses the one-off payment path.
     */
    public String isContract = "0";
    /**
     * Mirror of the wxPaying flag in AppSettings. onResume reloads it from there, and every place
     * that changes it writes it back.
     */
    public boolean isPaying = false;
    /**
     * Number of delayed re-queries made by scheduleOrderCheck for the current order; reset to 0 on
     * success and after giving up at 5.
     */
    public int retryCount = 0;
    /**
     * Returned as the payResult extra by backResult; applyUser also sets it when the user is
     * already a VIP.
     */
    public boolean paySuccess = false; // 是否付费成功
    public PayOrderRLAdapter priceAdapter;
    /**
     * Set by queryOrderDetail while polling, and while true the confirm button is ignored. Cleared
     * by onPaySuccess, when a query cannot be started, and when polling gives up.
     */
    public boolean orderInProgress = false;
    /**
     * Set false before opening the welfare page, and true after a login result and in onDestroy.
     */
    public boolean shouldRefreshOnResume = true;
    /**
     * True once the confirm button is pressed, so a login finished through onLoginSuccess carries
     * on into openVip; a login started from the account view clears it.
     */
    public boolean pendingOpenVip = false;
    /**
     * Set after any successful login here, which makes finish post a FinishEvent.
     */
    public boolean notifyOnFinish;
    /**
     * Last plan list from the server; the adapter's click positions index into it.
     */
    public List<ActivityInfo.PriceContent> priceList;
    /**
     * Starts true and turns false once the unlock dialog is passed or skipped. After that, neither
     * isPiggyBankSource nor the free-source check shows the dialog again for this instance.
     */
    public boolean unlockAvailable = true;
    /**
     * Set when login fails on the free VIP source so the next openVip does not count another login
     * click; login success clears it.
     */
    public boolean freeSourceClaimed = false;
    public final int modeDefault = 1;
    public final int modeExchange = 2;
    /**
     * Index of the chosen plan, kept across reloads so bindPriceList re-selects the same position.
     * If a new list is shorter, no plan is marked and the order fields keep their last values.
     */
    public int selectedIndex = 0;
    public int audioAlbumId = -1;
    public final int modeUnspecified = 1;
    public final int modeLimited = 2;
    public final int modeGoods = 3;
    /**
     * Stays modeUnspecified unless initViews finds a piggy bank source. Only modeExchange and
     * modeGoods produce the integral analytics events in the switches below.
     */
    public int payMode = modeUnspecified;
    /**
     * Report L1 value taken in initViews. It is saved to AppSettings when a contract payment
     * starts, restored by resumeOrderQuery, and pushed back into the report on each onResume.
     */
    public String vipPosition = "";
    /**
     * Goods id from the intent extra, used only for analytics.
     */
    public String productId = "";

    /**
     * Starts the page without a source extra, so readIntentExtras leaves sourceTag null. A null
     * context starts nothing.
     */
    public static void launchDefault(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, PayActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 开放的启动方式，传入来源的带时间的接口
     */
    public static void startWithTime(Context context, long time, String soure) {
        // The static sourceTag is set even when context is null and nothing is started.
        sourceTag = soure;
        if (context != null) {
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra(SERVER_TIME_KEY, time);
            intent.putExtra(SOURCE_KEY, soure);
            context.startActivity(intent);
        }
    }

    /**
     * 开放的启动方式，传入来源
     */
    public static void start(Context context, String source) {
        // Unlike startWithTime, leaves sourceTag to be set by readIntentExtras when the activity
        // is created.
        if (context != null) {
            Intent intent = new Intent(context, PayActivity.class);
            intent.putExtra(SOURCE_KEY, source);
            context.startActivity(intent);
        }
    }

    /**
     * Loads the carousel for the given banner set number, which showBannerForUser picks from 20 to
     * 24, and wires its callbacks to ad handling and analytics. Does nothing if the container is
     * not bound.
     */
    public final void showBanner(int number) {
        if (bannerContainer == null) return;
        BannerUtil.getInstance().setCarouseBaner(bannerContainer, number, new BannerUtil.OnBannerClickListener() {
            @Override
            public void onBannerClick(String htmlUrl, int id, int adId, int posId, int position, String jsonString) {
                // A banner click can require login; the callback routes it to onLoginSuccess,
                // which continues into openVip when pendingOpenVip is set.
                AdClickManager.getInstance().vipAdvertise(mActivity, id, htmlUrl, pageName, "vip_advertise_pay", position, new LoginSuccess() {
                    @Override
                    public void onSuccess(User user) {
                        PayActivity.this.onLoginSuccess(user);
                    }
                });
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_BANNER_CLICK_PREFIX + adId, jsonString);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_BANNER_CLICK, jsonString);
            }
        }, new BannerUtil.OnDefaultListener() {
            @Override
            public void OnDefaultClick() {
                // The default banner opens the welfare page with an empty path and tags the report
                // with the vipc24 position.
                String url = Utility.formatWelfareUrl("");
                WebActivity.start(PayActivity.this.mActivity, url);
                VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc24.toString());
            }
        }, new BannerUtil.OnBannerFailListener() {
            @Override
            public void onBannerFail() {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_BANNER_FAIL, null);
            }
        }, new BannerUtil.OnBannerShowListener() {
            @Override
            public void onBannerShow(int position, String pageName) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_BANNER_SHOW_PREFIX + position, pageName);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_BANNER_SHOW, pageName);
            }
        }, new BannerUtil.OnSuccessListener() {
            @Override
            public void OnSuccessClick() {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.PAY_BANNER_SUCCESS, null);
            }
        });
    }

    /**
     * Builds a new dialog on each call and stores it in payFailureDialog, replacing any earlier
     * one. Retry runs openVip again and then dismisses the dialog.
     */
    public final void showPayFailureDialog() {
        payFailureDialog = new PayFailureDialog(this, new PayFailureDialog.IRetryListener() {
            @Override
            public void retryPay() {
                openVip();
                payFailureDialog.dismiss();
                StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_PAY_RETRY, null);
            }

        });
        if (!payFailureDialog.isShowing()) {
            payFailureDialog.show();
        }
    }

    /**
     * Marks only the item at selectedIndex as selected and feeds it to selectPrice, so the order
     * fields match the highlighted plan. With three plans and selectedIndex 1, items 0 and 2 are
     * cleared and item 1 is selected. loadPriceList calls it only with a non-empty list.
     * Afterwards the content is shown and the error and loading views are hidden.
     */
    public final void bindPriceList(List<ActivityInfo.PriceContent> list) {
        for (int i = 0; i < list.size(); i++) {
            boolean isSelect = false;
            if (i == selectedIndex) {
                ActivityInfo.PriceContent content = list.get(i);
                selectPrice(content);
                isSelect = true;
            }
            list.get(i).setSelected(isSelect);
        }
        if (priceAdapter != null) {
            priceAdapter.setData(list);
        }
        mainContent.setVisibility(View.VISIBLE);
        imgNetworkErrorDefault.setVisibility(View.GONE);
        txtNetworkErrorDefault.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * Shows the progress layout, the spinner and the spinner's parent; hideProgress hides the same
     * three views.
     */
    public final void showLoading() {
        progressLayout.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * Clears the order in memory and in AppSettings first, so a later onResume finds no pending
     * order and does not poll again.
     */
    public final void onPaySuccess(OrderDetail response) {
        orderId = "";
        isPaying = false;
        AppSettings.getInstance(mActivity).setWxPaying(isPaying);
        AppSettings.getInstance(mActivity).setPayOrderId("");
        paySuccess = true;
        retryCount = 0;
        orderInProgress = false;
        if (accountView != null) {
            accountView.render();
        }
        if (!TextUtils.isEmpty(sourceTag)) {
            if (sourceTag.equals("FESTIVAL_DIALOG")) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_PAY_SUCCESS, null);
            }
        }
        // Request code 2 routes the result to onActivityResult, which may close this page for the
        // ad-close and HD video sources.
        PaySuccessActivity.startForResult(mActivity, response, sourceTag, 2);
        refreshVipText();
        if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_PAY_SUCCESS, null);
        }
        switch (payMode){
            case modeExchange:
                StaticsEventUtil.statisCommonTdEvent("Integral_exchange_vip_page_buy_success", null);
                break;
            case modeGoods:
                StaticsEventUtil.statisCommonTdEvent("Integral_goods_vip_page_buy_success", null);
                break;
        }
    }

    /**
     * Shows the renew label when is_vip is "1" or vip_day is positive, and the open label
     * otherwise. A missing user counts as "0" and "0", and a null or non-numeric vip_day fails to
     * parse and counts as 0. For example, is_vip "0" with vip_day "5" shows renew.
     */
    public final void refreshVipText() {
        User user = User.getCurrent();
        String isVip = "0";
        String vipDay = "0";
        if (user != null) {
            isVip = user.getIs_vip();
            vipDay = user.getVip_day();
        }
        long vipDayInt = 0;
        try {
            vipDayInt = Integer.parseInt(vipDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("1".equals(isVip)) { // 已经是会员，显示续费
            openText.setText(R.string.setting_vip_renew);
        } else if (vipDayInt > 0) { // 有剩余会员天数，显示续费
            openText.setText(R.string.setting_vip_renew);
        } else {
            openText.setText(R.string.setting_vip_open);
        }
    }

    /**
     * Shared exit used by the top bar button, onBackPressed and onKeyDown. It clears report L2,
     * which createOrder2 set to the goods id, returns RESULT_OK with paySuccess as payResult, and
     * finishes.
     */
    public final void backResult() {
        try {
            VipSourceManager.getInstance().getReport().setL2(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TrackUtil.trackEvent("account#pay.return");
        Intent intent = new Intent();
        intent.putExtra("payResult", paySuccess);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Closes the page only for the two sources named here. Used after the success page returns and
     * after the OK button of the already-VIP dialogs.
     */
    public final void backIfSourceAdClose() {
        if ("广告关闭入口".equals(sourceTag) || "视频高清入口".equals(sourceTag)) {
            backResult();
        }
    }

    /**
     * Records the order start in the VIP report, signs the order fields and asks the server to
     * create an order; the reply goes to startPay. Exceptions from the report calls are caught so
     * they cannot stop the order.
     */
    public final void createOrder2(String uid) {
        try {
            VipSourceManager.getInstance().getReport().setL2(goodsId);
            VipSourceManager.getInstance().getReport().setLa(StatisBusiness.VipResult.d);
            StaticsEventUtil.statisVipInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String rand = Utility.getRandomParam();
        // TreeMap iterates keys in sorted order, giving getSignString a fixed order. These values
        // must stay in step with the arguments passed to createOrder below.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("productid", goodsId);
        params.put("productname", "会员" + productName);
        params.put("productdesc", productDesc);
        params.put("amount", amount);
        params.put("dur", duration);
        params.put("pay_type", payType);
        params.put("is_contract", isContract);
        params.put("rand_str", rand);
        String sign = Utility.getSignString(this, params);
        RetrofitUserAdapter.getInstance().create(PayAPI.class)
                .createOrder(uid, goodsId, "会员" + productName, productDesc, amount, duration, payType, isContract, rand, sign)
                .enqueue(new BaseApiListener<WXOrderInfo>() {

                    // hideProgress runs first on both outcomes, ending the spinner started by
                    // openVip.
                    @Override
                    public void onApiSuccess(WXOrderInfo response) {
                        hideProgress();
                        // A null body counts as failure: a toast, the fail event, and for the free
                        // VIP source the retry dialog.
                        if (response == null) {
                            ToastUtils.show(PayActivity.this, "创建订单失败！", Toast.LENGTH_LONG);
                            TrackUtil.trackEvent(pageName, "vip.open.click.fail",
                                    Utility.getReportLable(), sourceTag);
                            if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
                                StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_PAY_FAIL, null);
                                showPayFailureDialog();
                            }
                        } else {
                            TrackUtil.trackEvent(pageName, "vip.open.click.success",
                                    Utility.getReportLable(), sourceTag);
                            TrackUtil.trackEvent(pageName, "vip.pay.product." + productName,
                                    Utility.getReportLable(), sourceTag);
                            if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
                                StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_ORDER_CREATED, null);
                            }
                            startPay(response);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        TrackUtil.trackEvent(pageName, "vip.open.click.fail",
                                Utility.getReportLable(), sourceTag);
                        hideProgress();
                        // The network error screen and the free VIP retry dialog appear only when
                        // the error carries a non-empty message; otherwise only the spinner is
                        // hidden.
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            Toast.makeText(AppContextHolder.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                            showNetworkError();
                            if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
                                StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_PAY_FAIL, null);
                                showPayFailureDialog();
                            }
                        }
                    }
                });
    }

    /**
     * The FinishEvent goes out only when a login succeeded on this page, after the activity has
     * been told to finish.
     */
    @Override
    public void finish() {
        super.finish();
        if (notifyOnFinish) EventBus.getDefault().post(new FinishEvent());
    }

    /**
     * Request code 2 comes from PaySuccessActivity, started in onPaySuccess.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) { // 登录成功，刷新界面
            if (resultCode == Activity.RESULT_OK) {
                shouldRefreshOnResume = true;
                if (accountView != null) {
                    accountView.render();
                }
                // Reloads the plans after login; bindPriceList reapplies selectedIndex to the new
                // list.
                loadPriceList();
            }
        } else if (requestCode == 2) { // 支付成功页返回
            backIfSourceAdClose();
        }
    }

    /**
     * Copies one plan into the order fields, and productDesc is always cleared. A price or
     * duration that is empty or not an integer leaves amount or duration at the previous value, so
     * a price of "abc" after a plan priced "30" still orders 30.
     */
    public final void selectPrice(ActivityInfo.PriceContent data) {
        goodsId = data.getProductid();
        productName = data.getProductname();
        productDesc = "";
        String amountStr = data.getPrice();
        if (!TextUtils.isEmpty(amountStr)) {
            try {
                amount = Integer.parseInt(amountStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String durStr = data.getDur();
        if (!TextUtils.isEmpty(durStr)) {
            try {
                duration = Integer.parseInt(durStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isContract = data.getIs_contract();
    }

    /**
     * type is the privilege row number, 1 to 6 as passed from onViewClicked. It is appended both
     * to the welfare privilege path and to the click event name.
     */
    public final void openWelfareUrl(int type) {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.VIP_PRIVILEGE_CLICK_PREFIX + type, null);
        String url = Utility.formatWelfareUrl(AppConfig2.WELFARE_PRIVILEGE_PATH + type);
        WebActivity.start(mActivity, url);
    }

    /**
     * backResult sets the result and calls finish before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        backResult();
        super.onBackPressed();
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * Replaces the content with the error image and text. progressLayout stays visible while the
     * spinner and its parent are hidden.
     */
    public final void showNetworkError() {
        mainContent.setVisibility(View.GONE);
        imgNetworkErrorDefault.setVisibility(View.VISIBLE);
        txtNetworkErrorDefault.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * Order matters. Views are bound before initViews touches them, and initViews runs before
     * readIntentExtras, which starts the first price and banner loads. The page event is tracked
     * after readIntentExtras so it carries the current sourceTag.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);
        ButterKnife.bind(this);

        com.gyf.immersionbar.ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .init();
        setActivityTitle(R.string.pay_title_text);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                backResult();
            }
        });
        initViews();
        readIntentExtras();
        TrackUtil.trackEvent(pageName, "pay", Utility.getReportLable(), sourceTag);
        accountView.setVisibility(View.VISIBLE);
        accountView.setOnClickListener(this::onAccountClick);
    }

    /**
     * Opens login only when no user is logged in, and disables the view for two seconds against
     * repeated taps. pendingOpenVip is cleared so this login does not start a purchase.
     */
    private void onAccountClick(View v) {
        if (Utility.getUserStatus()) {
            return;
        }
        TrackUtil.trackEvent(pageName, "vip.login.click");
        Utility.disableFor2Seconds(v);
        pendingOpenVip = false;
        new LoginDialog.Build()
            .setShowAnim(R.style.DlnaPopupWindowAnimation)
            .Cancelable(true)
            .setLoginSuccessCallback(this::onLoginCallback)
            .setFragmentManager(getSupportFragmentManager())
            .builder();
    }

    /**
     * A null user is ignored.
     */
    private void onLoginCallback(int requestId, @Nullable User data) {
        if (data == null) {
            return;
        }
        onLoginSuccess(data);
    }

    /**
     * Captures report L1, sets the button label and builds the plan list. For a piggy bank source,
     * IntegralExchangeActivity.selectedPage 0 or 2 picks modeGoods and 1 picks modeExchange. Any
     * other value keeps modeUnspecified and skips the show event.
     */
    public final void initViews() {
        vipPosition = VipSourceManager.getInstance().getReport().getL1();
        refreshVipText();
        WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false);
        priceAdapter = new PayOrderRLAdapter(this, new PayOrderRLAdapter.OnItemClickListener() {
            @Override
            public void onClick(int position) {
                // selectPrice and trackPriceSelection both parse dur and is_contract from the same
                // plan, so duration and isContract end up with the same values. selectedIndex
                // keeps the choice for later reloads.
                priceAdapter.selectItem(position);
                selectPrice(priceList.get(position));
                trackPriceSelection(priceList.get(position));
                selectedIndex = position;
            }
        });
        payExchangeListview.setLayoutManager(manager);
        payExchangeListview.setAdapter(priceAdapter);
        if(isPiggyBankSource()){
            switch(IntegralExchangeActivity.selectedPage){
                case 0:
                case 2:
                    StaticsEventUtil.statisCommonTdEvent("Integral_goods_vip_page_show", null);
                    payMode = modeGoods;
                    break;
                case 1:
                    StaticsEventUtil.statisCommonTdEvent("Integral_exchange_vip_page_show", null);
                    payMode = modeExchange;
                    break;
            }
        }
    }

    /**
     * Reads the intent directly rather than sourceTag, so it works before readIntentExtras runs.
     * Because it also requires unlockAvailable, it turns false once the unlock dialog is passed,
     * letting openVip reach the order branch.
     */
    public final boolean isPiggyBankSource() {
        boolean matchTopic = getIntent().getBooleanExtra(MATCH_TOPIC_KEY, false);
        return getIntent().getBooleanExtra("PIGGY_BANK_SOURCE", false) && matchTopic && unlockAvailable;
    }

    @OnClick({R.id.pay_renew_agreement, R.id.pay_vip_agreement,
            R.id.pay_confirm_btn, R.id.pay_vip_buy,
            R.id.vip_no_interfence, R.id.vip_hd, R.id.vip_welfare,
            R.id.vip_conversion, R.id.vip_identify_label, R.id.vip_discount})
    public void onViewClicked(View view) {
        // Disables the tapped view for one second to absorb double taps.
        Utility.disableFor1Second(view);
        switch (view.getId()) {
            case R.id.pay_confirm_btn:
                // Ignored while an order is being polled.
                if (orderInProgress) {
                    return;
                }
                // Marks the purchase so that, if openVip leads to login, onLoginSuccess resumes
                // it.
                pendingOpenVip = true;
                if (!TextUtils.isEmpty(sourceTag)) {
                    if (sourceTag.equals("FESTIVAL_DIALOG")) {
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_PAY_CLICK, null);
                    }
                    if (sourceTag.equals("宝宝学vip音频入口") && audioAlbumId != -1) {
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_PAY_CLICK, String.valueOf(audioAlbumId));
                    }
                }
                openVip();
                break;

            case R.id.pay_renew_agreement:
                String renewAgreementUrl = Utility.formatWebUrl(this, AppConfig2.RENEW_AGREEMENT_URL);
                if (!TextUtils.isEmpty(renewAgreementUrl)) {
                    WebActivity.start(mActivity, renewAgreementUrl);
                }
                break;
            case R.id.pay_vip_agreement:
                String url = Utility.formatWebUrl(this, AppConfig2.VIP_AGREEMENT_URL);
                if (!TextUtils.isEmpty(url)) {
                    WebActivity.start(mActivity, url);
                }
                break;
            case R.id.pay_vip_buy:
                shouldRefreshOnResume = false;
                String vipWelfareUrl = Utility.formatWelfareUrl("");
                WebActivity.start(mActivity, vipWelfareUrl, "", 1);
                TrackUtil.trackEvent("account#pay.SVIP");
                VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc5.toString());
                StaticsEventUtil.statisVipInfo();
                break;
            case R.id.vip_no_interfence:
                openWelfareUrl(1);
                break;
            case R.id.vip_hd:
                openWelfareUrl(2);
                break;
            case R.id.vip_welfare:
                openWelfareUrl(3);
                break;
            case R.id.vip_conversion:
                openWelfareUrl(4);
                break;
            case R.id.vip_identify_label:
                openWelfareUrl(5);
                break;
            case R.id.vip_discount:
                openWelfareUrl(6);
                break;
        }
    }

    /**
     * Routes a purchase attempt through three gates in turn. Without login, it opens the login
     * dialog, whose success path reaches onLoginSuccess and, with pendingOpenVip set, this method
     * again. A piggy bank or free VIP source shows the unlock dialog; passing or skipping it sets
     * unlockAvailable false and calls this method again. Otherwise it checks the contract, the
     * renew window and WeChat before creating an order.
     */
    public final void openVip() {
        // Counts every buy attempt in the integral modes, including the re-entries after login and
        // unlock.
        switch (payMode){
            case modeExchange:
                StaticsEventUtil.statisCommonTdEvent("Integral_exchange_vip_page_buy_click", null);
                break;
            case modeGoods:
                StaticsEventUtil.statisCommonTdEvent("Integral_goods_vip_page_buy_click", null);
                break;
        }
        if (!Utility.getUserStatus()) {//未登录，跳转登录
            TrackUtil.trackEvent(pageName, "vip.open.login.click");
            // freeSourceClaimed keeps a login click that follows a failed login from being counted
            // again.
            if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag) && !freeSourceClaimed) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_LOGIN_CLICK, null);
            }
            new LoginDialog.Build()
                .setShowAnim(R.style.DlnaPopupWindowAnimation)
                .Cancelable(true)
                .setLoginSuccessCallback(this::onOpenVipLogin)
                .setLoginFailedCallback(this::onOpenVipLoginFailed)
                .setFragmentManager(getSupportFragmentManager())
                .builder();
        } else if (isPiggyBankSource() || ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag) && unlockAvailable)) {
            // Passing and skipping do the same work. Setting unlockAvailable to false before
            // re-entering openVip is what stops the dialog from opening again.
            UnlockDialog dialog = new UnlockDialog(this, "输入答案进入", null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    unlockAvailable = false;
                    openVip();
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_UNLOCK_PASS, null);
                    switch (payMode){
                        case modeExchange:
                            StaticsEventUtil.statisCommonTdEvent("Integral_exchange_vip_caclute_dialog_success", null);
                            break;
                        case modeGoods:
                            StaticsEventUtil.statisCommonTdEvent("Integral_goods_vip_caclute_dialog_success", null);
                            break;
                    }
                }
            }, new UnlockDialog.OnSkipListener() {
                @Override
                public void onDialogShow() {
                    switch (payMode){
                        case modeExchange:
                            StaticsEventUtil.statisCommonTdEvent("Integral_exchange_vip_caclute_dialog_show", null);
                            break;
                        case modeGoods:
                            StaticsEventUtil.statisCommonTdEvent("Integral_goods_vip_caclute_dialog_show", null);
                            break;
                    }
                }

                @Override
                public void onSkip() {
                    unlockAvailable = false;
                    openVip();
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_UNLOCK_PASS, null);
                    switch (payMode){
                        case modeExchange:
                            StaticsEventUtil.statisCommonTdEvent("Integral_exchange_vip_caclute_dialog_success", null);
                            break;
                        case modeGoods:
                            StaticsEventUtil.statisCommonTdEvent("Integral_goods_vip_caclute_dialog_success", null);
                            break;
                    }
                }
            });
            // The remaining listeners only record analytics per payMode.
            dialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
                @Override
                public void onError() {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_UNLOCK_ERROR, null);
                    switch (payMode){
                        case modeExchange:
                            StaticsEventUtil.statisCommonTdEvent("Integral_exchange_vip_caclute_dialog_fail", null);
                            break;
                        case modeGoods:
                            StaticsEventUtil.statisCommonTdEvent("Integral_goods_vip_caclute_dialog_fail", null);
                            break;
                    }
                }
            });
            dialog.setOnCancelListener(new UnlockDialog.OnCancelListener() {
                @Override
                public void OnCancel() {
                    switch (payMode){
                        case modeExchange:
                            StaticsEventUtil.statisCommonTdEvent("Integral_exchange_vip_caclute_dialog_cancel", null);
                            break;
                        case modeGoods:
                            StaticsEventUtil.statisCommonTdEvent("Integral_goods_vip_caclute_dialog_cancel", null);
                            break;
                    }
                }
            });
            dialog.setOnCorrectListener(new UnlockDialog.OnCorrectListener() {
                @Override
                public void OnCorrect() {
                    switch (payMode){
                        case modeExchange:
                            StaticsEventUtil.statisCommonTdEvent("Integral_exchange_vip_caclute_dialog_close", null);
                            break;
                        case modeGoods:
                            StaticsEventUtil.statisCommonTdEvent("Integral_goods_vip_caclute_dialog_close", null);
                            break;
                    }
                }
            });
        } else { //已登录，创建订单
            // The user is dereferenced directly; this branch is reached only when getUserStatus
            // reports a logged-in user.
            User user = User.getCurrent();
            String isVip = user.getIs_vip();
            String vipDay = user.getVip_day();
            long vipDayInt = 0;
            try {
                vipDayInt = Integer.parseInt(vipDay);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The tracked event depends on duration and isContract from the last chosen plan.
            trackPayClick(isVip, vipDayInt);
            String oldContract = user.getIs_contract();
            if ("1".equals(isVip) && "1".equals(oldContract)) { // 已开通自动续费
                ZZOkCancelDialog dg = new ZZOkCancelDialog.Build().setMessage("已开通自动续费，无需重复开通")
                        .setTitle("温馨提示").setLayoutId(R.layout.dialog_content)
                        .setOkMessage("好的").setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                backIfSourceAdClose();
                            }
                        }).setCancelListener(null)
                        .hideCancel()
                        .build(mActivity);
                dg.show();
            } else if ("1".equals(isVip)
                    && !isWithinRenewWindow(user)) { // 已是会员，且时间未到续费期
                // isWithinRenewWindow fills minDuration and expireDate while the condition is
                // evaluated, before this message is built from them.
                ZZOkCancelDialog dg = new ZZOkCancelDialog.Build().setMessage("您已是会员，到期前" + minDuration + "天（" + expireDate + "）方可再次购买。")
                        .setTitle("温馨提示").setLayoutId(R.layout.dialog_content)
                        .setOkMessage("好的").setOkListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                backIfSourceAdClose();
                            }
                        }).setCancelListener(null)
                        .hideCancel()
                        .build(mActivity);
                dg.show();
            } else if (!WeChatClient.getInstance(this).isWXAppInstalled()) {
                com.blankj.utilcode.util.ToastUtils.showShort(R.string.weixin_not_installed_can_not_weixin_pay);
            } else {
                // The spinner is hidden by both createOrder2 callbacks.
                showLoading();
                createOrder2(user.getUid());
            }
        }
    }

    /**
     * 判断会员时间是否在续费范围（距离到期时间N天内，才能续费）。
     */
    public final boolean isWithinRenewWindow(User user) {
        // 判断续费时间
        String endTimeStr = user.getVip_endtime();
        // Returns true when the VIP end time is within min_dur days of the server time carried on
        // the user, comparing in seconds. Parsing stops at the first bad value: a bad end time
        // leaves endTime and now at 0 and minDuration at its previous value.
        String nowStr = user.getTime();
        String minDurStr = user.getMin_dur();
        long endTime = 0;
        long now = 0;
        try {
            endTime = Long.parseLong(endTimeStr);
            now = Long.parseLong(nowStr);
            minDuration = Integer.parseInt(minDurStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 可再次购买的日期
        expireDate = TimeUtils.subtractDay(endTime, minDuration, "yyyy-MM-dd");

        // Example: min_dur 15 gives 1,296,000 seconds. With endTime minus now at 1,000,000 the
        // user may buy; at 2,000,000 openVip shows the refusal dialog. expireDate is computed
        // before this test so the dialog has it even when false is returned.
        if ((endTime - now) <= (minDuration * 24 * 60 * 60)) { // 可以购买
            return true;
        }
        return false;
    }

    /**
     * Login from the purchase path; onLoginSuccess continues into openVip only if pendingOpenVip
     * is set.
     */
    private void onOpenVipLogin(int requestId, User data) {
        onLoginSuccess(data);
    }

    /**
     * Only the free VIP source reacts: it counts the failure and suppresses the next login click
     * event.
     */
    private void onOpenVipLoginFailed(int errorCode, String errorMessage) {
        if("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)){
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_LOGIN_FAIL, null);
            freeSourceClaimed = true;
        }
    }

    /**
     * Fetches the plan list with a signed type=price request. It is called on first load, after
     * each applyUser and after a login result, and each success rebinds with the kept
     * selectedIndex.
     */
    public final void loadPriceList() {
        String rand = Utility.getRandomParam();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("type", "price");
        params.put("rand_str", rand);
        String sign = Utility.getSignString(this, params);
        RetrofitUserAdapter.getInstance().create(UserInfoAPI.class).getActivityInfo("price", rand, sign)
                .enqueue(new BaseApiListener<ActivityInfo>() {
                    @Override
                    public void onApiSuccess(ActivityInfo response) {
                        hideProgress();
                        // A null body leaves the page unchanged apart from hiding the spinner.
                        if (response == null) {
                            return;
                        }
                        if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_PRICE_LOADED, null);
                        }
                        priceList = response.getPrice();
                        if (priceList != null && priceList.size() > 0) {
                            bindPriceList(priceList);
                        } else { // 隐藏ListView
                            // An empty or missing list hides the plan list, and the order fields
                            // keep their defaults or last values.
                            payExchangeListview.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        hideProgress();
                        // Any failure replaces the content with the error screen; the toast needs
                        // a non-empty message.
                        showNetworkError();
                        if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_PRICE_FAIL, null);
                        }
                        if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                            Toast.makeText(AppContextHolder.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Hands the server order to WeChat. The contract path needs the entrust value and also
     * persists the paying flag, order id and report position in AppSettings. The one-off path
     * passes the seven prepay fields and sets only the static orderId. Either way, onResume then
     * finds a pending order and starts polling.
     */
    public final void startPay(WXOrderInfo response) {
        if ("1".equals(isContract)) { // 连续支付
            String entrust = response.getEntrust();
            // An empty entrust is treated as a failed order, and nothing is sent to WeChat.
            if (TextUtils.isEmpty(entrust)) {
                TrackUtil.trackEvent(pageName, "vip.open.click.fail",
                        Utility.getReportLable(), sourceTag);
                ToastUtils.showShort("创建订单失败！");
                if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_PAY_FAIL, null);
                    showPayFailureDialog();
                }
            } else {
                orderId = response.getOrderid();
                WeChatClient.getInstance(this).pay(entrust);
                isPaying = true;
                AppSettings.getInstance(mActivity).setWxPaying(isPaying);
                AppSettings.getInstance(mActivity).setPayOrderId(orderId);
                if (!TextUtils.isEmpty(vipPosition)) AppSettings.getInstance(mActivity).setPayVipPosition(vipPosition);
            }

        } else { // 普通支付
            String appId = response.getAppid();
            String partnerId = response.getPartnerid();
            String prepayId = response.getPrepayid();
            String nonceStr = response.getNoncestr();
            String packageValue = response.getPackagevalue();
            String timestamp = response.getTimestamp();
            String sign = response.getSign();
            orderId = response.getOrderid();
            WeChatClient.getInstance(this).pay(appId, partnerId, prepayId, nonceStr, packageValue, timestamp, sign);
        }
    }

    /**
     * Asks the server for the order status once. Status "1" hands the detail to onPaySuccess; any
     * other status, a null body or an API failure goes to scheduleOrderCheck for a delayed retry.
     * With no current user, it clears the persisted paying state and stops.
     */
    public final void queryOrderDetail(final String orderId) {
        User user = User.getCurrent();
        if (user == null) {
            hideProgress();
            AppSettings.getInstance(mActivity).setWxPaying(false);
            AppSettings.getInstance(mActivity).setPayOrderId("");
            return;
        }
        String uid = user.getUid();
        // Set before the request so the confirm button stays blocked for the whole polling run.
        orderInProgress = true;
        String rand = Utility.getRandomParam();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        // orderId here is the parameter, which shadows the static field of the same name.
        params.put("orderid", orderId);
        params.put("rand_str", rand);
        String sign = Utility.getSignString(this, params);
        try {
            RetrofitUserAdapter.getInstance().create(PayAPI.class)
                    .orderDetail(uid, orderId, rand, sign)
                    .enqueue(new BaseApiListener<OrderDetail>() {
                        @Override
                        public void onApiSuccess(OrderDetail response) {
                            if (response == null) { // 未取到订单信息，稍后重试
                                scheduleOrderCheck(orderId);
                                return;
                            }
                            String status = response.getStatus();
                            if ("1".equals(status)) { // 支付成功，刷新界面
                                hideProgress();
                                onPaySuccess(response);
                            } else { // 稍后再次查询订单是否支付成功
                                scheduleOrderCheck(orderId);
                            }
                        }

                        @Override
                        public void onApiFailure(ApiErrorMessage error) {
                            scheduleOrderCheck(orderId);
                        }
                    });
        } catch (Exception e) {
            // If building or queuing the request throws, polling stops here and the confirm button
            // is unblocked.
            e.printStackTrace();
            hideProgress();
            orderInProgress = false;
        }
    }

    /**
     * Clears the persisted paying flag, order id and report position, so a pending order is no
     * longer found through AppSettings. The static orderId is left as it is.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        shouldRefreshOnResume = true;
        isPaying = false;
        AppSettings.getInstance(mActivity).setWxPaying(isPaying);
        AppSettings.getInstance(mActivity).setPayOrderId("");
        AppSettings.getInstance(mActivity).setPayVipPosition("");
    }

    /**
     * Ends the page timing that onResume starts.
     */
    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }

    /**
     * 登录成功后回调
     */
    public void onEventMainThread(LoginEvent event) {
        // Login reported from elsewhere; applies the user with the piggy bank flag false and does
        // not continue into openVip.
        applyUser(event.getUser(), false);
    }

    /**
     * 用户信息更新后回调
     */
    public void onEventMainThread(UserChangedEvent event) {
        // A null user counts as not VIP. The VIP events here fire for the audio and piggy bank
        // exchange sources, the latter carrying productId.
        User u = event.getUser();
        String vip = u != null ? u.getIs_vip() : "0";
        if ("1".equals(vip)){ //开通vip成功
            if (!TextUtils.isEmpty(sourceTag)) {
                if (sourceTag.equals("宝宝学vip音频入口")) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_PAY_SUCCESS, null);
                }
            }
            if (!TextUtils.isEmpty(sourceTag) && sourceTag.equals("存钱罐兑换入口")) {
                StaticsEventUtil.statisCommonTdEvent("Integral.Exchange.Vip.bug", productId);
            }
        }
    }

    /**
     * Unlike the login handler, passes true, so a BOOK event posted by applyUser carries the piggy
     * bank flag.
     */
    public void onEventMainThread(UserInfoEvent event) {
        if (event != null && event.getUser() != null && event.getUser().isVip()) {
            ToastUtils.showLong(getResources().getString(R.string.open_vip_success));
        }
        applyUser(event.getUser(), true);
    }

    /**
     * Clears only the static orderId; if the wxPaying flag is still set in AppSettings, onResume
     * reloads the id from there. Code 2 only records the free VIP cancel event. Any other code
     * shows the retry dialog for the free VIP source and counts the audio failure.
     */
    public void onEventMainThread(PayFailEvent event) {
        orderId = "";
        if (event != null && event.getCode() == 2) {
            if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_PAY_CANCEL, null);
            }
        } else {
            if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
                showPayFailureDialog();
            }
            //购买vip支付失败埋点
            if (!TextUtils.isEmpty(sourceTag)) {
                if ("宝宝学vip音频入口".equals(sourceTag)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_PAY_FAIL, null);
                }
            }
        }
    }

    /**
     * Any integral refresh closes this page.
     */
    public void onEventMainThread(IntegralRefreshEvent event) {
        finish();
    }

    /**
     * Payment completion closes the page only for the piggy bank exchange source.
     */
    public void onEventMainThread(PayDoneEvent event) {
        if (!TextUtils.isEmpty(sourceTag) && "存钱罐兑换入口".equals(sourceTag)) {
            finish();
        }
    }

    /**
     * applyUser must run first because it sets User.getCurrent, which openVip dereferences when it
     * reaches the order branch.
     */
    public final void onLoginSuccess(User user) {
        notifyOnFinish = true;
        applyUser(user, false);
        if (pendingOpenVip) {
            openVip();
        }
        if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
            freeSourceClaimed = false;
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_LOGIN_SUCCESS, null);
        }
    }

    /**
     * 微信登录返回后处理用户数据
     */
    public final void applyUser(User user, boolean isPiggyBankOpen) {
        // Makes the user current, reloads the plans, and refreshes the account view, banner and
        // label. The user must be non-null because getIs_vip is called on it. A UserChangedEvent
        // is posted for every user, while the source decides which open-VIP event, if any,
        // follows; isPiggyBankOpen reaches only the BOOK event.
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(user);
        loadPriceList();
        if ("1".equals(user.getIs_vip())) {
            paySuccess = true;
        }
        EventBus.getDefault().post(new UserChangedEvent(user));
        if (!TextUtils.isEmpty(sourceTag)) {
            switch (sourceTag) {
                case "广告关闭入口":
                case "宝宝学付费视频vip入口":
                case "视频高清入口":
                    EventBus.getDefault().post(new AudioOrVideoOpenVipSuccessEvent(user, AudioOrVideoOpenVipSuccessEvent.Type.VIDEO));
                    break;
                case "电子书付费视频vip入口":
                    EventBus.getDefault().post(new AudioOrVideoOpenVipSuccessEvent(user, AudioOrVideoOpenVipSuccessEvent.Type.BOOK, isPiggyBankOpen));
                    break;
                case "宝宝学付费音频vip入口":
                    EventBus.getDefault().post(new AudioOrVideoOpenVipSuccessEvent(user, AudioOrVideoOpenVipSuccessEvent.Type.AUDIO));
                    break;
            }
        }
        if (accountView != null) {
            accountView.render();
        }
        TrackUtil.trackEvent(pageName, "vip.login.success", Utility.getReportLable(), "");

        CoinManager.getInstance().checkCoinStatus(mActivity, null);

        showBannerForUser();
        refreshVipText();
    }

    /**
     * Chooses the banner set: 20 with no user, 23 for is_svip "1", 22 when ADUtil reports VIP, 24
     * with remaining vip days, and 21 otherwise. A user who is neither SVIP nor VIP but has
     * vip_day "3" gets 24.
     */
    public final void showBannerForUser() {
        User user = User.getCurrent();
        if (user == null) {  //未登录
            showBanner(20);
            return;
        }
        String vipDay = user.getVip_day();
        long vipDayInt = 0;
        try {
            vipDayInt = Integer.parseInt(vipDay);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if ("1".equals(user.getIs_svip())) {
            showBanner(23);
            return;
        } else if (ADUtil.isVip()) {  //已开通会员
            showBanner(22);
            return;
        } else if (vipDayInt > 0) {
            showBanner(24);
            return;
        }
        showBanner(21);
    }

    /**
     * Renew applies when is_vip is "1" or days remain, and paynow otherwise; the contract check
     * comes first, then durations 1, 3 and 12. A VIP on a 3-month non-contract plan gives
     * account#renew.3month. Any other duration leaves the name empty, and it is still tracked.
     */
    public final void trackPayClick(String isVip, long vipDayInt) {
        String eventName = "";
        if ("1".equals(isVip) || vipDayInt > 0) { // 已经是会员，续费
            if ("1".equals(isContract)) {
                eventName = "account#renew.cmSVIP";
            } else if (1 == duration) {
                eventName = "account#renew.1month";
            } else if (3 == duration) {
                eventName = "account#renew.3month";
            } else if (12 == duration) {
                eventName = "account#renew.1year";
            }
        } else {
            if ("1".equals(isContract)) {
                eventName = "account#paynow.cmSVIP";
            } else if (1 == duration) {
                eventName = "account#paynow.1month";
            } else if (3 == duration) {
                eventName = "account#paynow.3month";
            } else if (12 == duration) {
                eventName = "account#paynow.1year";
            }
        }
        TrackUtil.trackEvent(eventName);
    }

    /**
     * Reparses duration and isContract from the plan and tracks the plan type, then always tracks
     * account#all.
     */
    public final void trackPriceSelection(ActivityInfo.PriceContent content) {
        String durStr = content.getDur();
        if (!TextUtils.isEmpty(durStr)) {
            try {
                duration = Integer.parseInt(durStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        isContract = content.getIs_contract();
        String eventName = "";
        if ("1".equals(isContract)) { // 是否微信连续支付
            eventName = "account#cmSVIP";
        } else if (1 == duration) {
            eventName = "account#1month";
        } else if (3 == duration) {
            eventName = "account#3month";
        } else if (12 == duration) {
            eventName = "account#1year";
        }
        TrackUtil.trackEvent(eventName);
        TrackUtil.trackEvent("account#all");
    }

    /**
     * Reads the launch extras, overwriting the static sourceTag, then fires the show events and
     * starts the first loads: spinner, price list and banner.
     */
    public final void readIntentExtras() {
        sourceTag = getIntent().getStringExtra(SOURCE_KEY);
        audioAlbumId = getIntent().getIntExtra(AUDIO_ALBUM_ID_KEY, -1);
        productId = getIntent().getStringExtra(GOODS_ID_KEY);

        if (!TextUtils.isEmpty(sourceTag) && sourceTag.equals("FESTIVAL_DIALOG")) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_PAY_SHOW, null);
        }
        if (!TextUtils.isEmpty(sourceTag)) {
            if (sourceTag.equals("宝宝学vip音频入口") || sourceTag.equals("宝宝学付费音频vip入口")) {
                if (audioAlbumId != -1)
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_PAY_SHOW, String.valueOf(audioAlbumId));
            }
        }
        showLoading();
        loadPriceList();
        showBannerForUser();
    }

    /**
     * Runs one polling step a second later on the looper of the calling thread. Below 5 retries,
     * it queries again and counts the retry before the reply arrives; at 5, it gives up, clears
     * all paying state and resets the counter. If every reply comes back unpaid, the order is
     * queried six times: the first query plus five retries.
     */
    public final void scheduleOrderCheck(final String orderId) {
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                if (retryCount < 5) {
                    queryOrderDetail(orderId);
                    retryCount = retryCount + 1;
                } else {// 超过五次请求订单详情后，整个流程失败
                    hideProgress();
                    isPaying = false;
                    orderInProgress = false;
                    AppSettings.getInstance(mActivity).setWxPaying(isPaying);
                    AppSettings.getInstance(mActivity).setPayOrderId("");
                    // Qualified because the parameter orderId shadows the static field.
                    PayActivity.orderId = "";
                    Toast.makeText(mActivity, "订单支付失败，请重新支付或联系客服！", Toast.LENGTH_LONG).show();
                    if ("ACTIVITY_VIP_FREE_SOURCE".equals(sourceTag)) {
                        StaticsEventUtil.statisCommonTdEvent(EventKeys.FREE_VIP_PAY_FAIL, null);
                        showPayFailureDialog();
                    }
                    //购买vip支付失败埋点
                    if (!TextUtils.isEmpty(sourceTag)) {
                        if ("宝宝学vip音频入口".equals(sourceTag)) {
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.AUDIO_VIP_PAY_FAIL, null);
                        }
                    }
                    retryCount = 0;
                }
            }
        };
        handler.postDelayed(runnable, 1000);
    }

    /**
     * Restores the report position saved by a contract payment, then starts polling with the
     * static orderId.
     */
    public final void resumeOrderQuery() {
        showLoading();

        vipPosition = AppSettings.getInstance(mActivity).getPayVipPosition();
        if (!TextUtils.isEmpty(vipPosition)) {
            VipSourceManager.getInstance().getReport().setL1(vipPosition);
        }

        queryOrderDetail(orderId);
    }

    /**
     * Finds a pending order in two ways. The first is the persisted wxPaying flag, with the order
     * id reloaded from AppSettings if the static one is empty. The second is a non-empty static
     * orderId on its own, as left by the one-off payment path.
     */
    @Override
    public void onResume() {
        super.onResume();

        TrackUtil.onPageStart(this, pageName);
        if (accountView != null) {
            accountView.render();
        }
        if (!TextUtils.isEmpty(vipPosition)) {
            VipSourceManager.getInstance().getReport().setL1(vipPosition);
        }

        isPaying = AppSettings.getInstance(mActivity).isWxPaying();
        if (isPaying) { //有存在的订单
            if (TextUtils.isEmpty(orderId)) {
                orderId = AppSettings.getInstance(mActivity).getPayOrderId();
            }
            resumeOrderQuery();
        } else {
            if (!TextUtils.isEmpty(orderId)) {
                resumeOrderQuery();
            }
        }
    }

    /**
     * The back key runs backResult on key down and returns false without calling super.onKeyDown;
     * other keys keep the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backResult();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
