/*
 * Offers QQ and WeChat login. Either button disables itself for two seconds, sets action to true,
 * closes the dialog and then starts login through the matching client for the stored activity. A
 * successful QQ login posts the QQUser on the default EventBus; failure and cancellation do
 * nothing here. isAction lets the caller, after dismissal, tell a chosen login apart from a plain
 * close.
 */
package com.lorvevia.ergedd.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.QQUser;
import com.lorvevia.ergedd.util.EyeModeUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.util.share.WeChatClient;

import de.greenrobot.event.EventBus;

public class LoginDialog extends Dialog {

    @BindView(R.id.wechat_login)
    TextView btnWechat;
    @BindView(R.id.latest_login_channel)
    TextView latestLoginChannel;
    private Activity mActivity;
    /**
     * Starts false, and only the two login handlers set it, always to true; it is never reset.
     */
    private boolean action = false;

    public LoginDialog(@NonNull Activity activity) {
        super(activity, R.style.ZZDialogDimEnabled);
        mActivity = activity;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(true);
        setContentView(R.layout.view_login_dialog);
        ButterKnife.bind(this);
    }

    /**
     * An empty or null channel hides the label. Otherwise the channel name is wrapped in a font
     * tag with the given colour and parsed as HTML.
     */
    private void renderLatestLoginChannel(String channel, String color) {
        if (TextUtils.isEmpty(channel)) {
            latestLoginChannel.setVisibility(View.GONE);
        } else {
            latestLoginChannel.setText(Html.fromHtml("上次使用使用<font color=\"" + color + "\">" + channel + "</font>登录"));
        }

    }

    public boolean isAction() {
        return action;
    }

    @OnClick(R.id.qq_login)
    public void qqLogin(View view) {
        // The button is disabled and the dialog dismissed before the null-activity check, so a tap
        // with no activity still closes the dialog.
        Utility.disableFor2Seconds(view);
        action = true;
        dismiss();
        if (mActivity == null)
            return;
        QQClient.getInstance().login(mActivity, new QQClient.QQLoginCallback() {
            @Override
            public void loginSuccess(QQUser info) {
                // Subscribers receive the logged-in user through the default EventBus.
                EventBus.getDefault().post(info);
            }

            @Override
            public void loginFailure() {

            }

            @Override
            public void loginCancel() {

            }
        });
    }

    @Override
    public void show() {
        super.show();
        EyeModeUtil.getInstance().checkEyeMode(getWindow().getDecorView());
    }

    @OnClick(R.id.wechat_login)
    public void wechatLogin(View view) {
        // No result is handled here; the dialog only closes and hands off to the WeChat client.
        Utility.disableFor2Seconds(view);
        action = true;
        dismiss();

        if (mActivity != null) {
            WeChatClient.getInstance(mActivity).login();
        }
    }
}
