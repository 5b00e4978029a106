/*
 * Screen that sends a phone number and an SMS verification code to the user API through two signed
 * requests: one asks for a code, the other submits the number with the code. Text watchers on the
 * two input fields reformat the number into 3-4-4 digit groups and switch the send-code and
 * confirm buttons between enabled and disabled. After a code is sent, a 60-second countdown runs.
 * While it runs, the counting flag makes the enable and disable helpers leave the send button
 * alone. A successful submit returns RESULT_OK with the digits-only number and closes the screen.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.TreeMap;

import annotation.PageTrack;

import app.statistics.EventKeys;

@PageTrack("bind_phone")
public class BindPhoneActivity extends UIBaseActivity {
    /**
     * Page name passed to every tracking call in this activity.
     */
    public String pageName = "bind_phone";

    @BindView(R.id.phone_number_clean)
    LinearLayout phoneNumberClean;
    @BindView(R.id.phone_number_et)
    EditText phoneNumberEt;
    @BindView(R.id.verification_code_send_layout)
    LinearLayout verificationCodeSendLayout;
    @BindView(R.id.verification_code_send)
    TextView verificationCodeSend;

    @BindView(R.id.verification_code_et)
    EditText verificationCodeEt;
    @BindView(R.id.bind_phone_confirm)
    TextView bindPhoneConfirm;

    @BindView(R.id.progress_layout)
    RelativeLayout progressLayout;

    @BindView(R.id.pbar_network_error_loading)
    ProgressBar pbarNetworkErrorLoading;

    /**
     * True from the countdown's first tick until it finishes or is stopped. While it is set,
     * enableSendCode and disableSendCode return without touching the send button.
     */
    public boolean counting = false;
    /**
     * Holds the running countdown so stopCountDown and onDestroy can cancel it. It is null when no
     * countdown has been started or after it is stopped.
     */
    public CountDownTimer countDownTimer;

    // Phone field state captured before each edit, used to restore the cursor
    public int lengthBeforeChange = 0;
    public int selectionBeforeChange = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        // Binding must follow setContentView, because the binder looks views up in the window's
        // decor view. It must also come before initViews, which attaches listeners to the bound
        // fields.
        ButterKnife.bind(this);

        setActivityTitle(R.string.bind_phone_title);
        setActivityTitleColor(getResources().getColor(R.color.pink_7b));
        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });

        initViews();
        initData();

        TrackUtil.trackEvent(pageName, "view");
        StaticsEventUtil.statisCommonTdEvent(EventKeys.BIND_PHONE_VIEW, null);
    }

    public static void launch(Context context) {
        // A null context is ignored. Starting from a non-Activity context such as the application
        // context needs FLAG_ACTIVITY_NEW_TASK, otherwise startActivity throws.
        if (context != null) {
            Intent intent = new Intent(context, BindPhoneActivity.class);
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, pageName);
    }

    public final void initViews() {
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();
        // Both buttons start disabled, and the watchers below enable them once the inputs are long
        // enough.
        disableSendCode();
        disableConfirm();
        phoneNumberEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Records the cursor position and text length before the edit, so onTextChanged
                // can tell an insertion from a deletion and place the cursor.
                String str = s.toString();
                selectionBeforeChange = phoneNumberEt.getSelectionStart();
                lengthBeforeChange = TextUtils.isEmpty(str) ? 0 : str.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reformat the number as "xxx xxxx xxxx"
                String str = s.toString().replace(" ", "");
                // Spaces are stripped first so old separators never pile up. Example: 13812345678
                // becomes "138 12345678", then the split at index 8 gives "138 1234 5678", which
                // is 13 characters.
                if (str.length() > 3) {
                    str = str.substring(0, 3) + " " + str.substring(3, str.length());
                }
                if (str.length() > 8) {
                    str = str.substring(0, 8) + " " + str.substring(8, str.length());
                }
                // The watcher is removed around setText so the replacement text does not re-enter
                // onTextChanged and recurse.
                phoneNumberEt.removeTextChangedListener(this);
                phoneNumberEt.setText(str);
                phoneNumberEt.addTextChangedListener(this);

                //修复EditText在中间的光标问题
                if (lengthBeforeChange >= str.length()) {
                    if (selectionBeforeChange > str.length()) {
                        phoneNumberEt.setSelection(str.length());
                    } else {
                        phoneNumberEt.setSelection((selectionBeforeChange - 1) >= 0 ? (selectionBeforeChange - 1) : 0);
                    }
                } else {
                    // On insertion the cursor moves forward one place, or two when it sat at 3 or
                    // 8, where a space has just been added ahead of the new digit. Both moves are
                    // clamped to the text length. Example: typing 4 after "138" with the cursor at
                    // 3 gives "138 4", and the cursor goes to 5.
                    if (selectionBeforeChange > str.length()) {
                        phoneNumberEt.setSelection(phoneNumberEt.getText().toString().length());
                    } else if (selectionBeforeChange == 3 || selectionBeforeChange == 8) {
                        phoneNumberEt.setSelection((selectionBeforeChange + 2) > str.length() ? str.length() : (selectionBeforeChange + 2));
                    } else {
                        phoneNumberEt.setSelection((selectionBeforeChange + 1) > str.length() ? str.length() : (selectionBeforeChange + 1));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                // A lone space counts as empty.
                if (TextUtils.isEmpty(str) || " ".equals(str)) {
                    phoneNumberClean.setVisibility(View.GONE);
                    disableSendCode();
                } else {
                    phoneNumberClean.setVisibility(View.VISIBLE);
                    // 13 is the formatted length of an 11-digit number with its two spaces, so the
                    // send button is enabled only for a full number.
                    if (str.length() >= 13) {
                        enableSendCode();
                    } else {
                        disableSendCode();
                    }

                    // Confirm also needs at least six characters in the code field. Both watchers
                    // apply the same pair of thresholds, so editing either field can enable
                    // confirm once both are complete.
                    String code = verificationCodeEt.getText().toString();
                    int codeLength = TextUtils.isEmpty(code) ? 0 : code.length();
                    if (str.length() >= 13 && codeLength >= 6) {
                        enableConfirm();
                    } else {
                        disableConfirm();
                    }
                }
            }
        });
        phoneNumberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The clear button shows only while the phone field has focus and holds text.
                if (hasFocus) {
                    String str = phoneNumberEt.getText().toString();
                    if (TextUtils.isEmpty(str)) {
                        phoneNumberClean.setVisibility(View.GONE);
                    } else {
                        phoneNumberClean.setVisibility(View.VISIBLE);
                    }
                } else {
                    phoneNumberClean.setVisibility(View.GONE);
                }
            }
        });

        verificationCodeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = s.toString();
                if (!TextUtils.isEmpty(str)) {
                    String phone = phoneNumberEt.getText().toString();
                    int phoneNum = 0;
                    if (!TextUtils.isEmpty(phone)) {
                        phoneNum = phone.replace(" ", "").length();
                    }
                    // Spaces are stripped here, so 11 digits matches the 13-character check in the
                    // phone watcher.
                    if (str.length() >= 6 && phoneNum >= 11) {
                        enableConfirm();
                    } else {
                        disableConfirm();
                    }
                } else {
                    disableConfirm();
                }
            }
        });
    }

    public final void initData() {
    }

    @OnClick({R.id.bind_phone_confirm, R.id.phone_number_clean, R.id.verification_code_send_layout})
    public void onViewClicked(View v) {
        Utility.disableFor1Second(v);
        switch (v.getId()) {
            case R.id.phone_number_clean:
                // Clearing the number disables both buttons, though disableSendCode has no effect
                // while a countdown runs.
                phoneNumberEt.setText("");
                phoneNumberClean.setVisibility(View.GONE);
                disableSendCode();
                disableConfirm();
                break;
            case R.id.verification_code_send_layout:
                // Progress is shown before the request, and sendVerificationCode hides it again on
                // either callback or if building the request throws. The number is sent with its
                // spaces removed.
                showProgress();
                String phone = phoneNumberEt.getText().toString();
                if (!TextUtils.isEmpty(phone)) {
                    phone = phone.replace(" ", "");
                }
                sendVerificationCode(phone);
                break;
            case R.id.bind_phone_confirm:
                StaticsEventUtil.statisCommonTdEvent(EventKeys.BIND_PHONE_CONFIRM_CLICK, null);
                submitBindPhone();
                break;
            default:
                break;
        }
    }

    public final void disableSendCode() {
        // Returns early during a countdown, leaving the send button in the state the timer set.
        if (counting) return;

        verificationCodeSend.setTextColor(getResources().getColor(R.color.color_text_99));
        verificationCodeSendLayout.setClickable(false);
    }

    public final void enableSendCode() {
        // Without this check, typing in the phone field during the countdown would make the send
        // button clickable before the 60 seconds end.
        if (counting) return;

        verificationCodeSend.setTextColor(getResources().getColor(R.color.welfare_server_call));
        verificationCodeSendLayout.setClickable(true);
    }

    public final void disableConfirm() {
        bindPhoneConfirm.setBackgroundResource(R.drawable.dredge_button_bg_normal);
        bindPhoneConfirm.setClickable(false);
    }

    public final void enableConfirm() {
        bindPhoneConfirm.setBackgroundResource(R.drawable.dredge_button_bg);
        bindPhoneConfirm.setClickable(true);
    }

    public final void sendVerificationCode(String phone) {
        // success stays false only if building or enqueueing the request throws. In that case no
        // callback will hide the progress, so it is hidden below; once the request is enqueued,
        // the callbacks hide it instead.
        boolean success = false;
        try {
            String rand = Utility.getRandomParam();

            // A TreeMap keeps the parameters ordered by key, so the signing helper receives them
            // in the same order on every call.
            TreeMap<String, Object> params = new TreeMap<String, Object>();
            params.put("mobile", phone);
            params.put("rand_str", rand);
            String signString = Utility.getSignString(this, params);

            RetrofitUserAdapter.getInstance().create(UserAPI.class).requestVerifyCode(
                            phone, rand, signString)
                    .enqueue(new BaseApiListener<Void>() {
                        @Override
                        public void onApiFailure(ApiErrorMessage error) {
                            hideProgress();
                            String errorMessage = error.getMessage();
                            // Falls back to a default string resource when the error carries no
                            // message.
                            ToastUtils.showLong(TextUtils.isEmpty(errorMessage) ? getString(R.string.verification_code_fail) : errorMessage);
                        }

                        @Override
                        public void onApiSuccess(Void data) {
                            hideProgress();
                            // The button is greyed and made unclickable directly here, because
                            // counting is still false and a tick only changes the text.
                            verificationCodeSend.setTextColor(getResources().getColor(R.color.color_text_99));
                            verificationCodeSendLayout.setClickable(false);
                            startCountDown();
                        }
                    });
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!success) {
            hideProgress();
        }
    }

    public final void submitBindPhone() {
        Utility.hideKeyBoard(this, verificationCodeEt);

        String phone = phoneNumberEt.getText().toString();
        int phoneLength = 0;
        if (!TextUtils.isEmpty(phone)) {
            phone = phone.replace(" ", "");
            phoneLength = phone.length();
        }

        String code = verificationCodeEt.getText().toString();
        int codeLength = 0;
        if (!TextUtils.isEmpty(code)) {
            codeLength = code.length();
        }

        // The checks are exact: after spaces are removed the number must have 11 characters and
        // the code 6. Each failure shows a toast, records an event and sends nothing.
        if (phoneLength != 11) {
            ToastUtils.showLong("请输入正确的手机号！");
            StaticsEventUtil.statisCommonTdEvent(EventKeys.BIND_PHONE_INVALID_NUMBER, null);
            return;
        }
        if (codeLength != 6) {
            ToastUtils.showLong("验证码错误！");
            StaticsEventUtil.statisCommonTdEvent(EventKeys.BIND_PHONE_INVALID_CODE, null);
            return;
        }

        showProgress();

        boolean success = false;
        try {
            // Copied into a final local so the success callback can return it.
            final String phoneNumber = phone;

            String rand = Utility.getRandomParam();

            TreeMap<String, Object> params = new TreeMap<String, Object>();
            params.put("mobile", phone);
            params.put("verify", code);
            params.put("rand_str", rand);
            String signString = Utility.getSignString(this, params);

            RetrofitUserAdapter.getInstance().create(UserAPI.class).bindPhone(
                            phone, code, rand, signString)
                    .enqueue(new BaseApiListener<Void>() {
                        @Override
                        public void onApiFailure(ApiErrorMessage error) {
                            hideProgress();
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.BIND_PHONE_FAIL, null);
                            String errorMessage = error.getMessage();
                            ToastUtils.showLong(TextUtils.isEmpty(errorMessage) ? "绑定失败！" : errorMessage);
                        }

                        @Override
                        public void onApiSuccess(Void data) {
                            hideProgress();
                            StaticsEventUtil.statisCommonTdEvent(EventKeys.BIND_PHONE_SUCCESS, null);
                            ToastUtils.showLong("绑定成功！");
                            // The caller receives the digits-only number under the "phoneNumber"
                            // extra, with RESULT_OK.
                            Intent intent = new Intent();
                            intent.putExtra("phoneNumber", phoneNumber);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The same fallback as in sendVerificationCode: the progress is hidden only when the
        // request never got enqueued.
        if (!success) {
            hideProgress();
        }
    }

    /**
     * Shows the progress layout, the bar and the bar's direct parent, so the bar appears even if
     * that parent is a container other than progressLayout.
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

    public final void startCountDown() {
        // Runs for 60,000 ms with a tick every 1,000 ms. Each tick shows the whole seconds left,
        // so 59,400 ms remaining displays "59s".
        countDownTimer = new CountDownTimer(1000 * 60, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // counting is set on each tick rather than at start, so it becomes true only when
                // the first tick arrives.
                counting = true;
                verificationCodeSend.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Restores the send button to its clickable colour and resend label, whatever the
                // phone field currently holds.
                counting = false;
                verificationCodeSend.setTextColor(getResources().getColor(R.color.welfare_server_call));
                verificationCodeSend.setText(R.string.verification_code_resend);
                verificationCodeSendLayout.setClickable(true);
                // Clears the counting flag and drops the finished timer reference.
                stopCountDown();
            }
        }.start();
    }

    public final void stopCountDown() {
        counting = false;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here stops the timer from updating views of a destroyed activity.
        stopCountDown();
    }
}
