/*
 * Runs the settings screen, which covers the account, VIP status, baby profile, points, promotion
 * and wechat entries, and a set of hidden debug gestures. onCreate inflates and binds the views,
 * fills in the version text and wires every click handler. It also starts two asynchronous config
 * requests whose callbacks fill views later. onResume fetches the user each time. That fetch, the
 * login dialogs, VipView logins and the VipUpdateEvent and UserInfoEvent bus events all end in
 * loginSuccess. loginSuccess stores the user and redraws the VIP dates, phone-binding hint, points
 * and baby info, then opens any page a guest asked for before logging in. Logout comes from the
 * confirm dialog or a LogoutEvent and resets the VIP and baby views. Because every callback writes
 * to view fields, initViews and ButterKnife.bind must run before any of them.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorvevia.ergedd.event.ShareSuccessEvent;
import com.lorvevia.ergedd.event.LogoutEvent;
import com.lorvevia.ergedd.event.CoinEvent;
import com.lorvevia.ergedd.event.IntegralRefreshEvent;
import com.lorvevia.ergedd.event.UserChangedEvent;
import com.lorvevia.ergedd.event.UserInfoEvent;
import com.lorvevia.ergedd.event.RefreshUserInfoEvent;
import com.lorvevia.ergedd.event.VipUpdateEvent;

import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.ConfigAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.base.LoginSuccess;
import com.lorvevia.ergedd.base.OnMultiClickListener;
import com.lorvevia.ergedd.data.AppConfig;
import com.lorvevia.ergedd.data.BabyInfo;
import com.lorvevia.ergedd.data.DailyData;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.data.PointData;
import com.lorvevia.ergedd.data.PromotionConfig;
import com.lorvevia.ergedd.data.QQUser;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.statistics.VipSourceManager;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.util.ChannelUtil;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.FileLog;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.TimeUtils;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.view.ChooseDialog;
import com.lorvevia.ergedd.view.VipView;
import com.lorvevia.ergedd.view.ZZListDialog;
import com.lorvevia.ergedd.view.ZZOkCancelDialog;
import com.lorvevia.ergedd.view.login.LoginDialog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import annotation.PageTrack;

import common.AppSettings;

import coin.CoinManager;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

import app.audio.DefaultPlayerStrategy;

import v1.AppContextHolder;

@PageTrack("setting")
public class SettingActivity extends UIBaseActivity {
    /**
     * Request code used by enterPayActivity; onActivityResult returns at once on RESULT_OK for
     * this code or for REQUEST_CODE_VIP_BUY.
     */
    public static final int REQUEST_CODE_VIP_PAY = 102;
    public static final int REQUEST_CODE_VIP_BUY = 103;
    /**
     * Request code for SettingAccountActivity; a RESULT_OK reply refreshes the phone-binding hint.
     */
    public static final int REQUEST_CODE_ACCOUNT = 104;
    /**
     * The public view fields from here down are filled by findViewById in initViews, which
     * onCreate runs before any listener or callback can read them.
     */
    public TextView versionText;
    public RelativeLayout aboutLayout;
    public RelativeLayout privacyLayout;
    public RelativeLayout accountLayout;
    public RelativeLayout exchangeCodeLayout;
    public TextView aboutText;
    public TextView patchVersionText;
    public View wechatView;
    public TextView wechatSloganText;
    public View promotionView;
    public TextView promotionText;
    public View logoutView;
    @BindView(R.id.setting_download)
    LinearLayout mDownload;
    public RelativeLayout playerSettingLayout;
    public TextView vipLimitText;
    public TextView vipRenewText;
    public RelativeLayout progressLayout;
    public ProgressBar progressBar;
    public VipView vipView;
    public View babyInfoView;
    public TextView bindingPhoneHint;
    @BindView(R.id.setting_baby_gender_img)
    RoundedImageView settingBabyGenderImg;
    @BindView(R.id.setting_baby_name)
    TextView settingBabyName;
    @BindView(R.id.setting_baby_age)
    TextView settingBabyAge;
    /**
     * Page name passed to TrackUtil for page views, page timing and click events on this screen.
     */
    public String pageTag = "setting";
    /**
     * Parsed from User.getTime() in loginSuccess. It stays 0 until a user with a numeric time
     * arrives, keeps its old value when a later time fails to parse, and is sent to PayActivity as
     * the serverTime extra.
     */
    public long serverTime = 0;
    /**
     * Tap counter for the version text. It lives in a field, so taps add up for the life of this
     * activity with no time window, and onChannelTapped puts it back to 0 on the eighth tap.
     */
    public int channelClickCount = 0;
    /**
     * Set when a guest logs in from the login dialog that baby info or exchange code opened.
     * loginSuccess clears each flag and opens the page that was asked for, once.
     */
    public boolean pendingBabyInfo = false;
    public boolean pendingVipExchange = false;

    /**
     * Each starter returns without doing anything when given a null context.
     */
    public static void start(Context context) {
        if (null == context) return;
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    /**
     * The context is cast to Activity, so it must be one; the result then arrives in that
     * activity's onActivityResult under the given code.
     */
    public static void startForResult(Context context, int code) {
        if (null == context) return;
        Intent intent = new Intent(context, SettingActivity.class);
        ((Activity) context).startActivityForResult(intent, code);
    }

    /**
     * With clearTop true, FLAG_ACTIVITY_CLEAR_TOP reuses an existing SettingActivity in the task
     * and finishes the activities above it; with false this is the same as start.
     */
    public static void startClearTop(Context context, boolean clearTop) {
        if (null == context) return;
        if (clearTop) {
            Intent intent = new Intent(context, SettingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            start(context);
        }
    }

    /**
     * setContentView must come before ButterKnife.bind and initViews because both look views up in
     * the inflated layout. initVersionInfo and bindClickListeners must come after initViews
     * because they read the fields it sets.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        setActivityTitle(R.string.setting);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.this.setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        // White status bar with dark icons so the status text stays readable; fitsSystemWindows
        // keeps the content laid out below the bar.
        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .init();
        initViews();
        initVersionInfo();
        bindClickListeners();
        // Both loads are asynchronous and only fill their views when the server answers, after
        // onCreate has returned.
        loadWechatConfig();
        loadPromotion();
        TrackUtil.trackPageView(pageTag);
        TrackUtil.trackEvent(pageTag, "view");
        // Hidden player-core picker on the title, fired by OnMultiClickListener (built with 10 and
        // 2000). The choice is stored in Hawk under force_player.
        setTitleClickListener(new OnMultiClickListener(10, 2000) {
            @Override
            public void onMultiClick(View view) {
                String[] array = {"ijk", "exo", "original"};
                List<String> list = new ArrayList<>();
                list.addAll(Arrays.asList(array));
                // When DefaultPlayerStrategy's device check returns true, ijk is dropped, so the
                // dialog lists exo, original and the restore entry. Removal works on the list copy
                // while the loop walks the array, so iteration is not disturbed.
                if (DefaultPlayerStrategy.isMeizuDevice()) {
                    for (String player : array) {
                        if (TextUtils.equals(player, "ijk"))
                            list.remove(player);
                    }
                }
                if (!list.isEmpty()) {
                    String restore = "恢复默认播放器内核";
                    // The restore entry is always last. Choosing it deletes force_player; any
                    // other choice stores the picked name, so tapping exo puts the string "exo".
                    list.add(restore);
                    new ZZListDialog(mActivity, "指定播放器内核", list, list, new ZZListDialog.DialogOnItemClickLister() {
                        @Override
                        public void onClick(int position, String data) {
                            if (TextUtils.equals(data, restore)) {
                                Hawk.delete("force_player");
                            } else {
                                Hawk.put("force_player", data);
                            }
                        }
                    }).show();
                }
            }
        });
        StaticsEventUtil.statisCommonTdEvent("Setting.page.show", null);

    }

    /**
     * User info is fetched on every resume, so changes made on the pages opened from here
     * (account, baby info, pay, exchange) show once the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, pageTag);
        requestUserInfo();
    }

    /**
     * Closes the page timing that onResume opened with onPageStart.
     */
    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageTag);
    }

    /**
     * Clears the L1 value on the VipSourceManager report and swallows any exception, so the
     * VipView is still released afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            VipSourceManager.getInstance().getReport().setL1(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (vipView != null) {
            vipView.destory();
        }
    }

    /**
     * A success goes through loginSuccess, the same path as logins and user events. A failure
     * leaves every view as it was.
     */
    public final void requestUserInfo() {
        LoginUtil.requestUserInfo(this, new LoginUtil.LoginResult() {
            @Override
            public void onFailed(ApiErrorMessage mess) {
                mess.getMessage();
            }

            @Override
            public void onSuccess(User user) {
                loginSuccess(user);
            }
        });
    }

    /**
     * Every result is first forwarded to QQClient, so QQ authorization replies are handled
     * whatever the request code. A successful VIP pay or buy result then returns without further
     * work here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        QQClient.getInstance().authorizeCallBack(requestCode, resultCode, data);
        QQClient.getInstance().onActivityResult(requestCode, resultCode, data);
        if ((requestCode == REQUEST_CODE_VIP_PAY && RESULT_OK == resultCode) || (requestCode == REQUEST_CODE_VIP_BUY && RESULT_OK == resultCode)) {
            return;
        }

        if (requestCode == 11002 && resultCode == RESULT_OK) {
            Bundle bundle = data.getExtras();
            String result = bundle.getString("qr_scan_result");
            if (!TextUtils.isEmpty(result) && (result.startsWith("http://") || result.startsWith("https://"))) {
                WebActivity.start(mActivity, result);
            } else {
                ToastUtils.showLong("二维码无效，请重试！");
            }
            return;
        } else if (requestCode == REQUEST_CODE_ACCOUNT && RESULT_OK == resultCode) {
            refreshBindingHint();
            return;
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Looks up every view that later code touches. vipView is null-checked elsewhere because
     * findViewById returns null when the id is not in the inflated layout.
     */
    public final void initViews() {
        babyInfoView = findViewById(R.id.baby_info_view);
        vipView = (VipView) findViewById(R.id.vip_layout);
        versionText = findViewById(R.id.tv_setting_version);
        accountLayout = findViewById(R.id.phone_setting_account);
        aboutLayout = findViewById(R.id.phone_setting_about);
        aboutText = findViewById(R.id.setting_about_tv);
        exchangeCodeLayout = findViewById(R.id.phone_setting_exchange_code);
        privacyLayout = findViewById(R.id.phone_setting_pravicy);
        wechatView = findViewById(R.id.wechat);
        patchVersionText = findViewById(R.id.tv_setting_patch_version);
        wechatSloganText = findViewById(R.id.wechat_slogan);
        promotionText = findViewById(R.id.promotion_text);
        promotionView = findViewById(R.id.promotion);
        logoutView = findViewById(R.id.logout);
        playerSettingLayout = findViewById(R.id.setting);
        vipLimitText = findViewById(R.id.vip_limit_value);
        vipRenewText = findViewById(R.id.vip_renew);
        progressLayout = findViewById(R.id.progress_layout);
        progressBar = findViewById(R.id.pbar_network_error_loading);
        bindingPhoneHint = findViewById(R.id.setting_binding_phone_hint);

        // refreshBindingHint reads the cached User.getCurrent(), so the hint is right even before
        // the network user info arrives.
        refreshBindingHint();

        // Logins started inside VipView go through handleLoginSuccess, the same path as the login
        // dialogs in bindClickListeners.
        if (vipView != null) {
            vipView.setLoginSuccess(new LoginSuccess() {
                @Override
                public void onSuccess(User user) {
                    handleLoginSuccess(user);
                }
            });
        }
    }

    /**
     * Runs after initViews because each listener is set on a field that initViews found.
     */
    public final void bindClickListeners() {
        // Guests get the login dialog; its login sets pendingBabyInfo, and loginSuccess opens the
        // baby page.
        babyInfoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final boolean isLogin = Utility.getUserStatus();
                if (!isLogin) {
                    TrackUtil.trackEvent(pageTag, "vip.baby.login.click");
                    LoginDialog.Build builder = new LoginDialog.Build();
                    builder.setShowAnim(R.style.DlnaPopupWindowAnimation).Cancelable(true).setLoginSuccessCallback((type, user) -> {
                                pendingBabyInfo = true;
                                handleLoginSuccess(user);
                            })
                            .setFragmentManager(getSupportFragmentManager()).builder();
                } else {
                    // A logged-in user goes straight to the baby page with no login step.
                    MyBabyInfoActivity.start(mActivity);
                }
            }
        });
        playerSettingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticsEventUtil.statisCommonTdEvent("Setting.funcSetting.click", null);
                startActivity(new Intent(SettingActivity.this, PlayerSettingActivity.class));
            }
        });

        mDownload.setOnClickListener(this::onDownloadClick);

        // Same guest flow as the baby entry, but it sets pendingVipExchange so that loginSuccess
        // opens VipExchangeActivity after the login.
        exchangeCodeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent("mine.setting.exchange.click");
                StaticsEventUtil.statisCommonTdEvent("Setting.exchange.click", null);
                boolean isLogin = Utility.getUserStatus();
                if (!isLogin) {
                    TrackUtil.trackEvent(pageTag, "vip.exchange.login.click");
                    LoginDialog.Build builder = new LoginDialog.Build();
                    builder.setShowAnim(R.style.DlnaPopupWindowAnimation).Cancelable(true).setLoginSuccessCallback((type, user) -> {
                                pendingVipExchange = true;
                                handleLoginSuccess(user);
                            })
                            .setFragmentManager(getSupportFragmentManager()).builder();
                } else {
                    startActivity(new Intent(SettingActivity.this, VipExchangeActivity.class));
                }
            }
        });
        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SettingActivity.this, SettingAboutActivity.class));
            }
        });
        // Started for a result so onActivityResult can refresh the phone-binding hint when the
        // account page returns RESULT_OK.
        accountLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_ACCOUNT_CLICK, null);
                Intent intent = new Intent(SettingActivity.this, SettingAccountActivity.class);
                startActivityForResult(intent, REQUEST_CODE_ACCOUNT);
            }
        });
        // The renew link is only visible for VIP users without a contract (see loginSuccess); it
        // tracks the click, then opens PayActivity with the current serverTime.
        vipRenewText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TrackUtil.trackEvent(pageTag, "vip.renewal.click", Utility.getReportLable(), "");
                enterPayActivity();
            }
        });
        // Hidden long-press actions: the about row toggles the system log, the wechat row toggles
        // the video source, and the version text shows the device id. Short taps on the version
        // text count toward the channel reset.
        findViewById(R.id.phone_setting_about).setOnLongClickListener(SettingActivity::toggleSystemLog);
        findViewById(R.id.wechat).setOnLongClickListener(this::toggleVideoSource);
        versionText.setOnLongClickListener(this::showDeviceId);
        versionText.setOnClickListener(this::onChannelTapped);
        // findViewById returns null when the id is missing from the inflated layout, so these two
        // views are only wired when present.
        View titleV = findViewById(R.id.topbar_title);
        if (titleV != null) {
            titleV.setOnLongClickListener(SettingActivity::showPushRemoved);
        }
        View whactV = findViewById(R.id.whact_setting);
        if (whactV != null) {
            whactV.setOnClickListener(this::openPlaySetting);
        }
        // Logout needs a confirmation; nothing changes until the dialog's OK is tapped.
        logoutView.setOnClickListener(this::confirmLogout);
        privacyLayout.setOnClickListener(this::openPrivacy);
        // A long press on the privacy row shows the current channel in a toast; a short tap opens
        // the privacy page.
        privacyLayout.setOnLongClickListener(this::showChannel);
    }

    /**
     * Flips the third-party-source flag in AppSettings and reads it back for the toast, so the
     * message reflects the stored value. Returning true consumes the long press.
     */
    private boolean toggleVideoSource(View view) {
        AppSettings.getInstance(mActivity).setUseThirdPartySource(!AppSettings.getInstance(mActivity).isUseThirdPartySource());
        Toast.makeText(mActivity, AppSettings.getInstance(mActivity).isUseThirdPartySource() ? "使用第三方播放源" : "使用自有播放源", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Shows the device id in a dialog and copies it to the clipboard. When the clipboard service
     * is null, the copy and its toast are skipped but the dialog still shows.
     */
    private boolean showDeviceId(View view) {
        new AlertDialog.Builder(this)
                .setMessage(DeviceUtils.getDeviceId(AppContextHolder.getContext()))
                .show();
        ClipboardManager clipboard = (ClipboardManager) mActivity.getSystemService(CLIPBOARD_SERVICE);
        if (clipboard != null) {
            clipboard.setText(DeviceUtils.getDeviceId(AppContextHolder.getContext()));
            ToastUtils.showShort("已复制到剪贴板");
        }
        return true;
    }

    // Eight taps on the version clear the stored channel
    private void onChannelTapped(View view) {
        // Taps one to seven only count. The eighth tap clears the stored channel, toasts the
        // channel read straight afterwards, and starts the count again from 0.
        channelClickCount++;
        if (channelClickCount >= 8) {
            ChannelUtil.clearChannel(getApplicationContext());
            ToastUtils.showLong("已切换渠道为" + ChannelUtil.getChannel());
            channelClickCount = 0;
        }
    }

    private void onDownloadClick(View view) {
        DownloadHistoryActivity.start(this);
        StaticsEventUtil.statisCommonTdEvent(EventKeys.SETTING_DOWNLOAD_CLICK, null);
    }

    // Starts or stops writing the system log to file
    public static boolean toggleSystemLog(View view) {
        // Any exception from FileLog is printed and swallowed, and the long press is still
        // reported as consumed.
        try {
            if (!FileLog.isSystemLogRunning()) {
                FileLog.startSystemLog();
            } else {
                FileLog.endSystemLog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Returns false, so the long press is not marked as consumed by this listener.
     */
    public static boolean showPushRemoved(View view) {
        ToastUtils.showShort("推送功能已移除");
        return false;
    }

    private void openPlaySetting(View view) {
        StaticsEventUtil.statisCommonTdEvent("Setting.playSetting.click", null);
        Intent intent = new Intent(this, SettingWatchActivity.class);
        startActivity(intent);
    }

    /**
     * OK runs LogoutClickListener, which calls logout(). No cancel listener is set, so cancelling
     * does not change the user.
     */
    private void confirmLogout(View v) {
        new ZZOkCancelDialog.Build()
                .setMessage("确认退出当前账号吗？")
                .setTitle("提示")
                .setLayoutId(R.layout.dialog_content)
                .setOkMessage("确定")
                .setCancelMessage("取消")
                .setOkListener(new LogoutClickListener(SettingActivity.this))
                .setCancelListener(null)
                .build(mActivity)
                .show();
    }

    private void openPrivacy(View view) {
        StaticsEventUtil.statisCommonTdEvent("Setting.secret.click", null);
        startActivity(new Intent(SettingActivity.this, PravicyActivity.class));
    }

    /**
     * Returns true so the long press is consumed after the channel toast.
     */
    private boolean showChannel(View view) {
        ToastUtil.showMessage(getApplicationContext(), "当前渠道为" + ChannelUtil.getChannel());
        return true;
    }

    public final void openMyAccount() {
        MyAccountActivity.start(mActivity);
    }

    /**
     * Used by the login dialogs and VipView. Besides loginSuccess it asks CoinManager to check the
     * coin status, which the resume-time fetch in requestUserInfo does not do.
     */
    public final void handleLoginSuccess(User user) {
        loginSuccess(user);
        CoinManager.getInstance().checkCoinStatus(this, null);
    }

    /**
     * Sends the QQ open id and the whole QQUser as JSON, with the fixed type 4. On success it
     * stores the login type and current user and redraws VipView only; VIP dates, points, baby
     * info and the pending flags are left to other paths. A failure shows the server message in a
     * toast.
     */
    public final void loginByQQ(final QQUser user) {
        UserAPI loginAPI = RetrofitAdapter.getInstance().create(UserAPI.class);
        loginAPI.loginThirdParty(4, user.getOpenId(), JSONUtil.toJSON(user))
                .enqueue(new BaseApiListener<User>() {
                    @Override
                    public void onApiSuccess(User data) {
                        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("QQ");
                        User.setCurrent(data);
                        if (vipView != null)
                            vipView.render();
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage errorMessage) {
                        ToastUtils.showShort("登录失败:" + errorMessage.getMessage());
                    }
                });
    }

    /**
     * Shared handler for every user update. It stores the user as current, then redraws the screen
     * from it. data may be null: then the VIP, phone and time block is skipped, while VipView, the
     * event, points and baby info still run and fall back to their defaults.
     */
    public final void loginSuccess(User data) {
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(data);
        if (data != null) {
            String vip_status = data.getIs_contract();
            String is_vip = data.getIs_vip();
            // Hides the binding hint only when mobile_bind is exactly "1"; any other value,
            // including null, shows it.
            if ("1".equals(data.getMobile_bind())) {
                bindingPhoneHint.setVisibility(View.GONE);
            } else {
                bindingPhoneHint.setVisibility(View.VISIBLE);
            }
            // vip_endtime is taken as seconds and multiplied by 1000 for the format, so
            // "1700000000" becomes 1700000000000 ms. An empty or non-numeric value leaves ts at 0.
            if ("1".equals(is_vip)) {
                String timeStamp = data.getVip_endtime();
                long ts = 0;
                if (!TextUtils.isEmpty(timeStamp)) {
                    try {
                        ts = Long.parseLong(timeStamp);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                String timeValue = TimeUtils.format(ts * 1000, "yyyy-MM-dd");
                // An empty formatted date hides both VIP texts. Otherwise the end date shows, and
                // the renew link appears only when is_contract is not "1".
                if (!TextUtils.isEmpty(timeValue)) {
                    vipLimitText.setText(timeValue);
                    vipLimitText.setVisibility(View.VISIBLE);
                    if ("1".equals(vip_status)) {
                        vipRenewText.setVisibility(View.GONE);
                    } else {
                        vipRenewText.setText(R.string.setting_vip_renew);
                        vipRenewText.setVisibility(View.VISIBLE);
                    }
                } else {
                    hideVipInfo();
                }
            } else {
                // Non-VIP users get an empty but visible limit text and no renew link.
                vipLimitText.setText("");
                vipLimitText.setVisibility(View.VISIBLE);
                vipRenewText.setVisibility(View.GONE);
            }
            // A missing or non-numeric time keeps the previous serverTime.
            String time = data.getTime();
            if (!TextUtils.isEmpty(time)) {
                try {
                    serverTime = Long.parseLong(time);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
        // UserChangedEvent is posted only when vipView exists, together with the redraw.
        if (vipView != null) {
            vipView.render();
            de.greenrobot.event.EventBus.getDefault().post(new UserChangedEvent(data));
        }
        TrackUtil.trackEvent(pageTag, "vip.login.success", Utility.getReportLable(), "");
        // Points and baby info are refreshed even for a null user so their default texts appear.
        refreshPoints(data);
        refreshBabyInfo(data);

        // Each flag is cleared before its page opens, so a later user update, such as the next
        // resume, does not open the page again.
        if (pendingBabyInfo) {
            pendingBabyInfo = false;
            MyBabyInfoActivity.start(mActivity);
        }

        if (pendingVipExchange) {
            pendingVipExchange = false;
            startActivity(new Intent(SettingActivity.this, VipExchangeActivity.class));
        }

    }

    /**
     * Shows the first config whose channel equals ChannelUtil.getChannel() and whose isShow is
     * true. A null or empty list hides the promotion view. A list with no match leaves the view as
     * the layout set it, and failures are ignored.
     */
    public final void loadPromotion() {
        ConfigAPI configAPI = RetrofitAdapter.getInstance().create(ConfigAPI.class);
        configAPI.promotionAppConfigs().enqueue(new BaseApiListener<PromotionConfig[]>() {
            @Override
            public void onApiSuccess(PromotionConfig[] configs) {
                if (configs == null || configs.length == 0) {
                    promotionView.setVisibility(View.GONE);
                    return;
                } else {
                    for (PromotionConfig config :
                            configs) {
                        if (ChannelUtil.getChannel().equals(config.getChannel()) && config.isShow()) {
                            showPromotion(config);
                            break;
                        }
                    }
                }
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
            }
        });
    }

    public final void showPromotion(PromotionConfig config) {
        promotionView.setVisibility(View.VISIBLE);
        promotionText.setText(config.getTitle());
        // The click lambda captures this config, so a tap opens the URL of the promotion that was
        // shown.
        promotionView.setOnClickListener(v -> onPromotionClick(config, v));
    }

    /**
     * The view is passed to disableFor1Second before the config URL is handed to parseTargetUrl.
     */
    private void onPromotionClick(PromotionConfig config, View v) {
        Utility.disableFor1Second(promotionView);
        Utility.parseTargetUrl(mActivity, config.getUrl());
    }

    /**
     * Only the first AppConfig is used. On failure or an empty list, the slogan and the wechat
     * click are left unset.
     */
    public final void loadWechatConfig() {
        ConfigAPI configAPI = RetrofitAdapter.getInstance().create(ConfigAPI.class);
        configAPI.appConfig().enqueue(new BaseApiListener<AppConfig[]>() {
            @Override
            public void onApiSuccess(AppConfig[] configs) {
                if (configs == null || configs.length == 0) return;
                String wechatUrl = configs[0].getWechat_url();
                String wechatSlogan = configs[0].getWechat_slogan();
                wechatSloganText.setText(wechatSlogan);
                // wechatUrl is captured when the config arrives, so each tap opens that URL
                // through openWechatPage, which also tracks the click.
                wechatView.setOnClickListener(v -> openWechatPage(wechatUrl));
            }

            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {

            }

            private void openWechatPage(String wechatUrl) {
                TrackUtil.trackEvent(pageTag, "wechat");
                Utility.parseTargetUrl(SettingActivity.this, wechatUrl);
            }
        });
    }


    /**
     * The version text is a fixed string. The patch line is only set when AppSettings holds a
     * non-empty patch version, for example "patch.3" for "3". The about text fills the app name
     * into the about_ergedd format.
     */
    public final void initVersionInfo() {
        versionText.setText("v7.0.0");
        String versionName = AppSettings.getInstance(AppContextHolder.getContext()).getPatchVersion();
        if (!TextUtils.isEmpty(versionName)) {
            patchVersionText.setText("patch." + versionName);
        }
        aboutText.setText(String.format(getResources().getString(R.string.about_ergedd), DeviceUtils.getAppName(this)));

    }

    /**
     * Logging here, rather than in the back button, counts every way this activity finishes.
     */
    @Override
    public void finish() {
        super.finish();
        StaticsEventUtil.statisCommonTdEvent("Setting.back.click", null);
    }

    /**
     * The progress bar's parent is toggled too, alongside progressLayout; hideProgress undoes all
     * three in the same way.
     */
    public final void showProgress() {
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        ((View) progressBar.getParent()).setVisibility(View.VISIBLE);
    }

    public final void hideProgress() {
        progressLayout.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        ((View) progressBar.getParent()).setVisibility(View.GONE);
    }

    /**
     * Hides both VIP texts; used when no end date can be shown and on logout.
     */
    public final void hideVipInfo() {
        vipLimitText.setVisibility(View.GONE);
        vipRenewText.setVisibility(View.GONE);
    }

    /**
     * serverTime is 0 if no user time has been parsed yet. The result returns under
     * REQUEST_CODE_VIP_PAY, and onActivityResult returns early for it on RESULT_OK.
     */
    public final void enterPayActivity() {
        Intent intent = new Intent(SettingActivity.this, PayActivity.class);
        intent.putExtra("source", "设置会员权益入口");
        intent.putExtra("serverTime", serverTime);
        startActivityForResult(intent, REQUEST_CODE_VIP_PAY);
    }

    @Override
    public String getDes() {
        return getResources().getString(R.string.page_setting);
    }

    /**
     * EventBus delivers each onEventMainThread method on the main thread, picked by the parameter
     * type of the posted event.
     */
    public void onEventMainThread(ShareSuccessEvent event) {
    }

    public void onEventMainThread(IntegralRefreshEvent event) {

    }

    /**
     * VipView is redrawn first. An empty nickname stops there; otherwise the QQ user is logged in
     * on the server through loginByQQ.
     */
    public void onEventMainThread(QQUser event) {
        vipView.render();
        if (TextUtils.isEmpty(event.getNickname()))
            return;
        loginByQQ(event);
    }

    /**
     * A VIP change carries a fresh user and takes the full loginSuccess path, which redraws the
     * VIP texts and pending pages.
     */
    public void onEventMainThread(VipUpdateEvent event) {
        User userInfo = event.getUser();
        loginSuccess(userInfo);
    }

    public void onEventMainThread(RefreshUserInfoEvent event) {
        requestUserInfo();
    }

    /**
     * Only an event whose isLogout is true logs out here.
     */
    public void onEventMainThread(LogoutEvent event) {
        if (event.isLogout()) {
            logout();
        }
    }

    /**
     * User.logout runs first so VipView redraws without a user. The VIP texts are hidden only when
     * vipView exists, while the baby views are always reset.
     */
    public final void logout() {
        User.logout();
        if (vipView != null) {
            vipView.render();
            hideVipInfo();
        }
        resetBabyInfo();
    }

    /**
     * Only VipView shows the coin count, so the event is dropped when vipView is null.
     */
    public void onEventMainThread(CoinEvent event) {
        if (vipView != null) {
            vipView.setCoin(event.getCoin());
        }
    }

    public void onEventMainThread(UserInfoEvent userInfoEvent) {
        User userInfo = userInfoEvent.getUser();
        loginSuccess(userInfo);
    }

    /**
     * 刷新和显示积分相关
     */
    public final void refreshPoints(User data) {
        // A null user or missing point data shows the default sign-in hint with type 1 and stops
        // there.
        if (data == null) {
            showPointHint("签到领点点币");
            onPointType(1);
            return;
        }
        PointData pointData = data.getPoint_data();
        if (pointData == null) {
            showPointHint("签到领点点币");
            onPointType(1);
            return;
        }
        // return_type picks both the point type and the branch below. A non-numeric value falls
        // back to type 1 but still reaches the string checks, so "abc" ends in the last branch and
        // shows button_message.
        String returnType = pointData.getReturn_type();
        try {
            onPointType(Integer.parseInt(returnType));
        } catch (Exception e) {
            e.printStackTrace();
            onPointType(1);
        }
        String buttonMessage = pointData.getButton_message();
        List<DailyData> dailyList = pointData.getDaily();
        int availablePoint = 0;
        // For type "2", button_message is parsed as a starting point count, 0 if it is not a
        // number. With no daily tasks, that count alone decides between the count hint and the
        // sign-in hint.
        if ("2".equals(returnType)) {
            try {
                availablePoint = Integer.parseInt(buttonMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dailyList == null || dailyList.size() == 0) {
                if (availablePoint > 0) {
                    showPointHint(availablePoint + "点点币待领取");

                } else {
                    showPointHint("签到领点点币");
                }
                return;
            }
            // A task's points are added only when its user_task is not "2": id 3003 counts when
            // the QQ shared flag is set, and id 3001 counts when play duration is at least 1800.
            // For example, a start of 5 with a shared 3003 worth 10 and a 3001 worth 20 at
            // duration 1000 gives 15. Non-numeric points are skipped.
            boolean qqShared = AppSettings.getInstance(SettingActivity.this).isQQShared();
            long duration = AppSettings.getInstance(SettingActivity.this).getPlayDuration();
            for (DailyData dailyData :
                    dailyList) {
                String point = dailyData.getPoint();
                String id = dailyData.getId();
                String userTask = dailyData.getUser_task();
                if (qqShared && "3003".equals(id)) {
                    if (!"2".equals(userTask)) {
                        try {
                            availablePoint += Integer.parseInt(point);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (duration >= 1800) {
                    if ("3001".equals(id)) {
                        if (!"2".equals(userTask)) {
                            try {
                                availablePoint += Integer.parseInt(point);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // The count is shown even when it is 0.
            showPointHint(availablePoint + "点点币待领取");
        } else if ("3".equals(returnType)) {
            // For type "3", the same task sum starts from 0. A positive total shows the count and
            // switches the type to 2; otherwise, or with no tasks, button_message is shown as
            // sent.
            if ((dailyList == null || dailyList.size() == 0)) {
                showPointHint(buttonMessage);
                return;
            }
            boolean qqShared = AppSettings.getInstance(SettingActivity.this).isQQShared();
            long duration = AppSettings.getInstance(SettingActivity.this).getPlayDuration();
            for (DailyData dailyData :
                    dailyList) {
                String point = dailyData.getPoint();
                String id = dailyData.getId();
                String userTask = dailyData.getUser_task();
                if (qqShared && "3003".equals(id)) {
                    if (!"2".equals(userTask)) {
                        try {
                            availablePoint += Integer.parseInt(point);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                if (duration >= 1800) {
                    if ("3001".equals(id)) {
                        if (!"2".equals(userTask)) {
                            try {
                                availablePoint += Integer.parseInt(point);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            if (availablePoint > 0) {
                showPointHint(availablePoint + "点点币待领取");
                onPointType(2);
            } else {
                showPointHint(buttonMessage);
            }
        } else {
            // Any other return type shows button_message unchanged.
            showPointHint(buttonMessage);
        }
    }

    public final void onPointType(int type) {

    }

    public final void showPointHint(String buttonMessage) {

    }

    /**
     * 刷新和显示评分相关
     */
    public final void checkRatingDialog() {
        // Never shows the dialog once the feedback-destroy flag is set.
        boolean isFeedbackDestroy = AppSettings.getInstance(mActivity).isFeedbackDestroy();
        if (isFeedbackDestroy) return;
        // showRatingDialog stores 70000, so any other stored value means the dialog is shown now.
        // The second check below uses the value read before that store, so a single call cannot
        // show the dialog twice.
        int ratingClick = AppSettings.getInstance(this).getRatingClick();
        if (70000 != ratingClick) {
            showRatingDialog();
        }
        Long timestamp = AppSettings.getInstance(this).getRatingTimestamp();
        long time = System.currentTimeMillis();
        // After the first showing, the dialog shows again only when the stored timestamp is not
        // the default and differs from now by more than 604800000 ms, which is 7 days, in either
        // direction.
        if (ratingClick == 70000 && !timestamp.equals(AppConfig2.DEFAULT_TIMESTAMP) && Math.abs(time - timestamp) > 604800000) {
            showRatingDialog();
        }
    }

    public final void showRatingDialog() {
        // The marker is stored before the dialog shows, so checkRatingDialog no longer treats it
        // as a first showing.
        AppSettings.getInstance(this).setRatingClick(70000);
        ChooseDialog dialog = new ChooseDialog(mActivity);
        dialog.show();
        TrackUtil.trackEvent("rating.indicator", "view", pageTag, 1L);
    }

    /**
     * Fills the baby views and copies the baby into the current Device, creating one from
     * Device.getDefault() when none is set. A null user or null baby resets the views and leaves
     * the Device untouched.
     */
    public final void refreshBabyInfo(User data) {
        if (data == null) {
            resetBabyInfo();
            return;
        }
        BabyInfo baby = data.getBaby();
        if (baby == null) {
            resetBabyInfo();
            return;
        }
        String nickname = baby.getNickname();
        if (!TextUtils.isEmpty(nickname)) {
            settingBabyName.setText(nickname);
        } else {
            settingBabyName.setText(R.string.setting_baby_set_text);
        }
        // Gender "-1" selects the girl image and device gender 2, and "1" the boy image and gender
        // 3. Any other value, including null, gives the default image and gender 1.
        String gender = baby.getGender();
        if ("-1".equals(gender)) {
            settingBabyGenderImg.setImageResource(R.drawable.gender_girl_selected);
        } else if ("1".equals(gender)) {
            settingBabyGenderImg.setImageResource(R.drawable.gender_boy_selected);
        } else {
            settingBabyGenderImg.setImageResource(R.drawable.pay_unlogin_head_portrait);
        }
        String birthday = baby.getBirthday();
        String age = baby.getAge();
        if (!TextUtils.isEmpty(age)) {
            settingBabyAge.setText(age);
        } else {
            settingBabyAge.setText(R.string.setting_birthday_empty);
        }

        Device device = Device.getCurrent();
        if (device == null) {
            device = Device.getDefault();
        }
        device.setNickname(nickname);
        if ("-1".equals(gender)) {
            device.setGender(2);
        } else if ("1".equals(gender)) {
            device.setGender(3);
        } else {
            device.setGender(1);
        }
        // A missing or non-numeric birthday is stored on the device as 0.
        long birthdayl = 0;
        try {
            birthdayl = Long.parseLong(birthday);
        } catch (Exception e) {
            e.printStackTrace();
        }
        device.setBirthday(birthdayl);
        Device.setCurrent(device);
    }

    /**
     * Resets only the three baby views; the stored Device keeps its previous values.
     */
    public final void resetBabyInfo() {
        settingBabyGenderImg.setImageResource(R.drawable.pay_unlogin_head_portrait);
        settingBabyName.setText(R.string.setting_baby_set_text);
        settingBabyAge.setText(R.string.setting_baby_age_text);
    }

    /**
     * The hint shows when there is no current user or when mobile_bind is not "1".
     */
    public final void refreshBindingHint() {
        User currentUser = User.getCurrent();
        if (currentUser == null) {
            bindingPhoneHint.setVisibility(View.VISIBLE);
            return;
        }
        if ("1".equals(currentUser.getMobile_bind())) {
            bindingPhoneHint.setVisibility(View.GONE);
        } else {
            bindingPhoneHint.setVisibility(View.VISIBLE);
        }
    }
}
