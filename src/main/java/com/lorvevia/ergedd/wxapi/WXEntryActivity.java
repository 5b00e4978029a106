/*
 * Receives WeChat's callback intents, passes them to the WeChat SDK, and turns its responses into
 * EventBus events, finishing itself after each. A successful sign-in goes one of two ways,
 * depending on bindWechatState. It is posted unchanged as a WechatAuthEvent for binding, or handed
 * to LoginUtil to exchange its code for the app login. Share responses post success or cancel
 * events. bindWechatState is only read in this class, never changed.
 */
package com.lorvevia.ergedd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.data.ShareChannel;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.event.PriceRefreshEvent;
import com.lorvevia.ergedd.event.ShareCancelEvent;
import com.lorvevia.ergedd.event.ShareSuccessEvent;
import com.lorvevia.ergedd.event.WeChatLoginFailedEvent;
import com.lorvevia.ergedd.event.WechatAuthEvent;
import com.lorvevia.ergedd.util.LoginUtil;
import com.lorvevia.ergedd.util.share.WeChatClient;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;
import v1.AppContextHolder;

/**
 * WeChat answers here after a sign-in or a share. An authorised sign-in is either handed to the
 * account binding (while {@link #bindWechatState} is set) or exchanged for the app's login; the
 * outcome is posted on the EventBus.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Set while a WeChat sign-in is started to bind WeChat to the current account.
     */
    public static boolean bindWechatState = false;

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = AppContextHolder.isDebugMode() ? WeChatClient.WX_APP_ID_BB : WeChatClient.WX_APP_ID;
        api = WXAPIFactory.createWXAPI(this, appId, true);
        handle(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback when the activity is reused.
        setIntent(intent);
        handle(intent);
    }

    private void handle(Intent intent) {
        try {
            // handleIntent returns false for an intent the SDK does not recognise. Then, as on an
            // exception, the screen is closed because no response callback will follow.
            if (!api.handleIntent(intent, this)) {
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not handled; the activity just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            onAuthResp((SendAuth.Resp) resp);
        } else if (resp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            // Other share error codes, such as a denied or failed send, post no event.
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                EventBus.getDefault().post(new ShareSuccessEvent(ShareChannel.Wechat));
            } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
                EventBus.getDefault().post(new ShareCancelEvent(ShareChannel.Wechat));
            }
        }
        // LoginUtil was given the application context rather than this activity, which finishes
        // here right after starting the login.
        finish();
    }

    private void onAuthResp(SendAuth.Resp resp) {
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            // A failed or cancelled authorisation during binding posts nothing; only a plain
            // sign-in reports the failure.
            if (!bindWechatState) {
                EventBus.getDefault().post(new WeChatLoginFailedEvent());
            }
            return;
        }
        if (bindWechatState) {
            EventBus.getDefault().post(new WechatAuthEvent(resp.code));
            return;
        }
        LoginUtil.login(getApplicationContext(), resp.code, new LoginUtil.LoginResult() {
            @Override
            public void onSuccess(User data) {
                EventBus.getDefault().post(new PriceRefreshEvent(data));
            }

            @Override
            public void onFailed(ApiErrorMessage error) {
                EventBus.getDefault().post(new WeChatLoginFailedEvent());
            }
        });
    }
}
