/*
 * Runs a third-party sign-in screen that the caller opens for a result, and it reports success or
 * failure through that result. On create it registers on EventBus and starts a WeChat login at
 * once. The outcome comes back later as bus events, not as a return value. A PriceRefreshEvent's
 * user is taken as a finished WeChat login. A QQUser event triggers a server login. A
 * LoginCloseEvent just closes the screen. Both success paths store the login type, set
 * User.current, set RESULT_OK and then finish.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.lorvevia.ergedd.event.LoginCloseEvent;
import com.lorvevia.ergedd.event.PriceRefreshEvent;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.UserAPI;
import com.lorvevia.ergedd.data.QQUser;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.JSONUtil;
import com.lorvevia.ergedd.util.TrackUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.share.QQClient;
import com.lorvevia.ergedd.util.share.WeChatClient;

import de.greenrobot.event.EventBus;

import v1.AppContextHolder;
import common.AppSettings;

/**
 * 第三方账号登录页面
 */
public class LoginActivity extends UIBaseActivity {
    /**
     * Request code that start passes to startActivityForResult, so the caller's onActivityResult
     * can tell this screen's result apart from others.
     */
    public static final int REQUEST_LOGIN = 257;
    /**
     * Used as the page tag for the tracking event sent on WeChat success.
     */
    public String pageName = "comment.login";

    /**
     * Takes an Activity rather than a Context because startActivityForResult is only available on
     * an Activity.
     */
    public static void start(Activity activity) {
        activity.startActivityForResult(new Intent(activity, LoginActivity.class), REQUEST_LOGIN);
    }

    /**
     * Results other than RESULT_OK are dropped here, and this method never finishes the screen
     * itself.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 授权成功时把结果交给 QQClient 处理
        if (resultCode == RESULT_OK) {
            QQClient.getInstance().authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The guard keeps a single registration if this instance is already subscribed.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The login result arrives asynchronously through the onEventMainThread handlers below.
        WeChatClient.getInstance(this).login();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the bus keeps the finished activity
        // and still delivers events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus matches handlers by the onEventMainThread name and the parameter type, and it runs
     * them on the main thread.
     */
    public void onEventMainThread(PriceRefreshEvent event) {
        completeWeChatLogin(event.getUser());
    }

    /**
     * Null or empty text is skipped. Any exception from building or showing the toast is printed,
     * so an API callback cannot crash the screen.
     */
    public void showToast(String text) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * setResult must come before finish, or the caller would receive the default cancelled result.
     */
    public final void completeWeChatLogin(User user) {
        AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("微信");
        User.setCurrent(user);
        setResult(RESULT_OK);
        TrackUtil.trackEvent(pageName, "vip.login.success", Utility.getReportLable(), "");
        finish();
    }

    /**
     * A null user returns silently. Otherwise the open id and the whole QQUser as JSON are sent,
     * with the first argument 4 passed unchanged. Failure shows the error text, sets
     * RESULT_CANCELED and closes. Success mirrors completeWeChatLogin but does not send a tracking
     * event.
     */
    public final void loginWithQQ(QQUser qqUser) {
        if (qqUser == null) {
            return;
        }
        RetrofitAdapter.getInstance().create(UserAPI.class).loginThirdParty(4, qqUser.getOpenId(), JSONUtil.toJSON(qqUser)).enqueue(new BaseApiListener<User>() {
            @Override
            public void onApiFailure(ApiErrorMessage error) {
                showToast("登录失败:" + error.getMessage());
                setResult(RESULT_CANCELED);
                finish();
            }

            @Override
            public void onApiSuccess(User data) {
                showToast("登录成功!");
                AppSettings.getInstance(AppContextHolder.getContext()).setLoginType("QQ");
                User.setCurrent(data);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Closes without calling setResult, so the caller gets the default RESULT_CANCELED.
     */
    public void onEventMainThread(LoginCloseEvent event) {
        finish();
    }

    /**
     * Events whose nickname is null or empty are ignored, and the screen stays open.
     */
    public void onEventMainThread(QQUser event) {
        if (TextUtils.isEmpty(event.getNickname())) return;
        loginWithQQ(event);
    }
}
