/*
 * Shows the signed-in user's account screen: nickname, avatar, VIP expiry, UID, bound phone, bound
 * WeChat and shipping address, or a login panel when nobody is signed in. bindUserInfo is the
 * central refresh: it reads User.getCurrent(), switches between the two layouts, fills each row
 * and starts the async address request that hides the progress overlay when it returns. EventBus
 * callbacks, activity results from the pay, address and bind-phone screens, and WeChat bind or
 * login responses all end by calling bindUserInfo again. Login through WeChat is gated on the
 * treaty checkbox state held in treatyChecked, and phone-row taps are gated on phoneBound.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.LoginStatusEvent;
import com.lorvevia.ergedd.event.UserInfoEvent;
import com.lorvevia.ergedd.event.WechatAuthEvent;
import com.lorvevia.ergedd.event.PriceRefreshEvent;
import com.lorvevia.ergedd.event.VipPurchaseEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.api.WechatBindListener;
import com.lorvevia.ergedd.api.WelfareAPI;
import com.lorvevia.ergedd.data.AddressInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.UserLoginExcpetion;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.StatisBusiness;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.lorvevia.ergedd.wxapi.WXEntryActivity;

import annotation.PageTrack;

import retrofit2.Call;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import coin.CoinManager;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

/**
 * 设置
 */
@PageTrack("account")
public class MyAccountActivity extends UIBaseActivity {

    @BindView(R.id.account_logout)
    TextView accountLogout;
    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;
    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;
    @BindView(R.id.account_username)
    TextView accountUsername;
    @BindView(R.id.account_bind_wechat)
    TextView accountBindWechat;
    @BindView(R.id.account_svip_icon)
    ImageView accountSvipIcon;
    @BindView(R.id.account_vip_limit)
    TextView accountVipLimit;
    @BindView(R.id.account_open)
    TextView accountOpen;
    @BindView(R.id.account_video_layout)
    RelativeLayout accountVideoLayout;
    @BindView(R.id.acount_address_text)
    TextView acountAddressText;
    @BindView(R.id.account_address_layout)
    RelativeLayout accountAddressLayout;
    @BindView(R.id.acount_uid)
    TextView acountUid;
    @BindView(R.id.account_bind_phone)
    TextView accountBindPhone;
    @BindView(R.id.account_phone_number)
    TextView accountPhoneNumber;
    @BindView(R.id.account_wechat_number)
    TextView accountWechatNumber;
    @BindView(R.id.account_head_img)
    RoundedImageView accountHeadImg;
    @BindView(R.id.account_no_login_text)
    TextView accountNoLoginText;
    @BindView(R.id.account_no_login_icon)
    ImageView accountNoLoginIcon;
    @BindView(R.id.account_no_login_layout)
    RelativeLayout noLoginLayout;
    @BindView(R.id.account_logined_layout)
    RelativeLayout loginedLayout;
    @BindView(R.id.login_choice)
    ImageView loginChoice;
    @BindView(R.id.account_login_info)
    TextView loginInfo;
    @BindView(R.id.account_login_btn)
    LinearLayout loginBtn;
    @BindView(R.id.account_pricy_layout)
    LinearLayout accountPricyLayout;
    @BindView(R.id.account_phone_layout)
    RelativeLayout accountPhoneLayout;

    /**
     * Request codes passed to startActivityForResult; onActivityResult uses them to decide whether
     * to rebind user info, reload the address or show the new phone number.
     */
    public static final int requestAddressCode = 101;
    public static final int requestPayCode = 102;
    public static final int requestBindPhoneCode = 103;

    /**
     * Page identifier used for the page start/end tracking in onResume/onPause and as the page
     * argument of several trackEvent calls.
     */
    public String pageName = "my_account";
    /**
     * Set by bindUserInfo and by the bind-phone result; when true, a tap on the phone row shows a
     * toast instead of opening BindPhoneActivity.
     */
    public boolean phoneBound = false;

    /**
     * Tracks the agreement checkbox; starts unchecked, so onLoginClick refuses to start WeChat
     * login until the user taps the checkbox once.
     */
    public boolean treatyChecked = false;
    /**
     * Opens this screen from any context; a null context is ignored, and a non-Activity context
     * (for example an application context) needs FLAG_ACTIVITY_NEW_TASK because it has no task to
     * start the activity in.
     */
    public static void start(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, MyAccountActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must run after setContentView so the @BindView fields resolve against
        // the inflated layout; every method below relies on those fields being non-null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account);
        ButterKnife.bind(this);

        setActivityTitle(R.string.setting_vip_account);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The top-bar back button routes through onBackPressed, which sets RESULT_OK and
                // finishes, so it returns the same result as the hardware back key.
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        // initView wires the agreement text and checkbox listener before reloadAccount decides
        // which layout (logged in or not) to show.
        initView();
        reloadAccount();
        TrackUtil.trackEvent("setting#account");

        // In the alternate edition the video row is hidden and the address row gets a 15dp top
        // margin once the video row is gone; the click handler for the video row is still
        // registered but cannot be reached while the row is GONE.
        if (AppContextHolder.isAlternateEdition()) {
            accountVideoLayout.setVisibility(View.GONE);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accountAddressLayout.getLayoutParams();
            params.topMargin = Utility.dp2px(15);
            accountAddressLayout.setLayoutParams(params);
        }
    }

    /**
     * EventBus delivers this on the main thread by the onEventMainThread naming convention, as
     * long as the activity is registered; it logs a WeChat-logged-in event and then runs the same
     * refresh as a login.
     */
    public void onEventMainThread(PriceRefreshEvent event) {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.ACCOUNT_WECHAT_LOGGED_IN, null);
        onWechatLoggedIn(event.getUser());
    }

    public void onEventMainThread(VipPurchaseEvent event) {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.ACCOUNT_VIP_PURCHASE, null);
    }

    /**
     * Any UserInfoEvent triggers a full rebind from User.getCurrent(), so whoever posts it must
     * update the current user first.
     */
    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        bindUserInfo();
    }

    public final void initView() {
        /* 沉浸式状态栏 */
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();

        // The alternate edition shows a text placeholder on the not-logged-in panel, the default
        // edition shows an icon; exactly one of the two is visible.
        if (AppContextHolder.isAlternateEdition()) {
            accountNoLoginIcon.setVisibility(View.GONE);
            accountNoLoginText.setVisibility(View.VISIBLE);
        } else {
            accountNoLoginIcon.setVisibility(View.VISIBLE);
            accountNoLoginText.setVisibility(View.GONE);
        }

        setupAgreementText();
    }


    /**
     * Result of a WeChat authorization started by startWechatBind; the shared static flag set
     * there is cleared first, then the auth code is sent to the server to bind the account.
     */
    public void onEventMainThread(WechatAuthEvent event) {
        WXEntryActivity.bindWechatState = false;
        bindWechat(event.getCode());
    }

    /**
     * Refreshes coin status, switches to the logged-in layout, fills the user rows, then requests
     * the address again.
     */
    public final void onWechatLoggedIn(User user) {
        CoinManager.getInstance().checkCoinStatus(mActivity,null);
        showLoggedIn();
        bindUserInfo();
        loadAddress();
    }

    /**
     * Chooses the event and icon from the old value before flipping it, so the first tap logs
     * TREATY_CHECKED and shows the checked icon.
     */
    public final void toggleTreatyChecked() {
        if (!treatyChecked) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.TREATY_CHECKED,null);
            loginChoice.setImageResource(R.drawable.unlock_show_checked);
        } else {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.TREATY_UNCHECKED,null);
            loginChoice.setImageResource(R.drawable.unlock_show_unchecked);
        }
        treatyChecked = !treatyChecked;
    }

    /**
     * Only hides the logged-in layout; the rows inside it keep whatever text they had until the
     * next successful bind.
     */
    public final void showNoLogin() {
        noLoginLayout.setVisibility(View.VISIBLE);
        loginedLayout.setVisibility(View.GONE);
        StaticsEventUtil.statisCommonTdEvent(EventKeys.NOT_LOGIN_SHOW,null);
    }

    /**
     * Builds the login-tips text with two tappable, coloured regions that open the service
     * agreement and the privacy policy in WebActivity; the URL pair depends on the edition.
     */
    public final void setupAgreementText() {
        loginChoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleTreatyChecked();
            }
        });
        final String preivalcy = getString(R.string.login_tips);
        SpannableStringBuilder builder = new SpannableStringBuilder(preivalcy);
        ClickableSpan proSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // Disabling the span's view for one second prevents a double tap from opening two
                // web pages.
                Utility.disableFor1Second(widget);
                WebActivity.start(mActivity, AppContextHolder.isAlternateEdition() ? AppConfig2.AGREEMENT_URL_ALTERNATE : AppConfig2.AGREEMENT_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//去掉下划线
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan priSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Utility.disableFor1Second(widget);
                WebActivity.start(mActivity, AppContextHolder.isAlternateEdition() ? AppConfig2.PRIVACY_URL_ALTERNATE : AppConfig2.PRIVACY_URL);
            }

            @Override
            public void updateDrawState(TextPaint ds) {//去掉下划线
                ds.setUnderlineText(false);
            }
        };
        String proStr = "《服务协议》";
        // The login_tips string must contain both bracketed titles; if indexOf returned -1,
        // setSpan would throw because the start index would be negative.
        int start = preivalcy.indexOf(proStr);
        int end = start + proStr.length();
        //使span起效果需要这句话
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffFFB337)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(proSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String priStr = "《隐私政策》";
        start = preivalcy.indexOf(priStr);
        // The privacy region runs from the privacy title to the end of the whole string, not just
        // to the end of the title, so any trailing text after it is also coloured and tappable.
        end = preivalcy.length();
        //使span起效果需要这句话
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_ffFFB337)), start, end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(priSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //记得改变控件属性
        loginInfo.setMovementMethod(LinkMovementMethod.getInstance());
        loginInfo.setHighlightColor(getResources().getColor(R.color.transparent));
        loginInfo.setText(builder);
    }

    public final void showLoggedIn() {
        noLoginLayout.setVisibility(View.GONE);
        loginedLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the VIP row for a user already known to be VIP or SVIP: the SVIP icon shows only for
     * "svip", the expiry date comes from vip_endtime, and the open/renew button depends on the
     * contract flag.
     */
    public final void showVipStatus(User user, String vipType) {
        String contract = user.getIs_contract();
        if ("svip".equals(vipType)) {
            accountSvipIcon.setVisibility(View.VISIBLE);
        } else {
            accountSvipIcon.setVisibility(View.GONE);
        }
        long vipTime = 0;
        String vip_endtime = user.getVip_endtime();
        // vip_endtime is parsed as a count of seconds; an empty or non-numeric value leaves
        // vipTime at 0, and the stack trace is printed instead of failing.
        if (!TextUtils.isEmpty(vip_endtime)) {
            try {
                vipTime = Long.parseLong(vip_endtime);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Seconds are multiplied by 1000 because TimeUtils.format takes milliseconds; for example
        // 1700000000 becomes 1700000000000 ms before formatting as yyyy-MM-dd.
        String vipTimeString = TimeUtils.format(vipTime * 1000, "yyyy-MM-dd");
        if (!TextUtils.isEmpty(vipTimeString)) {
            accountVipLimit.setText(vipTimeString);
            // With contract "1" the button is hidden; any other value, including null, shows the
            // renew label next to the date.
            if ("1".equals(contract)) {
                accountOpen.setVisibility(View.GONE);
            } else {
                accountOpen.setText(R.string.setting_vip_renew);
                accountOpen.setVisibility(View.VISIBLE);
            }

        } else {
            accountOpen.setVisibility(View.VISIBLE);
            accountOpen.setText(R.string.setting_vip_open);
            accountVipLimit.setText("");
        }
    }

    /**
     * Central refresh of the logged-in view from User.getCurrent(); a null user or an empty uid
     * both fall back to the not-logged-in panel.
     */
    public final void bindUserInfo() {
        User user = User.getCurrent();
        if (user == null) {
            showNoLogin();
            return;
        }
        if (TextUtils.isEmpty(user.getUid())) {
            showNoLogin();
            return;
        }
        // The overlay is shown before loadAddress because the address callback is what hides it
        // again; uid is non-empty at this point, so loadAddress always sends the request.
        showProgress();
        loadAddress();
        showLoggedIn();
        accountUsername.setText(user.getNickname());
        ImageDisplayer.displayImage(user.getAvatar_url(), accountHeadImg, true, R.drawable.pay_unlogin_head_portrait);
        String is_vip = user.getIs_vip();
        String is_svip = user.getIs_svip();
        String vip_day = user.getVip_day();
        long day = 0;
        // vip_day is parsed with Integer.parseInt; null or non-numeric text throws, is caught, and
        // leaves day at 0, which falls through to the open button.
        try {
            day = Integer.parseInt(vip_day);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // SVIP takes priority over VIP; a user with neither flag but a positive vip_day gets the
        // renew label, otherwise the open label, and both of those clear the date and hide the
        // SVIP icon.
        if ("1".equals(is_svip)) {
            showVipStatus(user, "svip");
        } else if ("1".equals(is_vip)) {
            showVipStatus(user, "vip");
        } else if (day > 0) {
            accountVipLimit.setText("");
            accountOpen.setVisibility(View.VISIBLE);
            accountOpen.setText(R.string.setting_vip_renew);
            accountSvipIcon.setVisibility(View.GONE);
        } else {
            accountVipLimit.setText("");
            accountOpen.setVisibility(View.VISIBLE);
            accountOpen.setText(R.string.setting_vip_open);
            accountSvipIcon.setVisibility(View.GONE);
        }
        acountUid.setText("UID: " + user.getUsername());
        String mobile_bind = user.getMobile_bind();
        String mobile = user.getMobile();
        // The number is shown only when mobile_bind is "1" and a number is present; otherwise the
        // bind button is shown and phoneBound is cleared.
        if ("1".equals(mobile_bind) && !TextUtils.isEmpty(mobile)) {
            phoneBound = true;
            accountBindPhone.setVisibility(View.GONE);
            // Groups the number 3-4-rest: "13812345678" becomes "138 12345678" (length 12), then
            // the second step inserts at index 8 to give "138 1234 5678". Numbers of 3 or fewer
            // characters are left unchanged.
            if (mobile.length() > 3) {
                mobile = mobile.substring(0, 3) + " " + mobile.substring(3, mobile.length());
            }
            if (mobile.length() > 8) {
                mobile = mobile.substring(0, 8) + " " + mobile.substring(8, mobile.length());
            }
            accountPhoneNumber.setText(mobile);
            accountPhoneNumber.setVisibility(View.VISIBLE);
        } else {
            phoneBound = false;
            accountBindPhone.setVisibility(View.VISIBLE);
            accountPhoneNumber.setVisibility(View.GONE);
        }
        int wechat_bind = user.getWechat_bind();
        // Zero means not bound and shows the bind button; any other value shows the WeChat name,
        // or "已绑定" when the name is empty.
        if (wechat_bind == 0) {
            accountBindWechat.setVisibility(View.VISIBLE);
            accountWechatNumber.setVisibility(View.GONE);
        } else {
            accountBindWechat.setVisibility(View.GONE);
            accountWechatNumber.setVisibility(View.VISIBLE);
            String wechatName = user.getWechat_name();
            if (TextUtils.isEmpty(wechatName)) {
                wechatName = "已绑定";
            }
            accountWechatNumber.setText(wechatName);
        }
    }

    /**
     * The progress bar's parent view is toggled as well, so both the overlay layout and the bar's
     * own container change visibility together.
     */
    public final void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        pbarNetworkErrorLoading.setVisibility(View.VISIBLE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        pbarNetworkErrorLoading.setVisibility(View.GONE);
        ((View) pbarNetworkErrorLoading.getParent()).setVisibility(View.GONE);
    }

    /**
     * Shows a "fill in address" prompt when name, address and phone are all empty; otherwise joins
     * them as "name phone address" with single spaces. StringBuffer appends a null part as the
     * text "null".
     */
    public final void showAddress(AddressInfo item) {
        String name = item.getName();
        String address = item.getAddress();
        String phone = item.getPhone();
        if (TextUtils.isEmpty(name) && TextUtils.isEmpty(address) && TextUtils.isEmpty(phone)) {
            acountAddressText.setText("请填写收货地址，去填写");
        } else {
            StringBuffer sb = new StringBuffer();
            sb.append(name).append(" ").append(phone).append(" ").append(address);
            acountAddressText.setText(sb.toString());
        }
    }

    /**
     * Fetches the shipping address for the current uid through WelfareAPI; an empty uid hides the
     * overlay and sends nothing, and both success and failure hide it when the response arrives.
     */
    public final void loadAddress() {
        try {
            User user = User.getCurrent();
            String uid = "";
            if (user != null) {
                uid = user.getUid();
            }
            if (TextUtils.isEmpty(uid)) {
                hideProgress();
                return;
            }
            Call<ApiResponse<AddressInfo>> call = RetrofitIntegralAdapter.getInstance().create(WelfareAPI.class)
                    .requestAddress(uid);
            call.enqueue(new BaseApiListener<AddressInfo>() {
                @Override
                public void onApiSuccess(AddressInfo data) {
                    hideProgress();
                    // A successful response with null data still hides the overlay but leaves the
                    // previous address text unchanged.
                    if (data != null) {
                        showAddress(data);
                    }
                }

                @Override
                public void onApiFailure(ApiErrorMessage errorMessage) {
                    hideProgress();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The result comes back to onActivityResult under requestBindPhoneCode, which reads the
     * "phoneNumber" extra.
     */
    public final void startBindPhone() {
        Intent intent = new Intent(this, BindPhoneActivity.class);
        startActivityForResult(intent, requestBindPhoneCode);
    }

    /**
     * Sends the WeChat auth code to the user API; on success, requestUserInfo reloads the user so
     * the WeChat row updates, and on failure the server's message is shown as a toast.
     */
    public final void bindWechat(String authToken) {
        Call<ApiResponse<String>> wechatUser = RetrofitUserAdapter.getInstance().create(UserAPI.class).bindWechatUser(authToken);
        wechatUser.enqueue(new WechatBindListener<String>() {
            @Override
            public void onApiSuccess(String data) {
                MyAccountActivity.this.requestUserInfo();
                ToastUtils.showShort("绑定成功");
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                String message = errorMessage.getMessage();
                ToastUtils.showShort(message);
            }
        });
    }

    /**
     * Without WeChat installed, the user gets a toast and nothing else happens; otherwise the
     * shared static flag is set before login starts, and the result arrives as a WechatAuthEvent.
     */
    public final void startWechatBind() {
        /* 你没有安装微信 */
        WeChatClient client = WeChatClient.getInstance(this);
        boolean wxAppInstalled = client.isWXAppInstalled();
        if (!wxAppInstalled) {
            TrackUtil.trackEvent(pageName, "weixin.not.installed");
            ToastUtils.show(this, R.string.bind_weixin_need_installed, Toast.LENGTH_LONG);
            return;
        }
        WXEntryActivity.bindWechatState = true;
        WeChatClient.getInstance(mActivity).login();
    }

    @Override
    public void onBackPressed() {
        // backResult sets RESULT_OK with an empty intent before finishing, so a caller using
        // startActivityForResult always sees OK on back.
        backResult();
        super.onBackPressed();
    }

    public final void backResult() {
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is handled here by setting the result and finishing; returning false
        // reports the key as not consumed.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            backResult();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The "isLoginSuc" extra comes from the launching intent, so while it is true the coin
        // status is checked on every resume, not only the first.
        boolean is_suc = getIntent().getBooleanExtra("isLoginSuc", false);
        if (is_suc){
            CoinManager.getInstance().checkCoinStatus(mActivity,null);
        }
        TrackUtil.onPageStart(this, pageName);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Pay result: the user info is rebound only when the intent carries payResult=true; a
        // missing intent or a false flag changes nothing.
        if (requestCode == requestPayCode && Activity.RESULT_OK == resultCode) {
            if (data == null) {
                return;
            }
            boolean payResult = data.getBooleanExtra("payResult", false);
            if (payResult) {
                bindUserInfo();
            }
        } else if (requestCode == requestAddressCode && Activity.RESULT_OK == resultCode) {
            // Returning OK from the address web page reloads the address, with the overlay shown
            // until the request finishes.
            showProgress();
            loadAddress();
        } else if (requestCode == requestBindPhoneCode && Activity.RESULT_OK == resultCode) {
                // The returned number is shown right away, as the page returned it without
                // grouping, and then requestUserInfo fetches the server copy, whose bind rebinds
                // and reformats the phone row.
                if (data != null) {
                    String phoneNumber = data.getStringExtra("phoneNumber");
                    if (!TextUtils.isEmpty(phoneNumber)) {
                        phoneBound = true;
                        accountBindPhone.setVisibility(View.GONE);
                        accountPhoneNumber.setText(phoneNumber);
                        accountPhoneNumber.setVisibility(View.VISIBLE);
                    }
                }
                requestUserInfo();
        }
    }

    /**
     * Fetches the current user through LoginUtil; on success loginSuccess stores it and rebinds,
     * while failure leaves the screen as it was.
     */
    public final void requestUserInfo() {
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User user) {
                MyAccountActivity.this.loginSuccess(user);
            }

            @Override
            public void onFailed(ApiErrorMessage errorMessage) {
                String pageName = MyAccountActivity.this.pageName;
                String message = errorMessage.getMessage();
            }
        });
    }

    /**
     * Records the login type as WeChat, stores the user as current, then rebinds; the order
     * matters because bindUserInfo reads User.getCurrent().
     */
    public final void loginSuccess(User user) {
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(user);
        bindUserInfo();
    }

    /**
     * Kept as a separate entry point from onCreate; it currently does only the same full bind.
     */
    public final void reloadAccount() {
        bindUserInfo();
    }


    @OnClick({R.id.account_video_layout, R.id.account_logout, R.id.account_address_layout,
            R.id.account_bind_wechat, R.id.account_open, R.id.account_login_btn, R.id.account_phone_layout})
    public void onViewClicked(View view) {
        // Every handled view is disabled for one second to drop repeated taps; the video row is
        // additionally disabled for two seconds.
        Utility.disableFor1Second(view);
        switch (view.getId()) {
            case R.id.account_video_layout:
                Utility.disableFor2Seconds(accountVideoLayout);
                MyVideoActivity.start(this);
                break;//我的视频
            case R.id.account_logout://退出登录
                // Before logging out, LoginUtil.xiaomiBlackList is called with "remove".
                LoginUtil.xiaomiBlackList(mActivity,"remove");//请求移出方法
                logoutUser();
                break;
            case R.id.account_address_layout://修改地址
                TrackUtil.trackEvent("setting#address");
                // The address page is opened for a result with requestAddressCode, so coming back
                // with OK reloads the address.
                String formatWelfareUrl = Utility.formatWelfareUrl(AppConfig2.ADDRESS_URL);
                WebActivity.start(mActivity, formatWelfareUrl, "收货地址", requestAddressCode);
                break;
            case R.id.account_bind_wechat:
                startWechatBind();
                break;
            case R.id.account_open:
                TrackUtil.trackEvent(pageName, "vip.renewal.click", Utility.getReportLable(), "");
                // The VIP source report's L1 is set to vipc11 before the pay screen opens, so the
                // pay flow is attributed to this entry point.
                VipSourceManager.getInstance().getReport().setL1(StatisBusiness.VipPosition.vipc11.toString());
                StaticsEventUtil.statisVipInfo();
                //续费/开通
                enterPayActivity();
                StaticsEventUtil.statisCommonTdEvent(EventKeys.ACCOUNT_VIP_OPEN_CLICK, null);
                break;
            case R.id.account_login_btn:
                StaticsEventUtil.statisCommonTdEvent(EventKeys.ACCOUNT_LOGIN_CLICK, null);
                StaticsEventUtil.statisCommonTdEvent(EventKeys.NOT_LOGIN_CLICK, null);
                onLoginClick();
                break;
            case R.id.account_phone_layout:
                StaticsEventUtil.statisCommonTdEvent(EventKeys.ACCOUNT_PHONE_CLICK,null);
                // A bound phone cannot be changed here; only an unbound phone opens the bind
                // screen.
                if (phoneBound) {
                    ToastUtils.showLong("暂时无法修改");
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.ACCOUNT_PHONE_BOUND,null);
                } else {
                    startBindPhone();
                }
                break;
        }
    }

    /**
     * Login passes three gates in order: the treaty must be checked (otherwise the agreement row
     * shakes and a warning toast appears), WeChat must be installed, and Utility.getUserStatus()
     * must be false.
     */
    public final void onLoginClick() {
        if (!treatyChecked) {
            try {
                // The shake is wrapped in try/catch, so if it fails the warning toast is still
                // shown and the method still returns.
                Animation animation = Utility.shakeAnimation(5,800);
                accountPricyLayout.startAnimation(animation);
            } catch (Exception e) {
                e.printStackTrace();
            }
            TrackUtil.trackEvent(pageName,"login.treaty.disagree");
            ToastUtils.show(this, getString(R.string.login_treaty_disagree_warn), R.layout.disagree_login_treaty_toast_layout,Toast.LENGTH_LONG);
            return;
        }
        WeChatClient client = WeChatClient.getInstance(this);
        boolean wxAppInstalled = client.isWXAppInstalled();
        if (!wxAppInstalled) {
            TrackUtil.trackEvent(pageName, "weixin.not.installed");
            ToastUtils.show(this, R.string.weixin_login_not_installed, Toast.LENGTH_LONG);
            return;
        }
        if (!Utility.getUserStatus()) {
            TrackUtil.trackEvent(pageName, "login.click");
            WeChatClient.getInstance(mActivity).login();
        }
    }

    /**
     * Records a UserLoginExcpetion through User.loginException before logging out; any exception
     * from that is swallowed so the logout still happens.
     */
    public final void logoutUser() {
        try {
            UserLoginExcpetion exception = new UserLoginExcpetion();
            exception.a = "1";
            User.loginException(exception);
        } catch (Exception e) {

        }

        User.logout();
        // Posts LoginStatusEvent(true) so other subscribers learn of the logout, then shows a
        // toast, logs the event and closes this screen.
        EventBus.getDefault().post(new LoginStatusEvent(true));
        ToastUtils.show(mActivity, "退出登录成功", Toast.LENGTH_LONG);
        StaticsEventUtil.statisCommonTdEvent(EventKeys.ACCOUNT_LOGOUT,null);
        finish();
    }

    /**
     * Opens the pay screen with a source label and serverTime 0; onActivityResult rebinds user
     * info only if it returns OK with payResult=true.
     */
    public final void enterPayActivity() {
        Intent intent = new Intent(this, PayActivity.class);
        intent.putExtra("source", "设置会员权益入口");
        intent.putExtra("serverTime", 0);
        startActivityForResult(intent, requestPayCode);
    }

}
