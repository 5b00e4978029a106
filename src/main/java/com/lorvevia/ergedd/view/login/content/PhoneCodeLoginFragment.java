/*
 * Drives the second step of a phone login: the user types the SMS verification code sent to a
 * number handed in through phoneNum, and the code is submitted to the user API. The host calls
 * phoneNum and showKeyBoard through the KeyBoardInput interface. showKeyBoard starts a 60-second
 * resend countdown, and the retry label asks for a new code. A complete code entry both enables
 * the button and submits at once. Network calls run synchronously on the io scheduler and report
 * back on the main thread, and clearInfoState releases the three disposables together; back
 * navigation runs it first.
 */
package com.lorvevia.ergedd.view.login.content;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.data.LoginDeviceInfo;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.track.UserinfoIdentify;
import com.lorvevia.ergedd.view.LoadingView;
import com.lorvevia.ergedd.view.login.listener.LoginGeneralHomeListener;
import com.lorvevia.ergedd.view.login.view.PhoneCodeView;

import io.reactivex.disposables.Disposable;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import retrofit2.Response;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class PhoneCodeLoginFragment extends UIBaseFragment implements KeyBoardInput {
    private ImageView loginPhoneCodeClose;
    private TextView loginPhoneCodeDef;
    private PhoneCodeView loginPhoneCodeView;
    private TextView loginPhoneCodeRetry;
    private TextView loginPhoneCodeButton;
    private LoadingView loginPhoneCodeLoadingView;
    /**
     * Countdown subscription for the resend label; disposing it triggers doOnCancel, which makes
     * the label clickable again.
     */
    private Disposable mDisposable;
    private Disposable sendCodeDisposable;
    private Disposable loginDisposable;
    /**
     * Number used for requests, with spaces removed; stays null until phoneNum receives a
     * non-empty value, and both the send and login paths return early while it is empty.
     */
    private String realPhoneNum;
    /**
     * Host callback for back, success and failure; every call site checks it for null, so the
     * fragment runs without one.
     */
    private LoginGeneralHomeListener mListener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_general_phone_code_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        loginPhoneCodeClose = view.findViewById(R.id.loginPhoneCodeClose);
        loginPhoneCodeClose.setBackgroundResource(getBackDrawable());
        loginPhoneCodeDef = view.findViewById(R.id.loginPhoneCodeDef);
        loginPhoneCodeView = view.findViewById(R.id.loginPhoneCodeView);
        loginPhoneCodeRetry = view.findViewById(R.id.loginPhoneCodeRetry);
        loginPhoneCodeButton = view.findViewById(R.id.loginPhoneCodeButton);
        loginPhoneCodeLoadingView = view.findViewById(R.id.loginPhoneCodeLoadingView);
        // The button starts disabled until the code view reports a complete entry through the
        // listener set below.
        loginButtonEnable(false);
        View topLayout = view.findViewById(R.id.loginPhoneCodeTopLayout);
        // The cast assumes the top layout's parent is a ConstraintLayout; a top margin equal to
        // the status bar height keeps the top bar below the status bar.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        lp.topMargin = ImmersionBar.getStatusBarHeight(this);
        topLayout.setLayoutParams(lp);
        // Enabling also submits, because loginButtonEnable calls loginAction when enable is true.
        loginPhoneCodeView.setListener((enable) -> loginButtonEnable(enable));
        loginPhoneCodeClose.setOnClickListener(v -> backAction());
        // A click passes true, so a new code is actually requested and the refresh event is
        // logged.
        loginPhoneCodeRetry.setOnClickListener(v -> retryAction(true));
        loginPhoneCodeButton.setOnClickListener(v -> loginAction());
    }

    private void backAction() {
        // Clears state before notifying the host, so a pending login or countdown is cancelled
        // first.
        clearInfoState();
        if (mListener!=null) {
            mListener.backAction();
        }
    }
    private void loginButtonEnable(boolean enable) {
        if (enable) {
            loginPhoneCodeButton.setEnabled(true);
            loginPhoneCodeButton.setBackgroundResource(R.drawable.vip_free_activity_go_button_bg);
        } else {
            loginPhoneCodeButton.setEnabled(false);
            loginPhoneCodeButton.setBackgroundResource(R.drawable.login_general_get_code_nurmal);
        }
        // As soon as the code view reports the entry is complete, login starts without a button
        // press; a button click calls loginAction again on its own.
        if (enable) {
            loginAction();
        }
    }

    /**
     * showToast decides whether a new code is sent and the refresh event recorded; with false only
     * the countdown runs, which is how showKeyBoard uses it.
     */
    private void retryAction(boolean showToast) {
        if (showToast) {
            StaticsEventUtil.statisCommonTdEvent("login.click.refreshcode", null);
        }
        // 60 second countdown before the code can be requested again
        mDisposable = Flowable.intervalRange(0, 60, 0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).
                        doOnNext((data) -> loginPhoneCodeRetry.setText((60 - data.longValue()) + "s后重新发送"))
                .doOnComplete(() -> {
                    // intervalRange emits 0 through 59, one per second starting at once, so the
                    // label reads 60s down to 1s; after the last tick the label is reset and made
                    // clickable.
                    loginPhoneCodeRetry.setEnabled(true);
                    loginPhoneCodeRetry.setText("重新发送验证码");
                    loginPhoneCodeRetry.setTextColor(getContext().getResources().getColor(R.color.color_53CDF8));
                })
                .doOnCancel(() -> {
                    // The same reset runs on cancel, so disposing in clearInfoState leaves the
                    // label usable instead of frozen mid-count.
                    loginPhoneCodeRetry.setEnabled(true);
                    loginPhoneCodeRetry.setText("重新发送验证码");
                    loginPhoneCodeRetry.setTextColor(getContext().getResources().getColor(R.color.color_53CDF8));
                })
                .doOnSubscribe((subs) -> {
                    // The label stays disabled for the whole countdown, so it cannot start a
                    // second countdown from a click.
                    loginPhoneCodeRetry.setEnabled(false);
                    loginPhoneCodeRetry.setTextColor(getContext().getResources().getColor(R.color.color_text_99));

                })
                .subscribe();

        if (showToast) {
            // The countdown above still runs when the number is unknown; only the request is
            // skipped.
            if (TextUtils.isEmpty(realPhoneNum)) {
                return;
            }
            sendCodeDisposable = Observable.create((emitter) -> {
                String random = Utility.getRandomParam();
                // TreeMap keeps the keys sorted, so getSignString receives them in a fixed order;
                // the same random string goes into both the signature and the request.
                TreeMap<String, Object> params = new TreeMap<>();
                params.put("mobile", realPhoneNum);
                params.put("rand_str", random);
                String signature = Utility.getSignString(getActivity(), params);
                // The response is not inspected: the block never emits, and any exception it
                // throws goes to the empty error handler.
                RetrofitUserAdapter.getInstance()
                        .create(UserAPI.class).requestVerifyCode(realPhoneNum, random, signature)
                        .execute();
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(result -> { }, error -> { });
        }
    }

    private void loginAction() {
        // Checked before reading the code, so while offline the toast appears and the entered code
        // stays in place.
        if (Utility.isNetWorkError(getActivity())) {
            ToastUtils.show(mActivity, getString(R.string.check_network), Toast.LENGTH_SHORT);
            return;
        }
        String code = loginPhoneCodeView.getPhoneCode();
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(realPhoneNum)) {
            return;
        }
        // Synchronous Retrofit call run on the io scheduler; exceptions thrown inside create are
        // delivered as onError, which is how API and HTTP failures reach doOnError with their
        // message.
        loginDisposable = Observable.<User>create((emitter) -> {
            Response<ApiResponse<User>> response = RetrofitUserAdapter.getInstance()
                    .create(UserAPI.class).phoneNumLogin(realPhoneNum,code)
                    .execute();
            if (response.isSuccessful() && response.body() != null) {
                if (response.body().isSuccess()) {
                    emitter.onNext(response.body().getData());
                    emitter.onComplete();
                } else {
                    String errText =  response.body().getMessage();
                    // Server code "-6" maps to the wrong-code message and "-7" to the expired-code
                    // message; any other code keeps the server's own message.
                    if ("-6".equals(response.body().getCode())) {
                        errText = getString(R.string.verification_code_input_error);
                    } else if ("-7".equals(response.body().getCode())) {
                        errText = getString(R.string.verification_code_overdue_error);
                    }
                    throw new RuntimeException(errText);
                }
            } else {
                // Covers an unsuccessful status or an empty body, with the HTTP status appended,
                // e.g. 500.
                throw new RuntimeException("网络链接出错。 " + response.code());
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnDispose(() -> loginPhoneCodeLoadingView.hideLoading())
                .doOnSubscribe((s) -> {
                    // Loading shows on subscribe and is hidden on complete, on error, or through
                    // doOnDispose when clearInfoState disposes the call.
                    loginPhoneCodeLoadingView.showLoading();
                })
                .doOnComplete(() -> {
                    // Runs after doOnNext has handled the single user, so the listener hears of
                    // success before the code view is cleared.
                    loginPhoneCodeView.clearInfo();
                    loginPhoneCodeLoadingView.hideLoading();
                    KeyboardUtils.hideSoftInput(mActivity);
                })
                .doOnNext(user-> {
                    hideKeyBoard();
                    if (mListener!=null) {
                        // 1 is the login type this screen passes to both loginSuccess and
                        // loginFailed.
                        mListener.loginSuccess(1,user);
                    }
                    UserinfoIdentify.trackIdentify();
                    StaticsEventUtil.statisCommonTdEvent("login.phone.success","other");
                })
                .doOnError((error) -> {
                    if (!TextUtils.isEmpty(error.getMessage())) {
                        ToastUtils.show(mActivity, error.getMessage(), Toast.LENGTH_SHORT);
                    }
                    // The code is cleared on failure so the user types it afresh.
                    loginPhoneCodeView.clearInfo();
                    loginPhoneCodeLoadingView.hideLoading();
                    if (mListener!=null) {
                        mListener.loginFailed(1,error.getMessage());
                    }
                })
        .subscribe(user -> { }, error -> { }); // the error is handled in doOnError; a subscribe without it crashes the app
    }
    public void setListener(LoginGeneralHomeListener listener) {
        mListener = listener;
    }

    /**
     * Needs initView to have run, since the loading and code views are used without null checks;
     * each disposable is disposed only if it exists and is still live, so repeated calls are
     * harmless.
     */
    public void clearInfoState() {
        loginPhoneCodeLoadingView.hideLoading();
        loginPhoneCodeView.clearInfo();
        if (mDisposable != null) {
            if (!mDisposable.isDisposed()) {
                mDisposable.dispose();
            }
        }
        if (sendCodeDisposable != null) {
            if (!sendCodeDisposable.isDisposed()) {
                sendCodeDisposable.dispose();
            }
        }
        if (loginDisposable != null) {
            if (!loginDisposable.isDisposed()) {
                loginDisposable.dispose();
            }
        }

    }

    @Override
    public void clearState() {
        // The interface's clear hook runs the same reset as the back button, without the listener
        // call.
        clearInfoState();
    }

    @Override
    public void showKeyBoard(int keyType, boolean change) {
        // The expected key type depends on change: with change false it must be 1, with change
        // true it must be 2; any other pairing does nothing.
        if (keyType == (change ? 2 : 1)) {
            if (loginPhoneCodeView!=null) {
                loginPhoneCodeView.showKeyBoard();
            }
            // Passing false starts only the countdown, with no request and no logged event.
            retryAction(false);
        }
    }

    @Override
    public void hideKeyBoard() {
        if (loginPhoneCodeView!=null) {
            loginPhoneCodeView.hideKeyBoard();
        }
    }

    @Override
    public void phoneNum(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }
        // The label shows the number as given, while requests use the stripped form, e.g. "123
        // 4567" becomes "1234567"; empty input leaves both unchanged.
        loginPhoneCodeDef.setText("输入 " +phoneNum+ " 收到的验证码");
        realPhoneNum = phoneNum.replaceAll(" ","");
    }

    @Override
    public void hideLoadingView() {
        if (loginPhoneCodeLoadingView!=null) {
            // Posted to the view so hiding runs on the main thread whichever thread calls this.
            loginPhoneCodeLoadingView.post(() -> loginPhoneCodeLoadingView.hideLoading());
        }
    }

    @Override
    public void lastLoginType(LoginDeviceInfo deviceInfo) {

    }

    private int getBackDrawable() {
        return R.drawable.icon_login_general_back_bg;
    }

}
