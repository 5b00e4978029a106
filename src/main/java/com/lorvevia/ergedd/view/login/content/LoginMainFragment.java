/*
 * Shows the one-click phone login screen, built from the operator token cached in LoginAutoApi.
 * When the view is created it binds the widgets, wires the buttons and builds the agreement text,
 * with clickable, coloured spans for the user, privacy and operator agreements. One-click and
 * WeChat login go ahead only when the agreement box's tag reads as selected. One-click login runs
 * an RxJava chain that calls the server on an IO thread, disables the controls while it runs and
 * re-enables them on success, error or disposal. Navigation and results go to a
 * LoginGeneralHomeListener set through setLoginAction.
 */
package com.lorvevia.ergedd.view.login.content;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvevia.ergedd.event.LoadingEvent;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.LogUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.data.LoginDeviceInfo;
import com.lorvevia.ergedd.data.MobileTokenInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.track.UserinfoIdentify;
import com.lorvevia.ergedd.view.LoadingView;
import com.lorvevia.ergedd.view.login.auto.LoginAutoApi;
import com.lorvevia.ergedd.view.login.listener.LoginGeneralHomeListener;

import app.statistics.AppConfig2;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.disposables.Disposable;

import retrofit2.Response;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class LoginMainFragment extends UIBaseFragment implements KeyBoardInput {
    private LoginGeneralHomeListener mListener;
    private ImageView loginGeneralClose;
    private ImageView loginGeneralContent;
    private TextView loginGeneralTitle;
    private TextView loginGeneralPhoneNum;
    private TextView loginGeneralPhoneDef;
    private TextView loginGeneralPhoneLogin;
    private TextView loginGeneralPhoneOuther;
    private ImageView loginGeneralAgreementCheck;
    private TextView loginGeneralAgreementDetail;
    private ImageView loginGeneralAgreementOuthorForWechat;
    private ConstraintLayout loginGeneralAgreementContent;
    private LoadingView loginGeneralAgreementLoadingView;
    /**
     * Tag values stored on the agreement check image. The view tag is the only record of whether
     * the box is ticked.
     */
    private final int selected_check = 1;
    private final int normal_check = 2;
    /**
     * Set when the login chain subscribes and cleared in finishLoginUI. The agreement link spans
     * ignore taps while it is true.
     */
    private boolean loginRunning = false;
    /**
     * Operator agreement URL chosen in agreementInfo. It stays empty when no valid token exists or
     * the operator code matches no case.
     */
    private String clickHtml = "";
    private TextView lastLoginType;

    private void initView(View findViewById) {
        loginGeneralClose = findViewById.findViewById(R.id.loginGeneralClose);
        loginGeneralContent = findViewById.findViewById(R.id.loginGeneralContent);
        loginGeneralTitle = findViewById.findViewById(R.id.loginGeneralTitle);
        loginGeneralPhoneNum = findViewById.findViewById(R.id.loginGeneralPhoneNum);
        loginGeneralPhoneDef = findViewById.findViewById(R.id.loginGeneralPhoneDef);
        loginGeneralPhoneLogin = findViewById.findViewById(R.id.loginGeneralPhoneLogin);
        loginGeneralPhoneOuther = findViewById.findViewById(R.id.loginGeneralPhoneOuther);
        loginGeneralAgreementCheck = findViewById.findViewById(R.id.loginGeneralAgreementCheck);
        loginGeneralAgreementDetail = findViewById.findViewById(R.id.loginGeneralAgreementDetail);
        loginGeneralAgreementOuthorForWechat = findViewById.findViewById(R.id.loginGeneralAgreementOuthorForWechat);
        loginGeneralAgreementContent = findViewById.findViewById(R.id.loginGeneralAgreementContent);
        loginGeneralAgreementLoadingView = findViewById.findViewById(R.id.loginGeneralAgreementLoadingView);
        // The tag must be set here, because every click handler casts getTag() to int and would
        // fail on a null tag.
        loginGeneralAgreementCheck.setTag(normal_check);
        lastLoginType = findViewById.findViewById(R.id.lastLoginType);

        // Pushes the top bar down by the status bar height so it is not drawn under the status
        // bar.
        View loginGeneralAgreementTopLayout = findViewById.findViewById(R.id.loginGeneralAgreementTopLayout);
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) loginGeneralAgreementTopLayout.getLayoutParams();
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        loginGeneralAgreementTopLayout.setLayoutParams(layoutParams);

        loginGeneralClose.setOnClickListener(v -> closeAction()); // 关闭按钮
        loginGeneralPhoneLogin.setOnClickListener(v -> newLoginPhone()); // 一键登录
        loginGeneralPhoneOuther.setOnClickListener(v -> outherPhoneNum()); // 其他方式登录

        loginGeneralAgreementOuthorForWechat.setOnClickListener(v -> wechatLogin()); // 微信登录
        loginGeneralAgreementCheck.setOnClickListener(v -> agreementCheck());

        // Runs last because it writes into views bound above.
        agreementInfo();

    }

    private int getAgreementClickResourceId() {
        return R.drawable.unlock_show_checked;
    }

    private int getAgreementColor() {
        return getContext().getResources().getColor(R.color.color_ffFFB337);
    }

    @Override
    public void onViewCreated(@NonNull View findViewById, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(findViewById, savedInstanceState);
        // Guards against registering twice when the fragment's view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(findViewById);
    }

    /**
     * Opens the region-specific user agreement page. Underlines are turned off so only the colour
     * span marks the link.
     */
    private ClickableSpan userAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (loginRunning) return;
            WebActivity.start(getContext(), AppContextHolder.isMainland() ? AppConfig2.USER_AGREEMENT_MAINLAND : AppConfig2.USER_AGREEMENT_OVERSEAS);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            paint.setUnderlineText(false);
        }
    };

    private ClickableSpan privacyAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (loginRunning) return;
            WebActivity.start(getContext(), AppContextHolder.isMainland() ? AppConfig2.PRIVACY_POLICY_MAINLAND : AppConfig2.PRIVACY_POLICY_OVERSEAS);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            paint.setUnderlineText(false);
        }
    };

    /**
     * Opens whichever operator agreement URL agreementInfo left in clickHtml.
     */
    private ClickableSpan mobileAgreementClickSpan = new ClickableSpan() {
        @Override
        public void onClick(@NonNull View widget) {
            if (loginRunning) return;
            WebActivity.start(getContext(), clickHtml);
        }

        @Override
        public void updateDrawState(@NonNull TextPaint paint) {
            paint.setUnderlineText(false);
        }
    };


    /**
     * Fills the phone number, service title and agreement text from the cached token. If the token
     * is missing or expired it returns early and these views keep their layout defaults.
     */
    private void agreementInfo() {
        MobileTokenInfo.ResultDataBean tokenInfo = LoginAutoApi.getInstance().getTokenInfo();
        if (tokenInfo == null) {
            return;
        }

        String operatorType = tokenInfo.getOperatorType();
        String agreementUserTitle = ""; // 运营商协议title
        String agreementUserServiceTitle = ""; // 运营商名称

        // An unmatched operator code leaves both titles empty and clickHtml unchanged.
        switch (operatorType) {
            case "CM":
                clickHtml = "http://wap.cmpassport.com/resources/html/contract.html";
                agreementUserTitle = "《中国移动认证服务条款》";
                agreementUserServiceTitle = "中国移动";
                break;
            case "CT":
                clickHtml = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
                agreementUserTitle = "《天翼账号服务与隐私协议》";
                agreementUserServiceTitle = "中国电信";
                break;
            case "CU":
                clickHtml = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
                agreementUserTitle = "《联通统一认证服务条款》";
                agreementUserServiceTitle = "中国联通";
                break;
        }
        String postfix = getString(R.string.user_login_agreement_info, agreementUserTitle);

        String title = getString(R.string.user_login_agreement_service_title, agreementUserServiceTitle);

        loginGeneralPhoneNum.setText(tokenInfo.getMobile()); // 设置绑定手机号
        loginGeneralPhoneDef.setText(title);

        // Each span range comes from searching the formatted text. With an empty operator title,
        // indexOf("") gives 0 and the range is 0 to 0, so that span is zero-width at the start and
        // cannot be tapped.
        int startIndexUserAgreement = postfix.indexOf("《用户协议》");
        int endIndexUserAgreement = startIndexUserAgreement + "《用户协议》".length();

        int startIndexPrivacyPolicy = postfix.indexOf("《隐私政策》");
        int endIndexPrivacyPolicy = startIndexPrivacyPolicy + "《隐私政策》".length();

        int startIndexMobileAgreement = postfix.indexOf(agreementUserTitle);
        int endIndexMobileAgreement = startIndexMobileAgreement + agreementUserTitle.length();

        SpannableStringBuilder links = new SpannableStringBuilder(postfix);
        links.setSpan(new ForegroundColorSpan(getAgreementColor()), startIndexUserAgreement, endIndexUserAgreement, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        links.setSpan(userAgreementClickSpan, startIndexUserAgreement, endIndexUserAgreement, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        links.setSpan(new ForegroundColorSpan(getAgreementColor()), startIndexPrivacyPolicy, endIndexPrivacyPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        links.setSpan(privacyAgreementClickSpan, startIndexPrivacyPolicy, endIndexPrivacyPolicy, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        links.setSpan(new ForegroundColorSpan(getAgreementColor()), startIndexMobileAgreement, endIndexMobileAgreement, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        links.setSpan(mobileAgreementClickSpan, startIndexMobileAgreement, endIndexMobileAgreement, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        loginGeneralAgreementDetail.setMovementMethod(LinkMovementMethod.getInstance());
        loginGeneralAgreementDetail.setText(links);

    }


    /**
     * EventBus calls this on the main thread, which makes it safe to touch the loading view
     * directly.
     */
    public void onEventMainThread(LoadingEvent loadingEvent) {
        loginGeneralAgreementLoadingView.showLoading();
    }


    private void closeAction() {
        if (mListener != null)
            mListener.backAction();
    }

    /**
     * Logs the click first, then either starts login or, if the box is unticked, shakes the
     * agreement row and shows a toast.
     */
    private void newLoginPhone() {
        StaticsEventUtil.statisCommonTdEvent("login.click.quick", null);
        int tag = (int) loginGeneralAgreementCheck.getTag();
        switch (tag) {
            case selected_check:
                mobileLoginAction();
                break;
            case normal_check:
                loginGeneralAgreementContent.startAnimation(Utility.shakeAnimation(5, 800));
                ToastUtils.show(mActivity, R.string.please_agree_protocol, Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Kept so onDestroy can dispose a login request that is still running.
     */
    private Disposable mDisposable;

    /**
     * The token is read again when the chain subscribes, so a token that expired after the screen
     * was drawn fails here rather than being sent. Every failure turns into an exception and ends
     * in loginErrorAction through doOnError.
     */
    private void mobileLoginAction() {

        mDisposable = Observable.create((ObservableEmitter<MobileTokenInfo.ResultDataBean> observableEmitter) -> {
            MobileTokenInfo.ResultDataBean tokenInfo = LoginAutoApi.getInstance().getTokenInfo();
            if (tokenInfo == null || TextUtils.isEmpty(tokenInfo.getAccessCode())) {
                observableEmitter.onError(new IllegalStateException(""));
            } else {
                observableEmitter.onNext(tokenInfo);
            }

        }).map(resultDataBean -> {
            if (resultDataBean == null || TextUtils.isEmpty(resultDataBean.getAccessCode())) {
                throw new IllegalStateException("");
            }
            LogUtils.d("mobileInfo", "token : " + GsonUtils.toJson(resultDataBean));
            // A blocking Retrofit execute(), acceptable only because subscribeOn puts this map on
            // the IO scheduler.
            Response<ApiResponse<User>> ret = RetrofitUserAdapter.getInstance().create(UserAPI.class).mobileLogin(resultDataBean.getAccessCode(), 1, resultDataBean.getOperatorType(), "cucc").execute();
            User mUser = null;
            // A server-reported failure throws with the server's message, which loginErrorAction
            // then shows. An HTTP failure or an empty body leaves mUser null and throws an empty
            // message, which shows the default failure toast.
            if (ret != null && ret.isSuccessful()) {
                ApiResponse<User> apiResponse = ret.body();
                if (apiResponse != null) {
                    if (!apiResponse.isSuccess()) {
                        throw new IllegalStateException(apiResponse.getMessage());
                    } else {
                        mUser = apiResponse.getData();
                    }
                }
            }
            if (mUser == null) {
                throw new IllegalStateException("");
            } else {
                return mUser;
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError(throwable -> loginErrorAction(throwable != null ? throwable.getMessage() : null))
                .doOnNext(mUser -> {
                    if (mUser == null) {
                        loginErrorAction("");
                        return;
                    }
                    // Controls are re-enabled before the listener is told. Clearing the cached
                    // token afterwards stops the same access code from being used again.
                    finishLoginUI();
                    if (mListener != null) {
                        // 3 is the login type passed for one-click login, the same code
                        // lastLoginType shows its label for.
                        mListener.loginSuccess(3, mUser);
                    }

                    // 登录成功打点，快速登录
                    StaticsEventUtil.statisCommonTdEvent("login.phone.success", "quick");

                    LoginAutoApi.getInstance().loginSuccess();
                    UserinfoIdentify.trackIdentify();

                })
                .doOnSubscribe(disposable -> {
                    loginGeneralAgreementLoadingView.post(() -> {
                        loginGeneralAgreementLoadingView.showLoading();
                    });
                    loginGeneralPhoneLogin.post(() -> {
                        loginGeneralPhoneLogin.setEnabled(false);
                    });
                    loginGeneralPhoneOuther.post(() -> {
                        loginGeneralPhoneOuther.setEnabled(false);
                    });
                    loginGeneralAgreementOuthorForWechat.post(() -> {
                        loginGeneralAgreementOuthorForWechat.setEnabled(false);
                    });
                    loginGeneralAgreementCheck.post(() -> {
                        loginGeneralAgreementCheck.setEnabled(false);
                    });

                    // Set at subscription, before any of the posted UI changes have run.
                    loginRunning = true;
                }).doOnDispose(() -> {
                    finishLoginUI();
                }).doOnComplete(() -> {
                    finishLoginUI();
                }).subscribe(user -> { }, throwable -> { });
    }

    /**
     * Posts each change so it runs on the UI thread whatever thread calls this. loginRunning is
     * cleared at once, not when the posts run.
     */
    private void finishLoginUI() {
        loginGeneralAgreementLoadingView.post(() -> {
            loginGeneralAgreementLoadingView.hideLoading();
        });
        loginGeneralPhoneLogin.post(() -> {
            loginGeneralPhoneLogin.setEnabled(true);
        });
        loginGeneralPhoneOuther.post(() -> {
            loginGeneralPhoneOuther.setEnabled(true);
        });
        loginGeneralAgreementOuthorForWechat.post(() -> {
            loginGeneralAgreementOuthorForWechat.setEnabled(true);
        });
        loginGeneralAgreementCheck.post(() -> {
            loginGeneralAgreementCheck.setEnabled(true);
        });
        loginRunning = false;
    }

    /**
     * A null or empty message falls back to the default failure text. The listener is then told
     * that one-click login failed.
     */
    private void loginErrorAction(String value) {
        finishLoginUI();
        if (!TextUtils.isEmpty(value)) {
            ToastUtils.show(mActivity, value, Toast.LENGTH_SHORT);
        } else {
            ToastUtils.show(mActivity, R.string.one_click_login_failed_please_try_other, Toast.LENGTH_SHORT);
        }
        if (mListener != null) {
            mListener.mobileLoginFail();
        }
    }

    /**
     * Sends the user to the next page for another login method, passing an empty string.
     */
    private void outherPhoneNum() {
        StaticsEventUtil.statisCommonTdEvent("login.click.other", null);
        if (mListener != null)
            mListener.nextPage("");
    }

    // 微信登录
    private void wechatLogin() {
        StaticsEventUtil.statisCommonTdEvent("login.wechat.click", "quick");

        // Same agreement gate as one-click login, but the toast is shown before the shake.
        int tag = (int) loginGeneralAgreementCheck.getTag();
        switch (tag) {
            case selected_check:
                if (mListener != null) {
                    mListener.wechatLoginAction("quick");
                }
                break;
            case normal_check:
                ToastUtils.show(mActivity, R.string.please_agree_protocol, Toast.LENGTH_SHORT);
                loginGeneralAgreementContent.startAnimation(Utility.shakeAnimation(5, 800));
                break;
        }
    }

    /**
     * Flips both the tag and the icon together, so the tag stays the source of truth for the box's
     * state.
     */
    private void agreementCheck() {
        int tag = (int) loginGeneralAgreementCheck.getTag();
        switch (tag) {
            case selected_check:
                loginGeneralAgreementCheck.setTag(normal_check);
                loginGeneralAgreementCheck.setImageResource(R.drawable.unlock_show_unchecked);
                break;
            case normal_check:
                loginGeneralAgreementCheck.setTag(selected_check);
                loginGeneralAgreementCheck.setImageResource(getAgreementClickResourceId());
                break;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.login_general_content_main_screen_layout, container, false);
    }

    public void setLoginAction(LoginGeneralHomeListener loginAction) {
        this.mListener = loginAction;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering matches the registration in onViewCreated.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    @Override
    public void clearState() {
        // Calls the loading view directly, without a post or null check, so it needs the view to
        // be bound and the main thread.
        loginGeneralAgreementLoadingView.hideLoading();
    }

    @Override
    public void hideKeyBoard() {

    }

    @Override
    public void phoneNum(String phoneNum) {

    }

    @Override
    public void hideLoadingView() {
        // Null-checked because this can be called before the view is bound.
        if (loginGeneralAgreementLoadingView != null)
            loginGeneralAgreementLoadingView.post(() -> {
                loginGeneralAgreementLoadingView.hideLoading();
            });
    }

    @Override
    public void showKeyBoard(int left, boolean isPhoneLoginType) {

    }

    @Override
    public void lastLoginType(LoginDeviceInfo loginType) {
        // Only type "3" shows the last-login label. Types "1", "2", "4" and "5" hide it, and any
        // other value leaves it as it was.
        if (loginType == null) return;
        String type = loginType.getType();
        switch (type) {
            case "1": {
                // 隐藏标签
                lastLoginType.setVisibility(View.INVISIBLE);
                break;
            }
            case "3":
                // 显示标签
                lastLoginType.setVisibility(View.VISIBLE);
                break;
            case "2":
            case "4":
            case "5": {
                // 隐藏标签
                lastLoginType.setVisibility(View.INVISIBLE);
                break;
            }
        }
    }
}
