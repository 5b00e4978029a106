/*
 * Shows whether a mobile number and follower accounts are linked to the current user, and offers a
 * dialog to bind a mobile number. onCreate binds the views and calls loadBindingStatus. That
 * method fetches the user and, only when one comes back, fetches the wechatFollowers list with the
 * user's id. Dismissing the bind dialog re-reads the user stored on Device.getCurrent() and
 * updates the same views.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.DeviceAPI;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.model.Wechat;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.view.BindMobileDialog;

public class BindWechatActivity extends BaseActivity {

    @Bind(R.id.btn_bind)
    TextView btnBind;

    @Bind(R.id.binded_mobile)
    TextView bindedMobile;

    @Bind(R.id.binded_wechat_container)
    View binded_wechat_container;

    @Bind(R.id.binded_wechat)
    TextView bindedWechat;

    /**
     * Created on the first click and reused afterward, so the dismiss listener is attached once.
     */
    private BindMobileDialog mobileDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_wechat);
        ButterKnife.bind(this);
        loadBindingStatus();
    }

    private void loadBindingStatus() {
        RetrofitAdapter.getInstance().create(DeviceAPI.class).user().enqueue(new BaseApiListener<User>() {
            @Override
            protected void onApiSuccess(User user) {
                // isPageClosed guards against touching views after the screen has gone, since the
                // reply arrives asynchronously.
                if (user != null && !isPageClosed()) {
                    btnBind.setVisibility(View.GONE);
                    bindedMobile.setVisibility(View.VISIBLE);
                    bindedMobile.setText("已经绑定手机号：" + user.getMobile());
                    // Stores the user on the current device, which the dialog's dismiss listener
                    // reads later.
                    Device.getCurrent().setUser(user);
                    // Integer.parseInt throws NumberFormatException if the id is not a plain
                    // integer string.
                    int id = Integer.parseInt(user.getId());
                    RetrofitAdapter.getInstance().create(DeviceAPI.class).wechatFollowers(id).enqueue(new BaseApiListener<Wechat[]>() {
                        @Override
                        protected void onApiSuccess(Wechat[] data) {
                            if (data != null && data.length > 0 && !isPageClosed()) {
                                binded_wechat_container.setVisibility(View.VISIBLE);
                                String nickName = "";
                                for (Wechat wechat : data) {
                                    nickName += wechat.getName() +",";
                                }
                                // Removes the trailing comma. Example: names A and B build "A,B,"
                                // and become "A,B". The length > 0 check keeps this from running
                                // on an empty string.
                                nickName = nickName.substring(0,nickName.length()-1);
                                bindedWechat.setText(nickName);
                            }
                        }

                        @Override
                        protected void onApiFailure(ApiErrorMessage errorMessage) {

                        }
                    });
                }
            }

            @Override
            protected void onApiFailure(ApiErrorMessage errorMessage) {

            }
        });
    }

    @OnClick(R.id.btn_bind)
    public void onBindClick() {
        if (mobileDialog == null) {
            mobileDialog = new BindMobileDialog(this);
            mobileDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // The mobile number is shown only if the dialog left a user on the current
                    // device; otherwise the button stays visible.
                    if (Device.getCurrent() != null && Device.getCurrent().getUser() != null) {
                        btnBind.setVisibility(View.GONE);
                        bindedMobile.setVisibility(View.VISIBLE);
                        bindedMobile.setText("已经绑定手机号：" + Device.getCurrent().getUser().getMobile());
                    }
                }
            });
        }
        mobileDialog.show();
    }
}
