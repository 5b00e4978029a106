/*
 * Shows the outcome of a welfare or shopping-mall payment order and lets the user retry, open
 * records or call support. onCreate binds the views, initView sets the opening state from the mall
 * flag, and loadIntentParams reads the ids and makes the first queryOrderStatus call. Each unpaid
 * or failed response makes pollOrderStatus schedule another query 3 seconds later on the shared
 * handler, counting attempts in retryCount until showPaySuccess or showPayFailed ends the loop.
 * The button text those two methods set decides what onViewClicked does, including a new order
 * through createOrder4 and startPay. A VipUpdateEvent restarts the query from the opening state.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.PayDoneEvent;
import com.lorvevia.ergedd.event.VipUpdateEvent;

import de.greenrobot.event.EventBus;

import annotation.PageTrack;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.api.WelfareAPI;
import com.lorvevia.ergedd.data.OrderStatus;
import com.lorvevia.ergedd.data.RightsInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.WXOrderInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.WeChatClient;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

@PageTrack("welfare_pay")
public class WelfarePayStatusActivity extends UIBaseActivity {

    /**
     * Intent extra keys written by launch and read back in loadIntentParams and initView.
     */
    public static final String EXTRA_ORDER_ID = "PARAM_ORDERID";
    public static final String EXTRA_UID = "PARAM_UID";
    public static final String EXTRA_SHOPPING_MALL = "PARAM_SHOPPING_MALL";
    public static final String EXTRA_GOOD_ID = "PARAM_GOODID";

    /**
     * Page name used for page start and end tracking in onResume and onPause, and as the event
     * category in onCreate and createOrder4.
     */
    public String pageName = "welfare_pay_success";

    @BindView(R.id.welfare_pay_status_icon)
    ImageView welfarePayStatusIcon;
    @BindView(R.id.welfare_pay_status_text)
    TextView welfarePayStatusText;
    @BindView(R.id.welfare_pay_my_vip)
    TextView welfarePayMyVip;
    @BindView(R.id.welfare_server_call)
    TextView welfareServerCall;
    @BindView(R.id.welfare_server_layout)
    LinearLayout welfareServerLayout;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;

    /**
     * Pay type sent with createOrder, the same value 1 on every retry.
     */
    public final int payType = 1;

    /**
     * Handler created during construction, on the thread that builds the activity; the delayed
     * polls it runs touch the views, so they must run on that UI thread.
     */
    public Handler handler = new Handler();
    /**
     * Holds only the most recently scheduled poll, which is the one onDestroy cancels.
     */
    public Runnable pollRunnable;
    /**
     * Number of delayed re-queries made so far; reset to 0 when the poll gives up or the payment
     * succeeds.
     */
    public int retryCount = 0;
    /**
     * True for the flow that launch marks as mall; it picks the status texts, button texts and
     * tracking keys.
     */
    public boolean shoppingMall = false;
    public String goodId = "";
    public String orderId = "";
    public String userId = "";

    /**
     * Starts this screen with the order id, user id, mall flag and goods id as extras; a null
     * context does nothing. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK, because Android
     * refuses to start an activity from outside a task.
     */
    public static void launch(Context context, String orderId, String uid, boolean isShoppingMall, String goodId) {
        if (context != null) {
            Intent intent = new Intent(context, WelfarePayStatusActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.putExtra(EXTRA_ORDER_ID, orderId);
            intent.putExtra(EXTRA_UID, uid);
            intent.putExtra(EXTRA_SHOPPING_MALL, isShoppingMall);
            intent.putExtra(EXTRA_GOOD_ID, goodId);
            context.startActivity(intent);
        }
    }

    /**
     * With no order id or user id it goes straight to the failure state and makes no network call;
     * otherwise it shows the spinner and starts the first query. It must run after initView,
     * because showPayFailed reads shoppingMall.
     */
    public final void loadIntentParams() {

        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        userId = getIntent().getStringExtra(EXTRA_UID);
        goodId = getIntent().getStringExtra(EXTRA_GOOD_ID);

        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(userId)) {
            hideProgress();
            showPayFailed();
            return;
        }

        showLoading();
        queryOrderStatus(orderId, userId);
    }

    /**
     * Applies the status bar style, sets the opening text and tracking key from the mall flag, and
     * hides the action button until a final state is shown.
     */
    public final void initView() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();

        shoppingMall = getIntent().getBooleanExtra(EXTRA_SHOPPING_MALL, false);
        welfarePayMyVip.setVisibility(View.GONE);
        if (!shoppingMall) {
            welfarePayStatusText.setText(R.string.welfare_opening_shop_text);
            TrackUtil.trackEvent("payment#mall.pageview.opening");
        } else {
            welfarePayStatusText.setText(R.string.welfare_opening_text);
            TrackUtil.trackEvent("payment#pageview.opening");
        }
    }

    /**
     * Schedules one query 3000 ms later. Trace: when the runs happen with retryCount 0 to 4, each
     * one queries again and increments the count. If every answer is still unpaid, the run after
     * the fifth re-query sees 5, shows failure and resets the count to 0. That makes 6 queries in
     * all, each separated by 3 seconds plus the response time.
     */
    public final void pollOrderStatus(String orderId, String uid) {

        // A new runnable replaces the field on every call, so only the latest pending poll is
        // tracked for removal.
        pollRunnable = new Runnable() {
            @Override
            public void run() {

                if (retryCount < 5) {
                    queryOrderStatus(orderId, uid);
                    retryCount = retryCount + 1;
                } else {
                    hideProgress();
                    showPayFailed();
                    retryCount = 0;
                }

            }
        };

        handler.postDelayed(pollRunnable, 3000); //3S
    }

    /**
     * 去服务器查询订单状态，status 为 1 或 2 时表示支付成功
     */
    public final void queryOrderStatus(final String orderId, final String uid) {
        // The call is asynchronous and its results arrive in the listener. An exception while the
        // request is built or enqueued only hides the spinner and schedules no poll, so the screen
        // stays in its opening state.
        try {
            RetrofitIntegralAdapter.getInstance()
                    .create(WelfareAPI.class)
                    .requestOrderStatus(uid, orderId)
                    .enqueue(new BaseApiListener<OrderStatus>() {
                        @Override
                        public void onApiSuccess(OrderStatus orderStatus) {
                            // A null body counts as status 0, meaning unpaid, so it is polled
                            // again like any status other than 1 or 2.
                            int status = orderStatus != null ? orderStatus.getStatus() : 0;
                            if (status == 1 || status == 2) {
                                hideProgress();
                                // Refreshes the cached user so it carries the new rights; this
                                // runs alongside the success screen shown next.
                                requestUserInfo();
                                showPaySuccess();
                            } else {
                                pollOrderStatus(orderId, uid);
                            }
                        }

                        @Override
                        public void onApiFailure(ApiErrorMessage errorMessage) {
                            errorMessage.getMessage();
                            // An API or network error leads to the same delayed retry as an unpaid
                            // status.
                            pollOrderStatus(orderId, uid);
                        }
                    });
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Fetches the rights record for an order and opens its detail page in WebActivity with request
     * code 1, the code onActivityResult checks. The spinner is hidden on every outcome.
     */
    public final void requestRightsByOrderId2(final String orderId, final String uid) {
        try {
            RetrofitIntegralAdapter.getInstance()
                    .create(WelfareAPI.class)
                    .requestRightsByOrderId(uid, orderId)
                    .enqueue(new BaseApiListener<RightsInfo>() {
                        @Override
                        public void onApiSuccess(RightsInfo rightsInfo) {
                            hideProgress();
                            if (rightsInfo != null) {

                                String id = rightsInfo.getId();
                                String right_id = rightsInfo.getRight_id();
                                // Empty or null ids are sent as the literal text null. For
                                // example, right_id "r7" with an empty id gives
                                // RIGHTS_DETAIL_URL?right_id=r7&id=null.
                                String url = AppConfig2.RIGHTS_DETAIL_URL
                                        + "?" + "right_id=" + (TextUtils.isEmpty(right_id) ? "null" : right_id)
                                        + "&id=" + (TextUtils.isEmpty(id) ? "null" : id);

                                WebActivity.start(mActivity, Utility.formatWelfareUrl(url), "", 1);// request code 1, see onActivityResult

                            }

                        }

                        @Override
                        public void onApiFailure(ApiErrorMessage errorMessage) {
                            hideProgress();
                        }
                    });
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * Final failure state: it shows the failure icon, the retry button and the support layout. The
     * button text set here, repay in the non-mall branch and reopen otherwise, is what
     * onViewClicked matches to call createOrder4.
     */
    public final void showPayFailed() {

        welfarePayStatusIcon.setBackgroundResource(R.drawable.welfare_pay_failed);
        welfarePayMyVip.setVisibility(View.VISIBLE);
        if (!shoppingMall) {
            welfarePayStatusText.setText(R.string.welfare_open_shop_fail);
            welfarePayMyVip.setText(R.string.welfare_repay_text);
            TrackUtil.trackEvent("payment#mall.pageview.fail");
            StaticsEventUtil.statisCommonTdEvent(EventKeys.SHOP_OPEN_FAIL, null);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.SHOP_OPEN_FAIL_GOODS, goodId);
        } else {
            welfarePayStatusText.setText(R.string.welfare_open_fail);
            welfarePayMyVip.setText(R.string.welfare_reopen_text);
            TrackUtil.trackEvent("payment#pageview.fail");
            StaticsEventUtil.statisCommonTdEvent(EventKeys.OPEN_FAIL, null);
        }
        welfareServerLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Returns to the in-progress look used while re-querying after a VipUpdateEvent, and hides the
     * button and the support layout.
     */
    public final void showOpeningState() {
        welfarePayStatusIcon.setBackgroundResource(R.drawable.welfare_pay_success);
        welfarePayMyVip.setVisibility(View.GONE);
        if (!shoppingMall) {
            welfarePayStatusText.setText(R.string.welfare_opening_shop_text);
            TrackUtil.trackEvent("payment#mall.pageview.opening");
        } else {
            welfarePayStatusText.setText(R.string.welfare_opening_text);
            TrackUtil.trackEvent("payment#pageview.opening");
        }
        welfareServerLayout.setVisibility(View.GONE);
    }

    /**
     * Final success state. Statistics reporting is wrapped so that an error there cannot stop the
     * UI update. retryCount is reset so that a later query starts a full new poll cycle. The
     * button text chosen here sends onViewClicked to the record page in the non-mall branch, or to
     * the welfare center otherwise.
     */
    public final void showPaySuccess() {
        try {
            VipSourceManager.getInstance().getReport()
                    .setLa(StatisBusiness.VipResult.t);
            StaticsEventUtil.statisVipInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }
        retryCount = 0;
        welfarePayStatusIcon.setBackgroundResource(R.drawable.welfare_pay_success);
        welfarePayMyVip.setVisibility(View.VISIBLE);
        if (!shoppingMall) {
            welfarePayStatusText.setText(R.string.welfare_open_shop_success);
            welfarePayMyVip.setText(R.string.pay_success_look_record);
            TrackUtil.trackEvent("payment#mall.pageview.opened");
            StaticsEventUtil.statisCommonTdEvent(EventKeys.SHOP_OPEN_SUCCESS, null);
            StaticsEventUtil.statisCommonTdEvent(EventKeys.SHOP_OPEN_SUCCESS_GOODS, goodId);
        } else {
            welfarePayStatusText.setText(R.string.welfare_open_success);
            welfarePayMyVip.setText(R.string.welfare_pay_my_vip);
            TrackUtil.trackEvent("payment#pageview.opened");
            StaticsEventUtil.statisCommonTdEvent(EventKeys.OPEN_SUCCESS, null);
        }
        welfareServerLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the progress bar together with its parent. The cast expects the parent to be a View,
     * and hideProgress reverses both steps.
     */
    public final void showLoading() {
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    //重新开通或重新支付
    public final void createOrder4() {
        // Creates a fresh order for the same user and goods id with payType 1. A null order shows
        // a toast and tracks a failure with value -1; any other order starts WeChat payment.
        try {
            RetrofitIntegralAdapter.getInstance()
                    .create(WelfareAPI.class)
                    .createOrder(userId, goodId, payType)
                    .enqueue(new BaseApiListener<WXOrderInfo>() {
                        @Override
                        public void onApiSuccess(WXOrderInfo wxOrderInfo) {
                            hideProgress();
                            if (wxOrderInfo == null) {
                                ToastUtils.show(WelfarePayStatusActivity.this, "创建订单失败！", Toast.LENGTH_LONG);
                                TrackUtil.trackEvent(pageName, "vip.open.click.fail",
                                        Utility.getReportLable(), -1L);

                                return;
                            }
                            startPay(wxOrderInfo);
                        }

                        @Override
                        public void onApiFailure(ApiErrorMessage errorMessage) {
                            hideProgress();
                        }
                    });
        } catch (Exception e) {
            hideProgress();
            e.printStackTrace();
        }
    }

    /**
     * 我的权益
     */
    public final void enterRecord() {
        // Opens the exchange records list from the current activity.
        IntegralExchangeActivity.openExchangeListWeb(mActivity, "", false, -1);
    }

    public final void hideProgress() {
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the one requestRightsByOrderId2 uses to open the rights detail page;
        // only a RESULT_OK return is tracked.
        if (requestCode == 1) { // from order record detail(rights detail) page
            if (resultCode == Activity.RESULT_OK) {
                TrackUtil.trackEvent("rightsdetail#top.return");
            }
        }
    }


    @Override
    public void onBackPressed() {
        // The return event is tracked after the default back handling, with the mall key or the
        // regular key.
        super.onBackPressed();
        if (!shoppingMall) {
            TrackUtil.trackEvent("payment#mall.top.return");
        } else {
            TrackUtil.trackEvent("payment#top.return");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_pay);
        // Binding must come after setContentView, because the binder looks the views up in the
        // window's decor view.
        ButterKnife.bind(this);
        setBackButton(false);
        setActivityTitle(R.string.pay_success_title_text);
        setRightColor(getResources().getColor(R.color.pink_80));
        // The top bar action posts PayDoneEvent so that subscribers learn the flow is finished,
        // then closes this screen.
        setTopbarRightAction(getResources().getString(R.string.welfare_pay_complete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new PayDoneEvent());
                finish();
            }
        });

        setActivityTitleColor(getResources().getColor(R.color.pink_7b));

        initView();
        loadIntentParams();
        TrackUtil.trackEvent(pageName, "view");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending poll so that no query or view update runs after the activity is
        // gone.
        if (this.handler != null && this.pollRunnable != null) {
            this.handler.removeCallbacks(this.pollRunnable);
        }
    }

    /**
     * Callback that greenrobot EventBus delivers on the main thread for a VipUpdateEvent. It
     * returns the screen to the opening state and queries again with the stored ids, keeping the
     * current retryCount.
     */
    public void onEventMainThread(final VipUpdateEvent event) {
        showOpeningState();
        showLoading();
        queryOrderStatus(orderId, userId);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, pageName);
    }

    @OnClick({R.id.welfare_pay_my_vip, R.id.welfare_server_call})
    public void onViewClicked(View view) {
        Utility.disableFor1Second(view);
        switch (view.getId()) {
            case R.id.welfare_pay_my_vip:

                // The action depends on the button's current text, which showPaySuccess or
                // showPayFailed set. For example, after a non-mall success the text is
                // pay_success_look_record, so the record page opens. Text that matches none of the
                // four strings does nothing.
                String text = welfarePayMyVip.getText().toString();
                if (getString(R.string.welfare_pay_my_vip).equals(text)) {
                    TrackUtil.trackEvent("payment#central.receivemore");
                    WebActivity.start(mActivity, Utility.formatWelfareUrl(AppConfig2.WELFARE_CENTER_URL));
                } else if (getString(R.string.pay_success_look_record).equals(text)) {
                    TrackUtil.trackEvent("payment#central.receive");
                    enterRecord();
                } else if (getString(R.string.welfare_reopen_text).equals(text)) {
                    createOrder4();
                } else if (getString(R.string.welfare_repay_text).equals(text)) {
                    createOrder4();
                }
                break;
            case R.id.welfare_server_call:
                if (!shoppingMall) {
                    TrackUtil.trackEvent("payment#mall.pageview.call.server");
                } else {
                    TrackUtil.trackEvent("payment#pageview.call.server");
                }
                Utility.callServer(mActivity, "000 0000 000");
                break;
        }
    }

    /**
     * 微信重新拉取用户权益信息
     */
    public final void requestUserInfo() {
        // Re-fetches the user after a paid order. On success it stores the login type and sets the
        // current user; a failure changes nothing.
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User user) {
                AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
                User.setCurrent(user);
            }

            @Override
            public void onFailed(ApiErrorMessage errorMessage) {
                errorMessage.getMessage();
            }
        });
    }

    /**
     * Passes the server-provided WeChat payment fields straight to WeChatClient. wxOrderInfo must
     * be non-null, and createOrder4 checks this before calling.
     */
    public final void startPay(WXOrderInfo wxOrderInfo) {

        String appid = wxOrderInfo.getAppid();
        String partner_id = wxOrderInfo.getPartnerid();
        String prepay_id = wxOrderInfo.getPrepayid();
        String noncestr = wxOrderInfo.getNoncestr();
        String packageValue = wxOrderInfo.getPackagevalue();
        String timestamp = wxOrderInfo.getTimestamp();
        String sign = wxOrderInfo.getSign();

        WeChatClient.getInstance(this).pay(appid, partner_id, prepay_id, noncestr,
                packageValue, timestamp, sign);

    }

}
