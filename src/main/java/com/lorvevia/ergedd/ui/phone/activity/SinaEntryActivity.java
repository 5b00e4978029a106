/*
 * Handles the result of a Weibo share. onCreate passes the launching intent, with this activity as
 * the response callback, to a call on the API from WeiboClient, and onResponse shows a toast for
 * the returned code and closes.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.lorvevia.ergedd.StringDecoder;
import com.lorvevia.ergedd.event.ShareSuccessEvent;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.share.WeiboClient;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;

import de.greenrobot.event.EventBus;

public class SinaEntryActivity extends UIBaseActivity implements IWeiboHandler.Response {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            WeiboClient.getInstance(this).getWeiboAPI().a(getIntent(), this);
        } catch (Exception e) {
            e.printStackTrace();
            // The activity closes here only on an exception; otherwise it stays open and finish is
            // left to onResponse.
            finish();
        }
    }

    @Override
    public void onResponse(BaseResponse baseResponse) {
        if (baseResponse != null) {
            // Codes 0, 1 and 2 each show their own toast, and only 0 also posts ShareSuccessEvent.
            // Any other code, or a null response, shows nothing but still reaches finish.
            switch (baseResponse.b) {
                case 0:
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    EventBus.getDefault().post(new ShareSuccessEvent());
                    break;
                case 1:
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    break;
                case 2:
                    Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_LONG).show();
                    break;
            }
        }
        finish();
    }
}
