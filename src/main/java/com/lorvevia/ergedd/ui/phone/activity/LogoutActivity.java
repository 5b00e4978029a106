/*
 * Presents the first step of account removal. The screen shows a description that includes the app
 * name, a link to the removal agreement, and a toggle that records consent in agreed. The start
 * button reads agreed and opens the reason-choosing screen only after the toggle is on; otherwise
 * it shows a prompt. Views are injected by Butter Knife, so setupViews must run after
 * ButterKnife.bind.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.statistics.AppConfig2;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.ToastUtil;
import com.lorvevia.ergedd.util.Utility;

import v1.AppContextHolder;

public class LogoutActivity extends UIBaseActivity {

    @BindView(R.id.logout_start_button)
    TextView logoutStartButton;
    @BindView(R.id.logout_agreement)
    TextView logoutAgreement;
    @BindView(R.id.logout_circle)
    ImageView logoutCircle;
    @BindView(R.id.logout_desc)
    TextView logoutDesc;
    /**
     * Shared by the toggle and start-button listeners. It starts false, so the start button
     * refuses until the circle is tapped once.
     */
    public boolean agreed = false;

    public static void start(Context context) {

        Intent intent = new Intent(context, LogoutActivity.class);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout);
        // Must follow setContentView so the annotated views exist; the fields stay null before
        // this call.
        ButterKnife.bind(this);


        setTopbarLeftAction(R.drawable.web_close_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        setActivityTitle("注销账号");

        setActivityTitleColor(getResources().getColor(R.color.pink_80));

        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });

        // A white status bar with dark font keeps the status icons visible, and fitsSystemWindows
        // keeps the content below the bar.
        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();

        setupViews();
    }

    public final void setupViews() {
        // The app name fills the %s placeholder.
        logoutDesc.setText(String.format("账号资产包括但不限于%s的会员，续费关系，点点币", DeviceUtils.getAppName(this)));

        logoutAgreement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.disableFor1Second(v);
                // The variant check selects which agreement URL is opened.
                if (AppContextHolder.isAlternateVariant()) {
                    WebActivity.start(mActivity, AppConfig2.LOGOUT_AGREEMENT_URL_ALT);
                } else {
                    WebActivity.start(mActivity, AppConfig2.LOGOUT_AGREEMENT_URL);
                }
            }
        });

        logoutCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips agreed and swaps both the circle image and the start button
                // background, so the visuals always match the flag.
                if (!agreed) {
                    agreed = true;
                    logoutCircle.setImageResource(R.drawable.logout_circle_change);
                    logoutStartButton.setBackgroundResource(R.drawable.logout_start_change);
                } else {
                    agreed = false;
                    logoutCircle.setImageResource(R.drawable.logout_circle_unchange);
                    logoutStartButton.setBackgroundResource(R.drawable.logout_start_unchange);
                }
            }
        });

        logoutStartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without consent the user stays on this screen and only sees a toast.
                if (agreed) {
                    LogoutCauseChooseActiviy.start(mActivity);
                } else {
                    ToastUtil.showMessage(getApplicationContext(), "请勾选注销协议");

                }
            }
        });
    }
}
