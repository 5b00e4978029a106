/*
 * Shows a bottom-anchored WeChat login sheet that will not start the WeChat login until the user
 * ticks an agreement checkbox. Each constructor sizes the window, binds the views, registers the
 * dialog on the default EventBus and builds the tappable agreement text. Login results then arrive
 * as PriceRefreshEvent or LoginFailEvent on the main thread. A login tap hides the window through
 * the base dismiss, so the dialog keeps listening; the overridden dismiss unregisters it. The
 * source value, switched to its retry constant after a failure, is the boolean passed to the
 * close, show, login-click and result callbacks.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.event.LoginFailEvent;
import com.lorvevia.ergedd.event.PriceRefreshEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.WeChatClient;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

import app.statistics.AppConfig2;
import app.statistics.EventKeys;

public class WechatLoginDialog extends Dialog {
    /**
     * ButterKnife.bind in each constructor fills these fields, and they stay null until then, so
     * nothing may touch them before that call.
     */
    @BindView(R.id.account_login_tv)
    TextView accountLoginTv;

    @BindView(R.id.account_no_login_icon)
    ImageView accountNoLoginIcon;

    @BindView(R.id.account_no_login_text)
    TextView accountNoLoginText;

    @BindView(R.id.login_choice)
    ImageView loginChoice;

    @BindView(R.id.account_login_btn)
    LinearLayout accountLoginBtn;
    @BindView(R.id.account_pricy_layout)
    LinearLayout accountPricyLayout;
    @BindView(R.id.account_login_info)
    TextView loginInfo;

    private OnCloseClickListener mOnCloseClickListener;
    private Context mContext;
    private OnLoginActionListener onLoginActionListener;
    private ILoginCallback callback;
    /**
     * Only the close button sets this, and nothing resets it, so after a user close any later
     * dismiss also skips onCancel.
     */
    private boolean isDissByClose;
    /**
     * The two constructors without a source leave this null, which makes isRetryLogin false for
     * their dialogs.
     */
    private SOURCE source = null;
    /**
     * Every new dialog starts unticked, and login refuses to go on while this is false.
     */
    private boolean isAgreeTreaty = false;

    /**
     * Uses the given text as the headline and leaves callback null, so login success and failure
     * reach no ILoginCallback.
     */
    public WechatLoginDialog(Context context, String loginTips) {
        super(context, R.style.WechatDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_wechat_login);

        // The window is pinned to the bottom, and its width is the shorter screen side. For
        // example, a 1080x2340 screen gives 1080 in either orientation, so the sheet does not span
        // a landscape screen.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;

        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());
        params.width = width > height ? height : width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_DIALOG_OPEN, null);
        // This must follow setContentView, because the bound views exist only after the layout is
        // inflated. It must also come before any use of the bound fields below.
        ButterKnife.bind(this);
        accountLoginTv.setText(loginTips);
        // The registration lasts until dismiss, a success event or a failure on a finished
        // Activity unregisters it.
        EventBus.getDefault().register(this);
        setLoginInfo();
    }

    /**
     * Same setup as the text constructor, but with the default headline and a callback for login
     * results; source stays null.
     */
    public WechatLoginDialog(Context context, ILoginCallback callback) {
        super(context, R.style.WechatDialog);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_wechat_login);

        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;

        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());
        params.width = width > height ? height : width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_DIALOG_OPEN, null);
        ButterKnife.bind(this);
        this.callback = callback;
        accountLoginTv.setText(R.string.login_dialog_defalut);
        EventBus.getDefault().register(this);
        setLoginInfo();
    }

    /**
     * The only constructor that sets source. Passing BBX_SOURCE makes a first failure turn later
     * calls into retry calls.
     */
    public WechatLoginDialog(Context mContext, SOURCE source, ILoginCallback callback) {
        super(mContext, R.style.WechatDialog);
        this.mContext = mContext;
        this.source = source;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.layout_wechat_login);

        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM;

        int width = DeviceUtils.getScreenWidth(getContext());
        int height = DeviceUtils.getScreenHeight(getContext());
        params.width = width > height ? height : width;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
        StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_DIALOG_OPEN, null);
        ButterKnife.bind(this);
        this.callback = callback;
        accountLoginTv.setText(R.string.login_dialog_defalut);
        EventBus.getDefault().register(this);
        setLoginInfo();
    }

    /**
     * A null source compares unequal, so this is true only when source is exactly
     * BBX_SOURCE_RETRY.
     */
    private boolean isRetryLogin() {
        return source != null && source == SOURCE.BBX_SOURCE_RETRY;
    }

    @OnClick({R.id.login_choice, R.id.close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.login_choice:
                selectedTreaty();
                break;
            case R.id.close:
                Utility.disableFor1Second(view);
                // Set before dismiss so that the overridden dismiss skips onCancel for a close
                // made by the user.
                isDissByClose = true;
                StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_DIALOG_CLOSE, null);
                if (null != mOnCloseClickListener) {
                    mOnCloseClickListener.onClose(isRetryLogin());
                }
                dismiss();
                break;
        }
    }

    /**
     * Logs the event for the state being entered, swaps the checkbox image, then flips the flag.
     * onAgree fires on every toggle, both ticking and unticking.
     */
    private void selectedTreaty() {
        if (!isAgreeTreaty) {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_TREATY_CHECK, null);
            loginChoice.setImageResource(R.drawable.unlock_show_checked);
        } else {
            StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_TREATY_UNCHECK, null);
            loginChoice.setImageResource(R.drawable.unlock_show_unchecked);
        }
        isAgreeTreaty = !isAgreeTreaty;
        if (agreeAndDissListener != null) {
            agreeAndDissListener.onAgree();
        }
    }

    /**
     * Shows either the app icon or the app name, as AppContextHolder.showLoginIcon decides. Then
     * it turns the two bracketed titles in login_tips into tappable links.
     */
    private void setLoginInfo() {
        if (AppContextHolder.showLoginIcon()) {
            accountNoLoginIcon.setVisibility(View.VISIBLE);
            accountNoLoginText.setVisibility(View.GONE);
        } else {
            accountNoLoginIcon.setVisibility(View.GONE);
            accountNoLoginText.setVisibility(View.VISIBLE);
            accountNoLoginText.setText(DeviceUtils.getAppName(mContext));
        }
        String content = getContext().getString(R.string.login_tips);
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        // Each link opens WebActivity with the main or the alternate URL, chosen at tap time.
        // updateDrawState drops the underline, so only the color marks the link.
        ClickableSpan treatySpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getContext(), AppContextHolder.useAlternateUrls() ? AppConfig2.SERVICE_AGREEMENT_URL_ALT : AppConfig2.SERVICE_AGREEMENT_URL);
            }

        @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View v) {
                WebActivity.start(getContext(), AppContextHolder.useAlternateUrls() ? AppConfig2.PRIVACY_POLICY_URL_ALT : AppConfig2.PRIVACY_POLICY_URL);
            }

        @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };

        // The marker is six characters including its brackets, so the span covers exactly the
        // title. login_tips must contain it: a missing title makes indexOf return -1, and setSpan
        // then rejects the range.
        int bhaostartIndex = content.indexOf("《服务协议》");
        int bhaoendIndex = bhaostartIndex + 6;
        style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ffFFB337)), bhaostartIndex, bhaoendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(treatySpan, bhaostartIndex, bhaoendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        bhaostartIndex = content.indexOf("《隐私政策》");
        // The privacy span runs to the end of the text, so everything from that title's opening
        // bracket onward is colored and tappable.
        bhaoendIndex = content.length();
        style.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_ffFFB337)), bhaostartIndex, bhaoendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(privacySpan, bhaostartIndex, bhaoendIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod lets the ClickableSpans receive taps, and the transparent highlight
        // hides the press background.
        loginInfo.setMovementMethod(LinkMovementMethod.getInstance());
        loginInfo.setHighlightColor(getContext().getResources().getColor(R.color.transparent));
        loginInfo.setText(style);
    }

    @OnClick(R.id.account_login_btn)
    public void login() {
        // Without agreement, the checkbox row shakes, a warning toast appears and WeChat is not
        // contacted. A failing animation is only logged, so the toast still shows.
        if (!isAgreeTreaty) {
            try {
                accountPricyLayout.startAnimation(Utility.shakeAnimation(5, 800));
            } catch (Exception e) {
                e.printStackTrace();
            }
            TrackUtil.trackEvent("dialog#login.treaty.disagree");
            ToastUtils.show(getContext(), getContext().getString(R.string.login_treaty_disagree_warn), R.layout.disagree_login_treaty_toast_layout, Toast.LENGTH_LONG);
            return;
        }
        // mContext must be an Activity here, because both WeChatClient calls cast it.
        if (!WeChatClient.getInstance((Activity) mContext).isWXAppInstalled()) {
            TrackUtil.trackEvent("dialog#login.notInstall");
            ToastUtils.show(mContext, R.string.weixin_login_not_installed, Toast.LENGTH_LONG);
        } else {
            // Calls the base dismiss, not the override. The dialog therefore stays registered so
            // the result events can still reach it, and onCancel does not fire.
            super.dismiss();
            WeChatClient.getInstance((Activity) mContext).login();
            StaticsEventUtil.statisCommonTdEvent(EventKeys.LOGIN_DIALOG_WECHAT_CLICK, null);
            if (onLoginActionListener != null) {
                onLoginActionListener.onLoginClick(isRetryLogin());
            }
        }
    }

    /**
     * Success path: records WeChat as the login platform, makes the event's user current and stops
     * listening. It then passes that stored user to the callback. The window is already hidden,
     * because login dismissed it.
     */
    public void onEventMainThread(PriceRefreshEvent event) {
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginPlatform("微信");
        User.setCurrent(event.getUser());
        EventBus.getDefault().unregister(this);
        if (callback != null) {
            callback.onLogSucc(User.getCurrent(), isRetryLogin());
        }
    }

    /**
     * On failure the dialog reappears with the relogin prompt and stays registered, unless its
     * Activity is already finishing or destroyed, in which case it stops listening instead.
     */
    public void onEventMainThread(LoginFailEvent event) {
        if (mContext instanceof Activity
                && (((Activity) mContext).isFinishing() || ((Activity) mContext).isDestroyed())) {
            EventBus.getDefault().unregister(this);
            return;
        }
        // Reuses this same dialog with the relogin headline. The checkbox stays ticked, since
        // isAgreeTreaty is not reset.
        accountLoginTv.setText(R.string.login_dialog_relogin);
        show();
        if (callback != null) {
            callback.onLogFail(isRetryLogin());
        }
        // The switch happens after show and onLogFail. So with BBX_SOURCE, the first failure
        // reports onShow(false) and onLogFail(false), and only the next login tap reports
        // onLoginClick(true).
        if (source != null && source == SOURCE.BBX_SOURCE) {
            source = SOURCE.BBX_SOURCE_RETRY;
        }
    }

    @Override
    public void show() {
        super.show();
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
        if (onLoginActionListener != null) {
            onLoginActionListener.onShow(isRetryLogin());
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (!isDissByClose && null != agreeAndDissListener)
            agreeAndDissListener.onCancel();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Notified on each checkbox toggle and on each dismissal not caused by the close button.
     */
    private OnAgreeAndDissListener agreeAndDissListener;

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener) {
        mOnCloseClickListener = onCloseClickListener;
    }

    public void setOnLoginActionListener(OnLoginActionListener onLoginActionListener) {
        this.onLoginActionListener = onLoginActionListener;
    }

    public void setAgreeAndDissListener(OnAgreeAndDissListener listener) {
        this.agreeAndDissListener = listener;
    }

    /**
     * BBX_SOURCE marks a first attempt from a caller that tracks retries, and a failure promotes
     * it to BBX_SOURCE_RETRY.
     */
    public enum SOURCE {
        BBX_SOURCE,
        BBX_SOURCE_RETRY
    }

    /**
     * Each listener and callback method receives isRetryLogin() as it stands at the moment of the
     * call.
     */
    public interface OnCloseClickListener {
        void onClose(boolean isRetryLogin);
    }

    public interface OnLoginActionListener {
        void onShow(boolean isRetryLogin);

        void onLoginClick(boolean isRetryLogin);
    }

    /**
     * onLogSucc gets the user just stored as current, and onLogFail fires each time a failure
     * shows the dialog again.
     */
    public interface ILoginCallback {
        void onLogSucc(User user, boolean isRetryLogin);

        void onLogFail(boolean isRetryLogin);
    }

    public interface OnAgreeAndDissListener {
        void onAgree();

        void onCancel();
    }
}
