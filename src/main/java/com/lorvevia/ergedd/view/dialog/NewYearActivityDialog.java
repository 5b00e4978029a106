/*
 * Shows a centered promotional dialog that, after a confirmation step and login, requests a VIP
 * welfare grant from the user API and then opens a share dialog. A button click opens an
 * UnlockDialog. Passing it dismisses this dialog and calls isLogin, which either opens a
 * LoginDialog whose success callback stores the user and calls getVipWelfare, or calls
 * getVipWelfare directly. initData reads the request's dur and type from the welfare info passed
 * in. The isSkip and isGoBcak flags are shared across these paths and decide which close
 * statistics are recorded when the dialog goes away.
 */
package com.lorvevia.ergedd.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.StringUtils;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.api.VipFreeListener;
import com.lorvevia.ergedd.base.LoginSuccess;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.VipFreeInfo;
import com.lorvevia.ergedd.data.VipWelfareInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.UnlockDialog;
import com.lorvevia.ergedd.view.login.LoginDialog;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import coin.CoinManager;

import app.statistics.AppConfig2;

public class NewYearActivityDialog extends Dialog {

    @BindView(R.id.new_year_close)
    ImageView newYearClose;
    @BindView(R.id.new_year_iv)
    ImageView newYearIv;
    @BindView(R.id.new_year_button)
    TextView newYearButton;

    @BindView(R.id.new_year_layout)
    RelativeLayout newYearLayout;

    private Context mContext;
    private Activity mActivity;
    private VipWelfareInfo mWelfareInfo;
    private LoginSuccess loginSuccess;
    /**
     * Set to true just before each dismiss that belongs to the claim flow, so dismiss() does not
     * record close_all for it. Nothing resets it, so once set it stays set for this dialog
     * instance.
     */
    private boolean isSkip;
    /**
     * Set by onBackPressed and read by the cancel listener, so a back press is not also counted as
     * a background close.
     */
    private boolean isGoBcak;
    /**
     * Duration and rule type sent with the welfare request. initData fills them only for welfare
     * of type "2" that has rules; otherwise both stay as empty strings.
     */
    private String day = "";
    private String rulesType = "";
    /**
     * Created on each show() by playRing; soundId is the sample it loads and plays once loading
     * completes.
     */
    private SoundPool soundPool = null;
    private int soundId;

    public NewYearActivityDialog(@NonNull Context context, Activity activity, VipWelfareInfo welfareInfo) {
        super(context, R.style.WechatDialog);
        this.mContext = context;
        this.mActivity = activity;
        this.mWelfareInfo = welfareInfo;
        // The title feature must be requested before setContentView, and ButterKnife.bind must
        // come after setContentView so the bound views exist.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_newyear_activity);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Touching outside cancels the dialog, which runs the cancel listener below and then
        // dismiss().
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);
        initData();
        // Cancel covers both an outside touch and back. The framework delivers the cancel callback
        // through a posted message, so after a back press isGoBcak is already true when this runs,
        // and only outside touches are logged as a background close.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isGoBcak) {
                    StaticsEventUtil.statisCommonTdEvent("Christmas_alert_close_bg", null);
                }
            }
        });
    }

    /**
     * Builds the grant request from the current user, day and rulesType and sends it
     * asynchronously. Each outcome dismisses this dialog with isSkip set, so close_all is not
     * logged. It requires a current user, since getUid is called on it directly.
     */
    private void getVipWelfare() {
        User user = User.getCurrent();
        Map<String, String> params = new HashMap<>();
        params.put("uid", user.getUid());
        params.put("dur", String.valueOf(day));
        // The same random string goes into both maps, so the signed value matches the value that
        // is sent.
        String randStr = Utility.getRandomParam();
        params.put("rand_str", randStr);
        params.put("type", rulesType);
        params.put("user_type", AppConfig2.USER_TYPE + "");
        params.put("ab", "20210101");
        // The signature covers the same six pairs in the TreeMap's key order: ab, dur, rand_str,
        // type, uid, user_type. The sign pair is added to params only after signing, so it is not
        // part of its own input.
        TreeMap<String, String> signMap = new TreeMap<>();
        signMap.put("uid", user.getUid());
        signMap.put("dur", String.valueOf(day));
        signMap.put("rand_str", randStr);
        signMap.put("type", rulesType);
        signMap.put("user_type", AppConfig2.USER_TYPE + "");
        signMap.put("ab", "20210101");
        String sign = Utility.getSignString(mActivity, signMap);
        params.put("sign", sign);
        // The callbacks run after the request completes, long after this method has returned.
        RetrofitUserAdapter.getInstance().create(UserAPI.class).getVipObtion(params).enqueue(new VipFreeListener<VipFreeInfo>() {
            @Override
            public void onApiFailure(ApiErrorMessage error) {
                // Code 10086 is handled like a grant rather than an error: it still opens the
                // share dialog, with its third argument true, and is logged as received.
                if (error.getCode() == 10086) {
                    ChristmasVipShareDialog christmasVipShareDialog = new ChristmasVipShareDialog(mActivity, "main_christmas_dialog", true);
                    christmasVipShareDialog.show();
                    isSkip = true;
                    dismiss();
                    StaticsEventUtil.statisCommonTdEvent("Christmas_alert_received", null);
                } else {

                    // Any other error shows the failure toast and closes this dialog without
                    // opening the share dialog.
                    ToastUtils.show(getContext(), StringUtils.getString(R.string.new_app_vip_benefits_vip_fail_title), R.layout.clear_cache_toast_layout, Toast.LENGTH_SHORT);
                    isSkip = true;
                    dismiss();
                }
            }

            @Override
            public void onApiSuccess(VipFreeInfo data) {
                // Posts a Message with what 10 on the default EventBus so that subscribers can
                // react to the grant. The share dialog then opens with false as its third
                // argument.
                Message msg = new Message();
                msg.what = 10;
                EventBus.getDefault().post(msg);
                ChristmasVipShareDialog christmasVipShareDialog = new ChristmasVipShareDialog(mActivity, "main_christmas_dialog", false);
                christmasVipShareDialog.show();

                isSkip = true;
                dismiss();
            }
        });

    }


    /**
     * Copies dur and type from rules_arr only when the welfare type is "2" and rules are present;
     * in every other case the defaults are left in place.
     */
    private void initData() {
        if ("2".equals(mWelfareInfo.getType())) {
            if (mWelfareInfo.getRules_arr() != null) {
                day = mWelfareInfo.getRules_arr().getDur();
                rulesType = mWelfareInfo.getRules_arr().getType();
            }
        }
    }

    @OnClick({R.id.new_year_button, R.id.new_year_close})
    public void onViewClicked(View view) {


        Utility.disableFor1Second(view);

        switch (view.getId()) {
            case R.id.new_year_button:
                // Without a context no confirmation step starts; the close branch has no such
                // check.
                if (mContext == null) {
                    return;
                }
                StaticsEventUtil.statisCommonTdEvent("Christmas_alert_receive", null);
                // The click listener and onSkip do the same work: record the success event, set
                // isSkip, dismiss this dialog and call isLogin. Either path continues the claim.
                UnlockDialog unlockDialog = new UnlockDialog(mActivity, "请确认您是家长", null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_suc", null);
                        isSkip = true;
                        dismiss();
                        isLogin();
                    }
                }, new UnlockDialog.OnSkipListener() {
                    @Override
                    public void onDialogShow() {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_show", null);
                    }

                    @Override
                    public void onSkip() {
                        isSkip = true;
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_suc", null);
                        dismiss();
                        isLogin();
                    }
                });
                // A wrong answer only records two events; this dialog stays open.
                unlockDialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
                    @Override
                    public void onError() {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_fail", null);
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_wrong", null);
                    }
                });
                unlockDialog.setOnCancelListener(new UnlockDialog.OnCancelListener() {
                    @Override
                    public void OnCancel() {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_cancel", null);
                    }
                });
                break;
            // The close button does not set isSkip, so dismiss() records close_all as well as
            // close_btn.
            case R.id.new_year_close:
                StaticsEventUtil.statisCommonTdEvent("Christmas_alert_close_btn", null);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Logged-out users get a LoginDialog and this dialog is dismissed at once, with the claim
     * resumed from the login callback. Logged-in users go straight to getVipWelfare.
     */
    private void isLogin() {
        if (!Utility.getUserStatus()) {
            new LoginDialog.Build().setShowAnim(R.style.DlnaPopupWindowAnimation).Cancelable(true)
                    .setLoginSuccessCallback((loginType, user) -> {
                        CoinManager.getInstance().checkCoinStatus(mActivity, null);
                        if (user != null) {
                            loginSuccess(user);
                        } else {
                            if (loginSuccess != null) {
                                loginSuccess.onSuccess(user);
                            }
                        }
                    })
                    .setLoginFailedCallback((loginType, msg) ->
                    {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_login_fail", null);
                    })
                    .builder();
            // This dialog closes before the user logs in. The login callbacks still refer to its
            // fields and call getVipWelfare after it is gone.
            isSkip = true;
            dismiss();
            return;
        } else {
            StaticsEventUtil.statisCommonTdEvent("Christmas_alert_login_before", null);
            getVipWelfare();
        }
    }

    /**
     * Records the login type and makes the user current before getVipWelfare, which reads
     * User.getCurrent().
     */
    private void loginSuccess(User user) {
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(user);
        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_login_suc", null);
        getVipWelfare();
    }

    private void playRing() {
        try {
            // One stream. Play waits for the load-complete callback because a sample cannot play
            // until it is loaded; it then plays once at full volume with no loop and normal rate.
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(getContext(), R.raw.pravicy, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 1, 1, 0, 0, 1);
                }
            });
        } catch (Exception e) {
            // A sound failure is only printed; the dialog stays shown.
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        super.show();
        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_show", null);
        // Each show creates a new SoundPool and loads the sample again.
        playRing();
    }

    @Override
    public void dismiss() {
        // Every close passes through here, including cancel. close_all is logged only while isSkip
        // is still false, that is, for closes the claim flow did not cause.
        super.dismiss();
        if (!isSkip) {
            StaticsEventUtil.statisCommonTdEvent("Christmas_alert_close_all", null);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog when it is cancelable, which also runs the
        // dismiss() above.
        super.onBackPressed();
        isGoBcak = true;
        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_back", null);
    }
}
