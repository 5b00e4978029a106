/*
 * Links a mobile number to the current user in two steps. First, onGetTokenClick checks the
 * number, requests an SMS code and starts a 60-second cooldown on the code button. Then confirm
 * sends the number, the typed code and the token returned by the SMS request to the bind API. On
 * success the returned user is stored on the current device and the dialog closes, and on failure
 * the server's message is shown. Calling confirm before any successful SMS request sends the token
 * field as null.
 */
package com.lorvevia.ergedd.view;

import android.app.Dialog;
import android.content.Context;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.DeviceAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.data.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BindMobileDialog extends Dialog {

    @Bind(R.id.edit_mobile)
    EditText mobileInput;
    @Bind(R.id.btn_get_token)
    TextView btnToken;
    @Bind(R.id.edit_token)
    TextView tokenInput;

    /**
     * Seconds left on the code button: reset to 60 on each successful SMS request and decremented
     * once per timer tick.
     */
    private int countdownSeconds = 60;
    private String smsToken;

    /**
     * Both handlers use matches(), so the whole trimmed input must be a 1 followed by 10 more
     * digits (11 digits in all).
     */
    Pattern mobilePattern = Pattern.compile("1[\\d]{10}");

    /**
     * Runs for 61 s with 1 s ticks, a margin over the 60 decrements needed. The tick that brings
     * countdownSeconds to 0 restores the button and cancels the timer, so onFinish has nothing to
     * do.
     */
    private CountDownTimer tokenTimer = new CountDownTimer(61000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            countdownSeconds--;
            if (countdownSeconds <= 0) {
                btnToken.setText("重新获取");
                btnToken.setTextColor(0xff93d435);
                btnToken.setEnabled(true);
                tokenTimer.cancel();
            } else {
                btnToken.setText(String.valueOf(countdownSeconds) + "s");
                btnToken.setTextColor(getContext().getResources().getColor(R.color.gray_ae));
            }
        }

        @Override
        public void onFinish() {

        }
    };

    public BindMobileDialog(Context context) {
        super(context, R.style.bindMobileDialogStyle);

        // This must come before setContentView, because window features can only be requested
        // before content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);

        setContentView(R.layout.view_bind_mobile_dialog);
        // Binding happens after setContentView, so the ids are found in the dialog's layout.
        ButterKnife.bind(this);
    }

    /**
     * Clicks on root dismiss the dialog.
     */
    @OnClick(R.id.root)
    public void rootClick() {
        this.dismiss();
    }

    /**
     * This empty handler still makes the container clickable, with nothing done on click.
     */
    @OnClick(R.id.container)
    public void containerClick() {

    }

    @OnClick(R.id.confirm)
    public void confirm(View view) {
        AppUtil.hideKeyboard(view);
        String mobile = mobileInput.getText().toString().trim();
        // This local shadows the field of the same name: the local holds the code the user typed,
        // while this.smsToken holds the value returned by the SMS request.
        String smsToken = tokenInput.getText().toString().trim();

        // The checks run in order, so a bad number is reported before an empty code.
        Matcher mobileMatcher = mobilePattern.matcher(mobile);
        if (!mobileMatcher.matches()) {
            Toast.makeText(getContext(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(smsToken)) {
            Toast.makeText(getContext(), "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        RetrofitAdapter.getInstance().create(DeviceAPI.class).bindUser(mobile, smsToken, this.smsToken).enqueue(new BaseApiListener<User>() {
            @Override
            protected void onApiSuccess(User data) {
                onBindSuccess(data);
            }

            protected void onBindSuccess(User user) {
                Toast.makeText(BindMobileDialog.this.getContext(), "绑定成功", Toast.LENGTH_SHORT).show();
                // The device user is updated only for a non-null response, but the dialog is
                // dismissed either way.
                if (user != null) {
                    Device.getCurrent().setUser(user);
                }
                BindMobileDialog.this.dismiss();
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
                    try {
                        Toast.makeText(BindMobileDialog.this.getContext(), errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    @OnClick(R.id.btn_get_token)
    public void onGetTokenClick(View view) {
        String mobile = mobileInput.getText().toString().trim();
        Matcher mobileMatcher = mobilePattern.matcher(mobile);
        if (!mobileMatcher.matches()) {
            Toast.makeText(getContext(), "手机号码格式错误", Toast.LENGTH_SHORT).show();
            return;
        }

        // Disabled before the request so repeated taps cannot send another SMS while it is
        // pending; failure re-enables the button, and success leaves it to the timer.
        btnToken.setEnabled(false);
        RetrofitAdapter.getInstance().create(DeviceAPI.class).sms(mobile).enqueue(new BaseApiListener<String>() {
            @Override
            protected void onApiSuccess(String data) {
                onSmsSent(data);
            }

            protected void onSmsSent(String smstoken) {
                Toast.makeText(BindMobileDialog.this.getContext(), "验证码已发送", Toast.LENGTH_SHORT).show();

                BindMobileDialog.this.smsToken = smstoken;
                countdownSeconds = 60;
                // Cancelling before start makes a running countdown restart its full 61 s run, in
                // step with countdownSeconds having just been reset to 60.
                tokenTimer.cancel();
                tokenTimer.start();
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {
                if (errorMessage != null && !TextUtils.isEmpty(errorMessage.getMessage())) {
                    Toast.makeText(BindMobileDialog.this.getContext(), errorMessage.getMessage(), Toast.LENGTH_SHORT).show();
                }
                btnToken.setEnabled(true);
                btnToken.setText("重新获取");
                btnToken.setTextColor(0xff93d435);
            }
        });
    }
}
