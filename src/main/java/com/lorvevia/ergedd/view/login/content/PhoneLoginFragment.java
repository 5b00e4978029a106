/*
 * Runs a phone-number login screen where the user types a number, ticks an agreement checkbox and
 * requests an SMS verification code, or chooses WeChat login instead. initView wires every view,
 * and the text watcher's boolean callback enables or disables the get-code button. The checkbox
 * tag (selected_check or normal_check) is shared state that gates both the code request and WeChat
 * login. sendPhoneCode runs the request off the main thread and keeps its subscription in
 * mDisposable; on completion it hands the displayed number to the listener's nextPage. EventBus
 * registration starts in onViewCreated and ends in onDestroy.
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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvevia.ergedd.event.ShowLoadingEvent;

import com.blankj.utilcode.util.KeyboardUtils;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiResponse;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.data.LoginDeviceInfo;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseFragment;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.view.LoadingView;
import com.lorvevia.ergedd.view.login.listener.LoginGeneralHomeListener;
import com.lorvevia.ergedd.view.login.view.AutoSeparateTextWatcher;

import app.statistics.AppConfig2;

import v1.AppContextHolder;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import de.greenrobot.event.EventBus;

import java.util.TreeMap;

import retrofit2.Response;

public class PhoneLoginFragment extends UIBaseFragment implements KeyBoardInput {
    /**
     * Tag values stored on the checkbox ImageView: selected_check (1) means the agreement is
     * ticked and normal_check (2) means it is not. Both are constant expressions, which is why
     * they can serve as switch case labels.
     */
    private final int selected_check = 1;
    private final int normal_check = 2;
    private TextView loginGeneralPhoneNumError;
    private ImageView loginGeneralPhoneCheck;
    private ImageView loginGeneralPhoneNumWechat;
    private ImageView loginGeneralPhoneNumClear;
    private ImageView loginGeneralPhoneNumClose;
    private EditText loginGeneralPhoneNumEt;
    private TextView loginGeneralPhoneCheckDef;
    private TextView loginGeneralPhoneNumGetCode;
    private LoadingView loginGeneralPhoneNumLoadingView;

    /**
     * Subscription of the in-flight verify-code request; disposing it fires doOnDispose, which
     * hides the loading view.
     */
    private Disposable mDisposable;

    private LoginGeneralHomeListener mListener;
    private ConstraintLayout loginGeneralPhoneCheckContent;
    private TextView lastLoginType;

    public void setListener(LoginGeneralHomeListener listener) {
        mListener = listener;
    }

    @Override
    public void showKeyBoard(int keyHeight, boolean isFull) {
        // Proceeds only when keyHeight is 1 with isFull true, or 0 with isFull false; for example
        // isFull true with keyHeight 0 returns without showing the keyboard.
        if (keyHeight != (isFull ? 1 : 0)) {
            return;
        }
        // The field is null until initView runs, so calls made before the view exists are ignored.
        if (loginGeneralPhoneNumEt == null) {
            return;
        }
        loginGeneralPhoneNumEt.postDelayed(() -> {
            KeyboardUtils.showSoftInput(loginGeneralPhoneNumEt);
        }, 400);
    }

    @Override
    public void hideKeyBoard() {
        if (loginGeneralPhoneNumEt == null) {
            return;
        }
        // Posting queues the hide on the view's UI thread after any pending layout work.
        loginGeneralPhoneNumEt.post(() -> {
            KeyboardUtils.hideSoftInput(loginGeneralPhoneNumEt);
        });
    }

    @Override
    public void phoneNum(String num) {

    }

    @Override
    public void hideLoadingView() {
        if (loginGeneralPhoneNumLoadingView != null) {
            // Posted so the hide runs on the view's UI thread whichever thread calls this method.
            loginGeneralPhoneNumLoadingView.post(() -> loginGeneralPhoneNumLoadingView.hideLoading());
        }
    }

    @Override
    public void lastLoginType(LoginDeviceInfo info) {
        if (info == null) {
            return;
        }
        String type = info.getType();
        // Type "3" shows the last-login label and "1", "2", "4" and "5" hide it; any other value
        // leaves its visibility unchanged.
        switch (type) {
            case "1":
            case "2":
            case "4":
            case "5":
                lastLoginType.setVisibility(View.INVISIBLE);
                break;
            case "3":
                lastLoginType.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.login_general_phone_num_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // onViewCreated can run again for the same fragment instance when its view is recreated,
        // and EventBus rejects a second registration of the same subscriber.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
    }

    private void initView(View rootView) {
        loginGeneralPhoneNumClose = rootView.findViewById(R.id.loginGeneralPhoneNumClose);
        loginGeneralPhoneNumClose.setBackgroundResource(getBackDrawable());
        loginGeneralPhoneNumEt = rootView.findViewById(R.id.loginGeneralPhoneNumEt);
        loginGeneralPhoneNumError = rootView.findViewById(R.id.loginGeneralPhoneNumError);
        loginGeneralPhoneNumGetCode = rootView.findViewById(R.id.loginGeneralPhoneNumGetCode);
        loginGeneralPhoneCheck = rootView.findViewById(R.id.loginGeneralPhoneCheck);
        loginGeneralPhoneNumWechat = rootView.findViewById(R.id.loginGeneralPhoneNumWechat);
        loginGeneralPhoneNumClear = rootView.findViewById(R.id.loginGeneralPhoneNumClear);
        loginGeneralPhoneCheckDef = rootView.findViewById(R.id.loginGeneralPhoneCheckDef);
        loginGeneralPhoneCheckContent = rootView.findViewById(R.id.loginGeneralPhoneCheckContent);
        loginGeneralPhoneNumLoadingView = rootView.findViewById(R.id.loginGeneralPhoneNumLoadingView);
        // The agreement starts unticked, so both login paths are blocked until the user taps the
        // checkbox.
        loginGeneralPhoneCheck.setTag(normal_check);
        lastLoginType = rootView.findViewById(R.id.lastLoginType);

        // The get-code button stays disabled until the text watcher reports acceptable input
        // through its callback.
        getCodeUsable(false);

        loginGeneralPhoneNumClear.setVisibility(View.INVISIBLE);
        View topLayout = rootView.findViewById(R.id.loginGeneralPhoneNumTopLayout);
        ConstraintLayout.LayoutParams layoutParams =
                (ConstraintLayout.LayoutParams) topLayout.getLayoutParams();
        // A top margin equal to the status bar height keeps the top bar below the status bar.
        layoutParams.topMargin = ImmersionBar.getStatusBarHeight(this);
        topLayout.setLayoutParams(layoutParams);
        loginGeneralPhoneNumClose.setOnClickListener(v -> backAction());
        loginGeneralPhoneCheck.setOnClickListener(v -> agreementCheck());
        loginGeneralPhoneNumError.setOnClickListener(v -> loginErrorAction());
        loginGeneralPhoneNumGetCode.setOnClickListener(v -> getPhoneCodeNum());
        loginGeneralPhoneNumWechat.setOnClickListener(v -> wechatLogin());
        loginGeneralPhoneNumClear.setOnClickListener(v -> clearPhoneInput());
        AutoSeparateTextWatcher watcher = new AutoSeparateTextWatcher(loginGeneralPhoneNumEt);
        watcher.setClearView(loginGeneralPhoneNumClear);
        // The watcher's boolean result is the only input that re-enables the get-code button after
        // initView disables it.
        watcher.setListener(b -> getCodeUsable(b));
        loginGeneralPhoneNumEt.addTextChangedListener(watcher);

        agreementInfo();
    }

    private int getBackDrawable() {
        return R.drawable.icon_login_general_back_bg;
    }

    /**
     * Keeps the enabled state and the background in step: enabled uses the selected drawable,
     * disabled uses the normal one.
     */
    private void getCodeUsable(boolean flag) {
        loginGeneralPhoneNumGetCode.setEnabled(flag);
        if (flag) {
            loginGeneralPhoneNumGetCode.setBackgroundResource(
                    R.drawable.login_general_get_code_selected);
        } else {
            loginGeneralPhoneNumGetCode.setBackgroundResource(
                    R.drawable.login_general_get_code_nurmal);
        }
    }

    private void clearPhoneInput() {
        loginGeneralPhoneNumEt.setText("");
    }

    private void loginErrorAction() {
        StaticsEventUtil.statisCommonTdEvent("login.click.problue", null);
        String url = Utility.getFeedBackUrl(mActivity);
        WebActivity.start(mActivity, url);
    }

    /**
     * Created when the fragment is constructed, but getContext is read only at click time; the
     * region flag picks which agreement URL opens.
     */
    private ClickableSpan userAgreementClickSpan = new ClickableSpan() {
        // no underline on the link
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            WebActivity.start(getContext(), AppContextHolder.isChinaVersion() ? AppConfig2.USER_AGREEMENT_URL : AppConfig2.USER_AGREEMENT_URL_ALT);
        }
    };

    private ClickableSpan privacyAgreementClickSpan = new ClickableSpan() {
        // no underline on the link
        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(@NonNull View widget) {
            WebActivity.start(getContext(), AppContextHolder.isChinaVersion() ? AppConfig2.PRIVACY_POLICY_URL : AppConfig2.PRIVACY_POLICY_URL_ALT);
        }
    };

    /**
     * Colours the two bracketed titles inside the layout's agreement text and makes them
     * clickable. Both titles must appear in that text, because a missing title gives indexOf -1
     * and setSpan rejects a negative start.
     */
    private void agreementInfo() {
        String text = loginGeneralPhoneCheckDef.getText().toString();
        int start = text.indexOf("《用户协议》");
        // Each title is six characters, so a title found at index 7 yields the span range 7 to 13.
        // Exclusive-exclusive spans do not grow when text is inserted at their edges.
        int end = start + "《用户协议》".length();

        int start1 = text.indexOf("《隐私政策》");
        int end2 = start1 + "《隐私政策》".length();

        SpannableStringBuilder style = new SpannableStringBuilder(text);
        // To set color.
        style.setSpan(new ForegroundColorSpan(getAgreementColor()), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Make the text clickable
        style.setSpan(userAgreementClickSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // To set color.
        style.setSpan(new ForegroundColorSpan(getAgreementColor()), start1, end2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Make the text clickable
        style.setSpan(privacyAgreementClickSpan, start1, end2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView ignores taps on ClickableSpans.
        loginGeneralPhoneCheckDef.setMovementMethod(LinkMovementMethod.getInstance());
        loginGeneralPhoneCheckDef.setText(style);
    }

    private int getAgreementColor() {
        return getContext().getResources().getColor(R.color.color_ffFFB337);
    }

    private void backAction() {
        // Resets the form and cancels any pending request before the listener navigates back.
        clearInfoState();
        if (mListener != null) {
            mListener.backAction();
        }
    }

    @Override
    public void clearState() {
        clearInfoState();
    }

    /**
     * Sets the tag to selected_check on purpose so that the following agreementCheck toggles it
     * back to normal_check and also swaps in the unchecked image. The net result is always an
     * unticked box whatever state it was in before.
     */
    private void clearInfoState() {
        loginGeneralPhoneNumLoadingView.hideLoading();
        loginGeneralPhoneNumEt.setText("");
        loginGeneralPhoneCheck.setTag(selected_check);
        getCodeUsable(false);
        agreementCheck();
        // Disposing a live request also runs its doOnDispose, so its loading view is hidden.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }


    //选中
    private void agreementCheck() {
        // The tag is always an Integer because initView sets it before any click listener can
        // fire.
        int tag = (int) loginGeneralPhoneCheck.getTag();
        switch (tag) {
            case selected_check:
                loginGeneralPhoneCheck.setTag(normal_check);
                loginGeneralPhoneCheck.setImageResource(R.drawable.unlock_show_unchecked);
                break;
            case normal_check:
                loginGeneralPhoneCheck.setTag(selected_check);
                loginGeneralPhoneCheck.setImageResource(getAgreementClickResourceId());
                break;
        }
    }

    private int getAgreementClickResourceId() {
        return R.drawable.unlock_show_checked;
    }

    //微信登录
    private void wechatLogin() {
        // The statistics event is recorded before the agreement check, so it counts attempts even
        // when the box is unticked.
        StaticsEventUtil.statisCommonTdEvent("login.wechat.click", "other");
        int tag = (int) loginGeneralPhoneCheck.getTag();
        switch (tag) {
            case selected_check:
                if (mListener != null) {
                    mListener.wechatLoginAction("other");
                }
                break;
            case normal_check:
                ToastUtils.show(mActivity, R.string.please_agree_protocol, Toast.LENGTH_SHORT);
                // Shakes the whole agreement row to draw the eye to the unticked box.
                loginGeneralPhoneCheckContent.startAnimation(Utility.shakeAnimation(5, 800));
                break;
        }
    }


    //验证码发送
    private void getPhoneCodeNum() {
        StaticsEventUtil.statisCommonTdEvent("login.click.code", null);
        int tag = (int) loginGeneralPhoneCheck.getTag();
        switch (tag) {
            case selected_check:
                // The field holds the number with the watcher's spaces, e.g. "123 4567 8901". Only
                // the stripped form "12345678901" is sent to the server, while the spaced form
                // goes to nextPage.
                String phone = loginGeneralPhoneNumEt.getText().toString();
                String phoneNum = phone.replaceAll(" ", "");
                sendPhoneCode(phone, phoneNum);
                break;
            case normal_check:
                ToastUtils.show(mActivity, R.string.please_agree_protocol, Toast.LENGTH_SHORT);
                loginGeneralPhoneCheckContent.startAnimation(Utility.shakeAnimation(5, 800));
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subscription belongs to the fragment instance, not its view, so it ends here rather
        // than when the view is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
    }

    /**
     * Event Bus
     **/
    public void onEventMainThread(ShowLoadingEvent event) {
        // EventBus calls onEventMainThread methods on the main thread, so the view can be touched
        // directly.
        loginGeneralPhoneNumLoadingView.showLoading();
    }

    /*
     * 获取验证码
     **/
    private void sendPhoneCode(String phone, String phoneNum) {
        // Without a network the request is skipped entirely, no loading view appears and
        // mDisposable keeps its previous value.
        if (Utility.isNetWorkError(mActivity)) {
            ToastUtils.show(mActivity, R.string.check_network, Toast.LENGTH_SHORT);
            return;
        }
        mDisposable = Observable.create((ObservableEmitter<Object> emitter) -> {
            String rand_str = Utility.getRandomParam();
            // TreeMap keeps the keys in sorted order, so the map handed to getSignString iterates
            // mobile before rand_str.
            TreeMap<String, Object> params = new TreeMap<>();
            params.put("mobile", phoneNum);
            params.put("rand_str", rand_str);
            String sign = Utility.getSignString(getActivity(), params);
            // execute() blocks, which is acceptable only because subscribeOn moves this whole body
            // onto the io scheduler.
            Response<ApiResponse<Void>> response =
                    RetrofitUserAdapter.getInstance().create(UserAPI.class)
                            .requestVerifyCode(phoneNum, rand_str, sign).execute();
            // An HTTP failure or empty body becomes an error whose message carries the HTTP status
            // code, and doOnError shows it as a toast.
            if (!response.isSuccessful() || response.body() == null) {
                throw new RuntimeException("验证码发送失败 (" + response.code() + ")");
            } else {
                ApiResponse apiResponse2 = response.body();
                if (apiResponse2 != null) {
                    // Both a success flag and server code "-5" count as sent; any other code fails
                    // with the server's own message.
                    if (!(apiResponse2.isSuccess() || "-5".equals(apiResponse2.getCode()))) {
                        throw new RuntimeException(apiResponse2.getMessage());
                    }
                }
                // No item is ever emitted; completion alone signals that the code was sent.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    // Runs on the main thread because it sits after observeOn.
                    loginGeneralPhoneNumLoadingView.hideLoading();
                    if (mListener != null) {
                        mListener.nextPage(phone);
                    }
                }).doOnError(e -> {
            // A blank message shows no toast, but the loading view is still hidden.
            String error = e.getMessage();
            if (!TextUtils.isEmpty(error)) {
                ToastUtils.show(mActivity, error, Toast.LENGTH_SHORT);
            }
            loginGeneralPhoneNumLoadingView.hideLoading();
        }).doOnDispose(() -> loginGeneralPhoneNumLoadingView.hideLoading())
                .doOnSubscribe(disposable -> loginGeneralPhoneNumLoadingView.showLoading())
                .subscribe(o -> { }, e -> { }); // the error is handled in doOnError; a subscribe without it crashes the app
    }

}
