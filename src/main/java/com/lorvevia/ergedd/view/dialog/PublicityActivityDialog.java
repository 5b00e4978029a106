/*
 * Shows a centered dialog with a publicity image. When its button is clicked by a logged-in user,
 * it fetches the user's welfare right and opens it in a WebActivity. A logged-out user gets a
 * LoginDialog instead and this dialog closes; the login callback stores the user and then runs the
 * same fetch. isSkip and isGoBcak decide which close events are recorded on dismiss and on cancel.
 */
package com.lorvevia.ergedd.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.IntegralAPI;
import com.lorvevia.ergedd.api.RetrofitIntegralAdapter;
import com.lorvevia.ergedd.base.LoginSuccess;
import com.lorvevia.ergedd.data.PublicityActivityInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.WelfareInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.ImageDisplayer;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.login.LoginDialog;

import v1.AppContextHolder;
import common.AppSettings;

import coin.CoinManager;

import app.statistics.AppConfig2;

public class PublicityActivityDialog extends Dialog {
    @BindView(R.id.activity_close)
    ImageView activityClose;
    @BindView(R.id.activity_iv)
    ImageView activityIv;
    @BindView(R.id.activity_button)
    TextView activityButton;

    @BindView(R.id.activity_layout)
    RelativeLayout activityLayout;

    private Context mContext;
    private Activity mActivity;
    private PublicityActivityInfo mActivityInfo;
    private LoginSuccess loginSuccess;
    /**
     * Set when a close belongs to the claim flow; dismiss() skips the close.all event while it is
     * true.
     */
    private boolean isSkip;
    /**
     * Set by onBackPressed so the cancel listener does not also log a back press as an outside
     * close.
     */
    private boolean isGoBcak;

    public PublicityActivityDialog(@NonNull Context context, Activity activity , PublicityActivityInfo activityInfo) {
        super(context, R.style.WechatDialog);
        this.mContext = context;
        this.mActivity = activity;
        this.mActivityInfo = activityInfo;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_published_activity);
        // The show event is recorded in the constructor, whether or not show() is called later.
        StaticsEventUtil.statisCommonTdEvent("Publicity.Dialog.show", null);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        getWindow().setAttributes(lp);
        // Binding must follow setContentView so the bound views exist before initData uses
        // activityIv.
        ButterKnife.bind(this);
        initData();
        // The cancel callback is delivered through a posted message, so after a back press
        // isGoBcak is already true when it runs.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (!isGoBcak) {
                    StaticsEventUtil.statisCommonTdEvent("Publicity.Dialog.close.other", null);
                }
            }
        });
    }

    /**
     * Uses an empty uid when no user is current, so the request is still sent.
     */
    private void getWelfare() {
        User current = User.getCurrent();
        String uid = "";
        if (null != current) {
            uid = current.getUid();
        }
        RetrofitIntegralAdapter.getInstance().create(IntegralAPI.class).getRight(uid, AppConfig2.RIGHT_TYPE)
                .enqueue(new BaseApiListener<WelfareInfo>() {
                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        // A failure shows the error as a long toast and leaves the dialog open.
                        ToastUtils.showLong(error.toString());
                    }

                    @Override
                    public void onApiSuccess(WelfareInfo data) {
                        // With null data nothing opens and the dialog stays open.
                        if (null == data) {
                            return;
                        }
                        String rightId = data.getRight_id() + "";
                        String id = data.getId() + "";
                        // With right_id 5 and id 7 the URL becomes
                        // WELFARE_URL?right_id=5&id=7&source=mainDialog. The source pair is
                        // appended only inside the id branch.
                        String url = AppConfig2.WELFARE_URL + "?right_id="
                                + (TextUtils.isEmpty(rightId) ? "null" : rightId)
                                + "&id="
                                + (TextUtils.isEmpty(id) ? "null" : id + "&source=mainDialog");
                        // The URL passes through formatWelfareUrl before it opens, with an empty
                        // title.
                        WebActivity.start(mActivity, Utility.formatWelfareUrl(url), "");

                        // dismiss runs before isSkip is set, so this close does log close.all.
                        dismiss();
                        isSkip = true;
                    }
                });
    }

    /**
     * Loads the image from the activity info into activityIv; it needs the bound view to be in
     * place.
     */
    private void initData() {
        ImageDisplayer.displayImage(mActivityInfo.getImg(), activityIv);
    }

    @OnClick({R.id.activity_button, R.id.activity_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.activity_button:
                // The click is recorded before the context check, so it is logged even when no
                // flow starts.
                StaticsEventUtil.statisCommonTdEvent("Publicity.Dialog.Button.click", null);
                if (mContext == null) {
                    return;
                }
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
                            .builder();
                    // Closes now; the login callback resumes the fetch later through loginSuccess.
                    isSkip = true;
                    dismiss();
                    return;

                } else {
                    getWelfare();
                }
                break;
            case R.id.activity_close:
                StaticsEventUtil.statisCommonTdEvent("Publicity.Dialog.close.button", null);
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * Makes the user current before getWelfare, which reads User.getCurrent() for the uid.
     */
    private void loginSuccess(User user){
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(user);
        getWelfare();
    }

    @Override
    public void dismiss() {
        // Every close passes through here, including cancel; close.all is logged only while isSkip
        // is false.
        super.dismiss();
        if (!isSkip) {
            StaticsEventUtil.statisCommonTdEvent("Publicity.Dialog.close.all", null);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed cancels the dialog when it is cancelable, which also runs dismiss()
        // above.
        super.onBackPressed();
        isGoBcak = true;
        StaticsEventUtil.statisCommonTdEvent("Publicity.Dialog.close.return", null);
    }
}
