/*
 * Redeems an exchange code. exchange trims and checks the input, disables the submit button, signs
 * the code together with a random string and sends the request, and either callback enables the
 * button again. On success it shows a toast, posts RefreshUserInfoEvent on the default EventBus
 * and closes the page. On failure it shows the server's message or a fixed text.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitUserAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.data.VipExchangeInfo;
import com.lorvevia.ergedd.event.RefreshUserInfoEvent;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.ToastUtils;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;

import java.util.TreeMap;

import de.greenrobot.event.EventBus;

/**
 * Redeems a VIP exchange code for the signed-in user. The server decides; on success the user
 * info is refreshed.
 */
public class VipExchangeActivity extends UIBaseActivity {
    private EditText codeEdit;
    private TextView submitText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vip_exchange);
        setActivityTitle("兑换码");
        setTopbarLeftAction(R.drawable.pink_finish_icon, v -> onBackPressed());
        codeEdit = findViewById(R.id.et_exchange_code);
        codeEdit.setHint("请输入兑换码");
        submitText = findViewById(R.id.tv_exchange_submit);
        submitText.setText("立即兑换");
        submitText.setOnClickListener(v -> exchange());
    }

    private void exchange() {
        String code = codeEdit.getText().toString().trim();
        // Blank or whitespace-only input is refused locally, without a request.
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShort("请输入兑换码");
            return;
        }
        // The button stays disabled until an answer comes, so a second tap cannot send the code
        // twice meanwhile.
        submitText.setEnabled(false);
        TrackUtil.trackEvent("mine.setting.exchange.submit");
        String randStr = Utility.getRandomParam();
        // A TreeMap keeps the signed parameters sorted by key, so "code" always comes before
        // "rand_str". The same code and random string go into the request next to the sign.
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("code", code);
        params.put("rand_str", randStr);
        String sign = Utility.getSignString(this, params);
        RetrofitUserAdapter.getInstance().create(UserAPI.class).requestExchage(code, randStr, sign)
                .enqueue(new BaseApiListener<VipExchangeInfo>() {
                    @Override
                    public void onApiSuccess(VipExchangeInfo data) {
                        submitText.setEnabled(true);
                        ToastUtils.showShort("兑换成功");
                        EventBus.getDefault().post(new RefreshUserInfoEvent());
                        finish();
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage error) {
                        submitText.setEnabled(true);
                        // Falls back to the fixed failure text when the error or its message is
                        // missing or empty.
                        ToastUtils.showShort(error != null && !TextUtils.isEmpty(error.getMessage()) ? error.getMessage() : "兑换失败");
                    }
                });
    }
}
