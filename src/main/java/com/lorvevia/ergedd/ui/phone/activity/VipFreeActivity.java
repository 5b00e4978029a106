/*
 * Runs a free-trial VIP offer page. It sizes the banner images to the screen width and renders the
 * agreement text with two tappable links. Tapping the receive button leads the user through login,
 * an eligibility choice based on the user's first_vip code, order creation and WeChat payment.
 * Payment completion arrives as a VipUpdateEvent, which starts queryOrderDetail. Each null or
 * failed query schedules another through pollOrderStatus one second later, until a detail arrives
 * or the retries run out. isPaying, retry, orderId2 and pollTask are shared by these callbacks,
 * and onDestroy removes a pending poll.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.LoginEvent;
import com.lorvevia.ergedd.event.VipUpdateEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.PayAPI;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.data.OrderDetail;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.WXOrderInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.lorvevia.ergedd.view.VipOpenDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.login.LoginDialog;

import java.util.TreeMap;

import annotation.PageTrack;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import coin.CoinManager;

import app.statistics.AppConfig2;

@PageTrack(value = "vip_free")
public class VipFreeActivity extends UIBaseActivity {

    @BindView(R.id.vip_free_receive)
    TextView vipFreeReceive;

    @BindView(R.id.vip_free_desc)
    TextView vipFreeDesc;
    @BindView(R.id.vip_free_top)
    ImageView vipFreeTop;
    @BindView(R.id.vip_free_bottom)
    ImageView vipFreeBottom;
    @BindView(R.id.img_network_error_default)
    ImageView imgNetworkErrorDefault;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.network_layout)
    LinearLayout networkLayout;
    /**
     * Page key for every TrackUtil event, page start and page end call in this class.
     */
    public String pageName = "vip.free";
    public VipOpenDialog vipOpenDialog;
    /**
     * Filled only by checkVipTime from the user's min_dur, and left unchanged if that parse fails.
     */
    public int duration_day = 0;
    public String beginTime = "";
    public String endTime = "";
    /**
     * Passed as the last argument of the order creation and payment track events.
     */
    public String label = "首页VIP体验入口";
    /**
     * Blocks the open-dialog button while set. Each queryOrderDetail call sets it to true. It is
     * cleared on pay success, when retries are exhausted, or when building the query throws.
     */
    public boolean isPaying = false;
    /**
     * Created with the activity, so posted polls run on the main thread where the views can be
     * touched.
     */
    public Handler handler = new Handler();
    /**
     * Holds the latest scheduled poll so onDestroy can remove it.
     */
    public Runnable pollTask;
    /**
     * Static, so it outlives this instance. startPay writes it before launching payment, and the
     * VipUpdateEvent handler reads it to know which order to query.
     */
    public static String orderId2 = "";
    /**
     * Counts scheduled polls for the current order confirmation. It is reset when a confirmation
     * starts.
     */
    public int retry = 0;

    /**
     * A null context returns without launching anything.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent launch = new Intent(context, VipFreeActivity.class);
        context.startActivity(launch);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_free);
        // Must follow setContentView and come before adjustLayout, because adjustLayout and
        // showProtocolText use the bound views.
        ButterKnife.bind(this);
        setActivityTitle(R.string.vip_free_title);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        // White status bar with dark icons, so the status bar content stays readable.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
        TrackUtil.trackEvent(pageName, "view");
        adjustLayout();
        initData();
    }

    public final void initData() {

    }

    /**
     * Each image is set to the screen width minus 20dp, with its height keeping a fixed aspect
     * ratio. For example, on a 1080px screen where dp2px(20) is 60, the width is 1020 and the top
     * height is 1020*482/718 = 684.
     */
    public final void adjustLayout() {
        int screenWidth = DeviceUtils.getScreenWidth(this);
        int part = Utility.dp2px(20);
        screenWidth = screenWidth - part;
        // Multiplying before dividing keeps integer precision. The division truncates, so 684.7
        // becomes 684.
        int topHeight = screenWidth * 482 / 718;
        LinearLayout.LayoutParams topLayout = new LinearLayout.LayoutParams(screenWidth, topHeight);
        topLayout.topMargin = Utility.dp2px(20);
        vipFreeTop.setLayoutParams(topLayout);
        // With the same 1020px width this gives 146880/698 = 210.
        int receiveHeight = screenWidth * 144 / 698;
        LinearLayout.LayoutParams receiveLayout = new LinearLayout.LayoutParams(screenWidth, receiveHeight);
        receiveLayout.topMargin = Utility.dp2px(10);
        vipFreeReceive.setLayoutParams(receiveLayout);
        //设置协议
        String protocol = "免费试用7天的VIP服务，后续6元/月自动续费，可随时取消，同一用户ID只能享受一次该特惠权益《会员服务协议》及《连续包月服务协议》";
        // The string must contain both bracketed titles, because showProtocolText finds each link
        // span with indexOf.
        showProtocolText(protocol);

        // With the same 1020px width this gives 1254600/690 = 1818.
        int bottomHeight = screenWidth * 1230 / 690;
        LinearLayout.LayoutParams bottomLayout = new LinearLayout.LayoutParams(screenWidth, bottomHeight);
        bottomLayout.topMargin = Utility.dp2px(50);
        vipFreeBottom.setLayoutParams(bottomLayout);
    }

    // 记录会员起止日期，剩余时长不超过 duration_day 天时返回 true
    public final boolean checkVipTime(User user) {
        // The three values are parsed in order. A failed parse leaves the rest unparsed, so
        // endSeconds and nowSeconds stay 0 and duration_day keeps its previous value.
        String vipEndTime = user.getVip_endtime();
        String time = user.getTime();
        String minDur = user.getMin_dur();
        long endSeconds = 0L;
        long nowSeconds = 0L;
        try {
            endSeconds = Long.parseLong(vipEndTime);
            nowSeconds = Long.parseLong(time);
            duration_day = Integer.parseInt(minDur);
        } catch (Exception e) {
            e.printStackTrace();
        }
        endTime = TimeUtils.formatBySecond(endSeconds, "yyyy-MM-dd");
        // The start date is computed as duration_day days before the end.
        beginTime = TimeUtils.subtractDay(endSeconds, duration_day, "yyyy-MM-dd");
        // Example: end 1,000,000, now 400,000 and min_dur 7 give 600,000 ≤ 604,800, so the result
        // is true. The product is int arithmetic, so it is exact only while duration_day is at
        // most 24855.
        return endSeconds - nowSeconds <= duration_day * 24 * 60 * 60;
    }

    /**
     * The binding class wires this to a debouncing listener on the receive button.
     */
    @OnClick(R.id.vip_free_receive)
    public void onViewClicked() {
        TrackUtil.trackEvent(pageName, "vip.receive");
        openVip();
    }

    public final void openVip() {
        // When logged out, the login dialog's success callback re-enters openVip through
        // onUserLoggedIn, so the eligibility check below runs after login.
        if (!Utility.getUserStatus()) {
            TrackUtil.trackEvent(pageName, "vip.open.login.click");
            new LoginDialog.Build()
                    .setShowAnim(R.style.DlnaPopupWindowAnimation)
                    .Cancelable(true)
                    .setLoginSuccessCallback((resultCode, user) -> onLoginResult(resultCode, user))
                    .setFragmentManager(getSupportFragmentManager())
                    .builder();
            return;
        }
        User currentUser = User.getCurrent();
        String firstVip = currentUser.getFirst_vip();
        // Null is mapped to "" because a switch on a null String throws NullPointerException. An
        // empty code falls to the default toast.
        if (TextUtils.isEmpty(firstVip)) {
            firstVip = "";
        }
        String firstVipMsg = currentUser.getFirst_vip_msg();
        // Codes map as follows: "-1" opens the order dialog directly, "0" shows a tip and then the
        // dialog, "1" says the user already took part, "2" and "3" only show a tip, and anything
        // else toasts the raw code and message.
        int state = -1;
        switch (firstVip) {
            case "-1":
                state = 4;
                break;
            case "0":
                state = 0;
                break;
            case "1":
                state = 1;
                break;
            case "2":
                state = 2;
                break;
            case "3":
                state = 3;
                break;
            default:
                state = -1;
                break;
        }
        switch (state) {
            case 0:
                TrackUtil.trackEvent(pageName, "vip.dialog.effected");
                showTipDialog(firstVipMsg, new ClickCallback() {
                    @Override
                    public void onClick() {
                        showVipOpenDialog(currentUser);
                    }
                });
                break;
            case 1:
                TrackUtil.trackEvent(pageName, "vip.involved");
                ToastUtils.showLong("您已参与过此活动，不能重复参加");
                break;
            case 2:
                TrackUtil.trackEvent(pageName, "vip.dialog.continuous");
                // In this case OK does nothing further, so the user cannot reach the order dialog.
                showTipDialog(firstVipMsg, new ClickCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                break;
            case 3:
                TrackUtil.trackEvent(pageName, "vip.dialog.day.10");
                showTipDialog(firstVipMsg, new ClickCallback() {
                    @Override
                    public void onClick() {

                    }
                });
                break;
            case 4:
                // Unlike state 0, the order dialog opens with no tip first.
                showVipOpenDialog(currentUser);
                break;
            default:
                ToastUtils.showLong("code:" + firstVip + "msg:" + firstVipMsg);
        }
    }

    /**
     * Only the user is forwarded; resultCode is not consulted.
     */
    private void onLoginResult(int resultCode, User user) {
        onUserLoggedIn(user);
    }

    public final void onUserLoggedIn(User user) {
        TrackUtil.trackEvent(pageName, "vip.login.success");
        // Runs before openVip so the user is stored before openVip re-checks login and reads
        // User.getCurrent().
        loginSuccess(user);
        openVip();
    }

    public final void showVipOpenDialog(User user) {
        // The callback keeps the user passed in, and its uid is used for the order.
        vipOpenDialog = new VipOpenDialog(mActivity, new VipOpenDialog.VipOpen() {
            @Override
            public void onClicik() {
                // Clicks are ignored while an order confirmation is in progress. Loading is shown
                // before the request, and each create-order callback hides it.
                if (!isPaying) {
                    vipOpenDialog.dismiss();
                    showLoading();
                    createOrder3(user.getUid());
                }
            }
        });
        vipOpenDialog.show();
    }

    /**
     * 创建订单
     *
     * @param uid 用户ID
     */
    public final void createOrder3(String uid) {

        // The statistics calls sit in their own try so a reporting error cannot stop order
        // creation.
        try {
            VipSourceManager.getInstance().getReport().setL2("com.sinyee.jalnoren.video.content_monthly");
            VipSourceManager.getInstance().getReport().setLa(StatisBusiness.VipResult.CREATE_ORDER);
            StaticsEventUtil.statisVipInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        String randStr = Utility.getRandomParam();
        // The TreeMap orders the keys for signing. The values passed to createOrder below must
        // match this map, or sign will not match the request.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("productid", "com.sinyee.jalnoren.video.content_monthly");
        params.put("productname", "会员" + "1个月(连续)");
        params.put("productdesc", "");
        params.put("amount", 600);
        params.put("dur", 1);
        params.put("pay_type", "wxpay");
        params.put("is_contract", "1");
        params.put("rand_str", randStr);
        String sign = Utility.getSignString(this, params);
        final retrofit2.Retrofit instance = RetrofitUserAdapter.getInstance();
        final PayAPI payApi = instance.create(PayAPI.class);
        payApi.createOrder(uid, "com.sinyee.jalnoren.video.content_monthly",
                "会员" + "1个月(连续)", "", 600, 1, "wxpay", "1", randStr, sign).enqueue(new BaseApiListener<WXOrderInfo>() {
            @Override
            public void onApiSuccess(WXOrderInfo result) {
                // Loading is hidden on both branches. A null result counts as a failed order.
                hideProgress();
                if (result == null) {
                    ToastUtils.show(mActivity, "创建订单失败！", Toast.LENGTH_LONG);
                    TrackUtil.trackEvent(pageName, "vip.open.click.fail", Utility.getReportLable(), label);
                } else {
                    TrackUtil.trackEvent(pageName, "vip.open.click.success", Utility.getReportLable(), label);
                    TrackUtil.trackEvent(pageName, "vip.pay.product." + "1个月(连续)", Utility.getReportLable(), label);
                    startPay(result);
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // The failure toast appears only when the error has a non-empty message.
                TrackUtil.trackEvent(pageName, "vip.open.click.fail", Utility.getReportLable(), label);
                hideProgress();
                if (error != null && !TextUtils.isEmpty(error.getMessage())) {
                    Toast.makeText(AppContextHolder.getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    public final void startPay(WXOrderInfo order) {
        String entrust = order.getEntrust();
        // An empty entrust cannot start payment, so it is treated as a failed order.
        if (TextUtils.isEmpty(entrust)) {
            TrackUtil.trackEvent(pageName, "vip.open.click.fail", Utility.getReportLable(), label);
            ToastUtils.showShort("创建订单失败！");
            return;
        } else {
            // Stored before launching payment so the completion event can query this order.
            orderId2 = order.getOrderid();
            WeChatClient.getInstance(this).pay(entrust);
        }
    }

    /**
     * Named by the greenrobot EventBus convention for delivery on the main thread. retry is reset
     * so each confirmation starts with a full set of polls.
     */
    public void onEventMainThread(VipUpdateEvent event) {
        retry = 0;
        showLoading();
        queryOrderDetail(orderId2);
    }

    /**
     * 根据订单id查询订单详情
     *
     * @param orderId 订单ID
     */
    public final void queryOrderDetail(String orderId) {

        String uid = User.getCurrent().getUid();
        // Set on every attempt, including retries started by pollOrderStatus.
        isPaying = true;
        String randStr = Utility.getRandomParam();
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("uid", uid);
        params.put("orderid", orderId);
        params.put("rand_str", randStr);
        // Signed the same way as createOrder3: the sorted map must carry the same uid, orderid and
        // rand_str sent below.
        String sign = Utility.getSignString(this, params);

        try {
            final retrofit2.Retrofit instance = RetrofitUserAdapter.getInstance();
            final PayAPI payApi = instance.create(PayAPI.class);
            payApi.orderDetail(uid, orderId, randStr, sign).enqueue(new BaseApiListener<OrderDetail>() {
                @Override
                public void onApiSuccess(OrderDetail result) {
                    // A null detail is treated as not yet paid and triggers another poll. A
                    // non-null one ends confirmation.
                    if (result == null) {
                        pollOrderStatus(orderId);
                    } else {
                        hideProgress();
                        TrackUtil.trackEvent(pageName, "vip.buy.success");
                        onPaySuccess(result);
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage error) {
                    pollOrderStatus(orderId);
                    TrackUtil.trackEvent(pageName, "vip.buy.fail");
                }
            });

        } catch (Exception e) {
            // An exception while building the call ends confirmation here, with no further poll.
            e.printStackTrace();
            isPaying = false;
        }
    }

    //轮训查询订单是否成功，最多5次
    public final void pollOrderStatus(String orderId) {
        // Trace starting from retry 0: runs that see retry 0 through 4 query again. With the first
        // query from onEventMainThread, that makes up to six queries. The run after the sixth
        // unsuccessful one sees retry 5 and shows the failure toast.
        pollTask = new Runnable() {
            @Override
            public void run() {

                if (retry < 5) {
                    queryOrderDetail(orderId);
                } else {
                    hideProgress();
                    isPaying = false;
                    Toast.makeText(mActivity, "订单支付失败，请重新支付或联系客服！", Toast.LENGTH_LONG).show();
                }
                // The increment follows the check, so it also happens after the failure toast.
                retry++;

            }
        };

        // The query is retried after a one-second delay on the main thread.
        handler.postDelayed(pollTask, 1000);
    }

    public final void showProtocolText(String protocolText) {

        // Empty or null text clears the view instead of building spans.
        if (TextUtils.isEmpty(protocolText)) {
            vipFreeDesc.setText("");
            return;
        }

        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(protocolText);

        ClickableSpan memberSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //进入会员协议
                String memberURL = Utility.formatWebUrl(VipFreeActivity.this, AppConfig2.MEMBER_PROTOCOL_URL);
                if (!TextUtils.isEmpty(memberURL)) {
                    WebActivity.start(mActivity, memberURL);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Removes the default link underline. The color comes from the ForegroundColorSpan
                // set below.
                ds.setUnderlineText(false);
            }
        };

        ClickableSpan contractSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                //进入连续包月协议
                String contractURL = Utility.formatWebUrl(VipFreeActivity.this, AppConfig2.CONTRACT_PROTOCOL_URL);
                if (!TextUtils.isEmpty(contractURL)) {
                    WebActivity.start(mActivity, contractURL);
                }
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        String member_protocol = "《会员服务协议》";
        // The text must contain this title. indexOf returns -1 otherwise, and setSpan rejects a
        // negative start.
        int member_start = protocolText.indexOf(member_protocol);
        int member_end = member_start + member_protocol.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vip_free_protocol)), member_start, member_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(memberSpan, member_start, member_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String contract_protocol = "《连续包月服务协议》";
        int contract_start = protocolText.indexOf(contract_protocol);
        // The span runs to the end of the text. This equals the title's end when the title comes
        // last, as in the string from adjustLayout.
        int contract_end = protocolText.length();
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.vip_free_protocol)), contract_start, contract_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(contractSpan, contract_start, contract_end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpans.
        vipFreeDesc.setMovementMethod(LinkMovementMethod.getInstance());
        vipFreeDesc.setText(spannableStringBuilder);

    }

    /**
     * Shows a single OK button; the cancel button is hidden. A null callback makes OK do nothing
     * further.
     */
    public final void showTipDialog(String message, final ClickCallback callback) {
        new ZZOkCancelDialog.Build()
                .setMessage(message)
                .setTitle("温馨提示")
                .setLayoutId(R.layout.dialog_content)
                .setOkMessage("好的")
                .setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (callback != null) {
                            callback.onClick();
                        }
                    }
                })
                .setCancelListener(null)
                .hideCancel()
                .build(mActivity)
                .show();
    }

    /**
     * Action run when the tip dialog's OK is tapped.
     */
    public interface ClickCallback {
        void onClick();
    }

    public final void showLoading() {
        // The progress bar's parent is shown as well, so the spinner is visible whatever that
        // container's state.
        networkLayout.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    /**
     * The user is marked locally with first_vip "1", so a later openVip lands in the
     * already-participated case.
     */
    public final void onPaySuccess(OrderDetail detail) {
        VipFreePaySuccessActivity.start(mActivity);
        isPaying = false;
        User user = User.getCurrent();
        if (user != null) {
            user.setIs_vip("1");
            user.setIs_contract("1");
            user.setFirst_vip("1");
            User.setCurrent(user);
        }
    }

    public final void hideProgress() {
        // Reverses showLoading, hiding the overlay, spinner and spinner parent.
        networkLayout.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    public final void loginSuccess(User user) {
        // Records a fixed platform label, stores the user, and posts a LoginEvent so other
        // subscribers see the login.
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginPlatform("微信");

        User.setCurrent(user);
        EventBus.getDefault().post(new LoginEvent(user));
        TrackUtil.trackEvent(pageName, "vip.login.success", Utility.getReportLable(), "");

        CoinManager.getInstance().checkCoinStatus(this, null);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch of the page is reported.
        TrackUtil.onPageStart(this, pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        TrackUtil.trackEvent(pageName, "destroy");
        // Removes a pending poll so it cannot query or touch views after destroy.
        if (handler != null && pollTask != null) {
            handler.removeCallbacks(pollTask);
        }
    }
}
