/*
 * Shows a promotional dialog that cannot be cancelled, built from an ActiviyDialogInfo. A single
 * item uses the one-button layout, and any other count uses the two-button layout. A tapped button
 * stores its item's router, logs a click, closes this dialog and opens an UnlockDialog. Passing or
 * skipping that dialog calls login(), which opens a login dialog or, for a logged-in user, goes
 * straight to setFunction(). That opens the payment screen for router "vip" and the lottery for
 * any other value. When is_voice is 1, show() plays a sound through a SoundPool that dismiss()
 * stops and releases.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.base.LoginSuccess;
import com.lorvevia.ergedd.data.ActiviyDialogInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.activity.PayActivity;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.login.LoginDialog;

import java.util.List;

import v1.AppContextHolder;
import common.AppSettings;

import coin.CoinManager;

import app.statistics.EventKeys;

public class FestivalDialog extends Dialog {
    @BindView(R.id.close)
    ImageView close;
    @BindView(R.id.festival_title)
    TextView festivalTitle;
    @BindView(R.id.festival_simple_title)
    TextView festivalSimpleTitle;
    @BindView(R.id.festival_simple_button)
    TextView festivalSimpleButton;
    @BindView(R.id.festival_simple_layout)
    LinearLayout festivalSimpleLayout;
    @BindView(R.id.complex_first_title)
    TextView complexFirstTitle;
    @BindView(R.id.complex_first_button)
    TextView complexFirstButton;
    @BindView(R.id.complex_second_title)
    TextView complexSecondTitle;
    @BindView(R.id.complex_second_botton)
    TextView complexSecondBotton;
    @BindView(R.id.festival_complex_layout)
    LinearLayout festivalComplexLayout;
    @BindView(R.id.festival_layout)
    RelativeLayout festivalLayout;

    /**
     * Must hold at least one item; any size other than 1 goes to the two-item layout, which reads
     * items 0 and 1.
     */
    private List<ActiviyDialogInfo.ItemBean> item;

    private Context mContext;
    private Activity mActivity;
    private ActiviyDialogInfo mActiviyDialogInfo;
    private LoginSuccess loginSuccess;

    /**
     * Set from the tapped item on each button click and read by every later step to pick the event
     * keys and the destination.
     */
    private String router = "";
    public String source = "";

    /**
     * Stays null unless show() played the sound; dismiss() tests it before releasing.
     */
    private SoundPool soundPool = null;
    private int soundId;

    /**
     * requestWindowFeature has to run before setContentView, binding has to follow setContentView,
     * and initData needs the bound views, so this order is required.
     */
    public FestivalDialog(@NonNull Context context,Activity activity, ActiviyDialogInfo activiyDialogInfo) {
        super(context, R.style.WechatDialog);
        mContext = context;
        mActivity = activity;
        mActiviyDialogInfo = activiyDialogInfo;
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_festival);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        ButterKnife.bind(this);
        initData();
    }

    private void initData() {
        festivalTitle.setText(mActiviyDialogInfo.getTitle());
        item = mActiviyDialogInfo.getItem();
        if (item.size() == 1){
            setSimlieInfo(item);
        }else {
            setComplexInfo(item);
        }
    }

    /**
     * Closing only logs the event and dismisses; no router is set.
     */
    @OnClick(R.id.close)
    public void onViewClicked() {
        StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_CLOSE_CLICK, null);
        dismiss();
    }

    /**
     * The first complex button and the simple button both use item 0; the second complex button
     * uses item 1.
     */
    @OnClick({R.id.complex_first_button, R.id.complex_second_botton, R.id.festival_simple_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.complex_first_button:
            case R.id.festival_simple_button:
                router = this.item.get(0).getRouter();
                setClick();
                break;
            case R.id.complex_second_botton:
                router = this.item.get(1).getRouter();
                setClick();
                break;
        }
    }

    /**
     * Dismisses this dialog before opening the unlock dialog. Passing the unlock and skipping it
     * lead to the same event and the same login() path.
     */
    private void setClick() {
        if ("vip".equals(router)) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_VIP_CLICK, null);
        } else {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_LOTTERY_CLICK, null);
        }
        dismiss();

        new UnlockDialog(mContext, "输入答案进入", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("vip".equals(router)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_VIP_UNLOCK, null);
                } else {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_LOTTERY_UNLOCK, null);
                }
                login();
            }
        }, new UnlockDialog.OnSkipListener() {
            @Override
            public void onSkip() {
                if ("vip".equals(router)) {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_VIP_UNLOCK, null);
                } else {
                    StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_LOTTERY_UNLOCK, null);
                }
                login();
            }

            @Override
            public void onDialogShow() {

            }
        });
    }

    /**
     * A logged-in user goes straight to setFunction(). Otherwise a login dialog is built, and its
     * callback checks coin status on every result. A non-null user continues through loginSuccess;
     * a null user is passed to the loginSuccess listener when one is set. The login-shown event is
     * logged right after the dialog is built.
     */
    private void login() {
        if (mContext == null) {
            return;
        }
        if (!Utility.getUserStatus()) {
            TrackUtil.trackEvent("mine#account.login");
            new LoginDialog.Build()
                    .setShowAnim(R.style.DlnaPopupWindowAnimation)
                    .Cancelable(true)
                    .setLoginSuccessCallback((code, user) -> {
                        CoinManager.getInstance().checkCoinStatus(mActivity, null);
                        if (user != null) {
                            loginSuccess(user);
                        } else {
                            if (null != loginSuccess) {
                                loginSuccess.onSuccess(user);
                            }
                        }
                    })
                    .builder();
            if ("vip".equals(router)) {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_VIP_LOGIN_SHOW, null);
            } else {
                StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_LOTTERY_LOGIN_SHOW, null);
            }
        } else {
            setFunction();
        }


    }

    /**
     * Stores the login type and the current user before logging the event, then continues to the
     * destination the user tapped.
     */
    private void loginSuccess(User user) {
        AppSettings.getInstance(AppContextHolder.getAppContext()).setLoginType("微信");
        User.setCurrent(user);
        if ("vip".equals(router)) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_VIP_LOGIN_SUCCESS, null);
        } else {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.FESTIVAL_LOTTERY_LOGIN_SUCCESS, null);
        }
        setFunction();
    }

    private void setFunction() {
        if ("vip".equals(router)) {
            PayActivity.start(mContext, "FESTIVAL_DIALOG");
        } else {
            Utility.goLottery(mActivity, "FESTIVAL_DIALOG", "normal");
        }
    }

    /**
     * Shows only the two-item layout; items after index 1 are ignored.
     */
    private void setComplexInfo(List<ActiviyDialogInfo.ItemBean> item) {
        festivalLayout.setVisibility(View.VISIBLE);
        festivalComplexLayout.setVisibility(View.VISIBLE);
        festivalSimpleLayout.setVisibility(View.GONE);
        complexFirstTitle.setText(item.get(0).getDetail());
        complexFirstButton.setText(item.get(0).getButton());
        complexSecondTitle.setText(item.get(1).getDetail());
        complexSecondBotton.setText(item.get(1).getButton());
    }

    /**
     * Shows only the one-item layout, filled from item 0.
     */
    private void setSimlieInfo(List<ActiviyDialogInfo.ItemBean> item) {
        festivalLayout.setVisibility(View.VISIBLE);
        festivalSimpleLayout.setVisibility(View.VISIBLE);
        festivalComplexLayout.setVisibility(View.GONE);
        festivalSimpleTitle.setText(item.get(0).getDetail());
        festivalSimpleButton.setText(item.get(0).getButton());
    }

    @Override
    public void show() {
        super.show();
        if (mActiviyDialogInfo.getIs_voice() == 1) {
            playRing();
        }
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    /**
     * Loading is asynchronous, so play() runs in the load-complete listener. The pool plays one
     * stream on the music stream. Any exception is printed and the dialog stays open without
     * sound.
     */
    private void playRing() {
        try {
            soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            soundId = soundPool.load(mContext, R.raw.pravicy, 1);
            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    soundPool.play(soundId, 1f, 1f, 0, 0, 1f);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (soundPool != null) {
            if (soundId >= 0) {
                soundPool.stop(soundId);
            }
            soundPool.release();
            soundPool.setOnLoadCompleteListener(null);
            soundPool = null;
        }
    }
}
