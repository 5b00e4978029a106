/*
 * Promotional welfare dialog that plays a sound when shown and logs each user step as a statistics
 * event. Tapping the claim button opens a parent check; passing or skipping it closes this dialog
 * and calls isLogin, which either opens the login dialog or requests the welfare at once. A
 * successful login saves the user and then requests the welfare too. The server reply closes this
 * dialog and opens a share dialog, except on errors other than code 10086, which show a toast.
 * isSkip marks closes caused by these flows, so dismiss logs the general close event only for
 * plain closes.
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

public class ChristmasActivityDialog extends Dialog {
    @BindView(R.id.christams_iv)
    ImageView christamsIv;
    @BindView(R.id.christams_close)
    ImageView christamsClose;
    @BindView(R.id.christams_button)
    TextView christamsButton;
    @BindView(R.id.christams_layout)
    RelativeLayout christamsLayout;
    private Context mContext;
    private Activity mActivity;
    private VipWelfareInfo mWelfareInfo;
    //时长
    private String day = "";
    //规则类型
    private String rulesType = "";
    private int soundId;
    private SoundPool soundPool = null;
    //是否通过返回键关闭
    private boolean isGoBcak;
    //是否因拉起登录框、分享框或通过家长验证而关闭弹窗，为true时不统计关闭事件
    private boolean isSkip;
    private LoginSuccess loginSuccess;

    /**
     * setContentView must run before ButterKnife.bind so the bound views exist. initData reads
     * info right away, so info must not be null.
     */
    public ChristmasActivityDialog(@NonNull Context context, Activity activity, VipWelfareInfo info) {
        super(context, R.style.WechatDialog);
        mContext = context;
        mActivity = activity;

        mWelfareInfo = info;

        //去掉标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置内容区域
        setContentView(R.layout.layout_christmas_activity);
        //弹窗展示埋点
        StaticsEventUtil.statisCommonTdEvent("Publicity.Dialog.show", null);

        //设置弹窗居中显示
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = this.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        //赋值属性
        getWindow().setAttributes(lp);
        //设置点击外围消失
        setCanceledOnTouchOutside(true);
        ButterKnife.bind(this);

        initData();
        //设置CancelListener
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isGoBcak) {
                    //非返回键取消，按点击背景关闭统计
                    StaticsEventUtil.statisCommonTdEvent("Christmas_alert_close_bg", null);
                }

            }
        });
    }

    //获取vip福利
    private void getVipWelfare() {
        // Requires a current user, since its uid is read without a check.
        User user = User.getCurrent();
        Map<String, String> param = new HashMap<>();
        param.put("uid", user.getUid());
        param.put("dur", String.valueOf(day));
        String randomParam = Utility.getRandomParam();
        param.put("rand_str", randomParam);
        param.put("type", rulesType);
        param.put("user_type", AppConfig2.userType + "");
        param.put("ab", "20201225");

        // The TreeMap repeats every request field except sign, ordered by key, and getSignString
        // turns it into the sign value. A field added to param but not here is left out of the
        // signature.
        TreeMap<String, String> signMap = new TreeMap<String, String>();
        signMap.put("uid", user.getUid());
        signMap.put("dur", String.valueOf(day));
        signMap.put("rand_str", randomParam);
        signMap.put("type", rulesType);
        signMap.put("user_type", AppConfig2.userType + "");
        signMap.put("ab", "20201225");

        param.put("sign", Utility.getSignString(mActivity, signMap));
        RetrofitUserAdapter.getInstance().create(UserAPI.class).getVipObtion(param).enqueue(new VipFreeListener<VipFreeInfo>() {
            @Override
            public void onApiFailure(ApiErrorMessage errorMessage) {
                // Code 10086 still opens the share dialog, flagged true, and logs a received
                // event. Any other error shows a failure toast instead. Both paths set isSkip
                // before dismiss, so close_all is not logged.
                if (errorMessage.getCode() == 10086) {
                    new ChristmasVipShareDialog(mActivity, "main_christmas_dialog", true).show();
                    isSkip = true;
                    ChristmasActivityDialog.this.dismiss();
                    StaticsEventUtil.statisCommonTdEvent("Christmas_alert_received", null);
                } else {
                    ToastUtils.show(ChristmasActivityDialog.this.getContext(), StringUtils.getString(R.string.new_app_vip_benefits_vip_fail_title), R.layout.clear_cache_toast_layout, Toast.LENGTH_SHORT);
                    isSkip = true;
                    ChristmasActivityDialog.this.dismiss();

                }
            }

            @Override
            public void onApiSuccess(VipFreeInfo data) {
                // Posts a Message with what 10 on the default EventBus, then opens the share
                // dialog flagged false.
                Message message = new Message();
                message.what = 10;
                EventBus.getDefault().post(message);
                new ChristmasVipShareDialog(mActivity, "main_christmas_dialog", false).show();
                isSkip = true;
                ChristmasActivityDialog.this.dismiss();
            }
        });
    }

    /**
     * Only welfare type "2" with a non-null rules_arr fills day and rulesType. Any other info
     * leaves both empty, and getVipWelfare then sends them as empty strings.
     */
    private void initData() {
        if ("2".equals(mWelfareInfo.getType())) {
            if (mWelfareInfo.getRules_arr() != null) {

                day = mWelfareInfo.getRules_arr().getDur();
                rulesType = mWelfareInfo.getRules_arr().getType();
            }
        }
    }

    /**
     * When Utility.getUserStatus is false, this dialog closes as soon as the login dialog is
     * built. The welfare is then requested only from the login success callback.
     */
    private void isLogin() {
        //未登录时先拉起登录框
        if (!Utility.getUserStatus()) {
            new LoginDialog.Build()
                    .setShowAnim(R.style.DlnaPopupWindowAnimation)
                    .Cancelable(true)
                    .setLoginSuccessCallback((code, result) -> {
                        // Runs on every success callback. A non-null user goes through
                        // loginSuccess, while a null result only reaches the loginSuccess field,
                        // and only when that field is set.
                        CoinManager.getInstance().checkCoinStatus(mActivity, null);
                        if (result!=null){
                            loginSuccess(result);
                        }else{
                            if (loginSuccess != null) {
                                loginSuccess.onSuccess(result);
                            }
                        }

                    })
                    .setLoginFailedCallback((code, result) -> {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_login_fail", null);
                    })
                    .builder();
            isSkip = true;
            dismiss();
        } else {
            getVipWelfare();
        }
    }

    /**
     * 登录成功后保存用户并领取福利
     */
    private void loginSuccess(User user) {
        AppSettings.getInstance(AppContextHolder.getAppContext()).setLoginType("微信");
        User.setCurrent(user);
        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_login_suc", null);
        getVipWelfare();
    }

    /**
     * SoundPool loads the clip asynchronously and plays it from the completion callback: one
     * stream on the music channel, full volume on both sides, no loop, normal rate. Failures are
     * printed and the dialog still shows.
     */
    private void playRing() {
        try {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(getContext(), R.raw.pravicy, 1);
            //加载完成后播放
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 1, 1, 0, 0, 1);

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every close passes through here, including cancels, since Dialog.cancel calls dismiss.
     * close_all is logged only while isSkip is still false.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (!isSkip) {
            StaticsEventUtil.statisCommonTdEvent("Christmas_alert_close_all", null);
        }

    }

    /**
     * Logs the back event after the base class has cancelled the dialog.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        isGoBcak = true;
        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_back", null);
    }

    @OnClick({R.id.christams_button, R.id.christams_close})
    public void onViewClicked(View view) {
        Utility.disableFor1Second(view);
        switch (view.getId()) {
            case R.id.christams_button:
                // Returns without logging or opening the check when no context was given.
                if (mContext == null) {
                    return;
                }
                StaticsEventUtil.statisCommonTdEvent("Christmas_alert_receive", null);
                //领取前先进行家长验证
                final UnlockDialog dialog = new UnlockDialog(mActivity, "请确认您是家长", null, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        //验证成功
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_suc", null);
                        isSkip = true;
                        dismiss();
                        isLogin();
                    }
                }, new UnlockDialog.OnSkipListener() {
                    @Override
                    public void onDialogShow() {
                        //出现弹窗
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_show", null);
                    }

                    @Override
                    public void onSkip() {
                        //跳过验证
                        isSkip = true;
                        dismiss();
                        isLogin();
                    }
                });

                // A wrong answer logs two events.
                dialog.setOnErrorListener(new UnlockDialog.OnErrorListener() {
                    @Override
                    public void onError() {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_fail", null);
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_wrong", null);
                    }
                });

                //验证弹窗关闭
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        StaticsEventUtil.statisCommonTdEvent("Christmas_alert_calculate_cancel", null);
                    }
                });
                break;
            // A close-button tap leaves isSkip false, so dismiss also logs close_all.
            case R.id.christams_close:
                //关闭弹窗
                StaticsEventUtil.statisCommonTdEvent("Christmas_alert_close_btn", null);
                dismiss();
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        //播放音频
        playRing();
    }
}
