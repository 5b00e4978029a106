/*
 * Shows the privacy screen of the settings area. Two texts carry the app name, two rows open
 * policy pages in a web activity, and a third row opens the middle settings screen. Each click
 * first records a tracking event and then navigates, and the top bar icon goes back through the
 * base activity.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.ui.phone.WebActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.TrackUtil;

import v1.AppContextHolder;

import app.statistics.AppConfig2;

public class PravicyActivity extends UIBaseActivity {


    @BindView(R.id.pravicy_txt)
    TextView mPravicyTxt;
    @BindView(R.id.service_txt)
    TextView mServiceTxt;
    @BindView(R.id.topbar_left_action_frame)
    RelativeLayout topbarLeftActionFrame;

    /**
     * Opens one of two policy pages, chosen by AppContextHolder.useAlternatePolicyPages(); clickService
     * follows the same pattern.
     */
    @OnClick(R.id.phone_setting_pravicy)
    public void clickPravocy (View view){
        TrackUtil.trackEvent("setting#privacy.policy");
        WebActivity.start(mActivity,
                AppContextHolder.useAlternatePolicyPages() ?
                        AppConfig2.CHILDREN_PRIVACY_URL_ALT : AppConfig2.CHILDREN_PRIVACY_URL);
    }
    @OnClick(R.id.phone_setting_service)
    public void clickService (View view){
        TrackUtil.trackEvent("setting#privacy.SA");
        WebActivity.start(mActivity,AppContextHolder.useAlternatePolicyPages()
                ? AppConfig2.SDK_PRIVACY_URL_ALT : AppConfig2.SDK_PRIVACY_URL);
    }
    /**
     * Sends two events, one as a flat key and one as a category plus action, before starting
     * PravicyMiddleSettingActivity.
     */
    @OnClick(R.id.privage_setting)
    public void clickSetting(View view) {
        TrackUtil.trackEvent("setting#privacy.setting");

        TrackUtil.trackEvent("pravicy","setting");
        startActivity(new Intent(this, PravicyMiddleSettingActivity.class));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pravicy);
        // Binding must follow setContentView, because the bound views and click handlers are
        // looked up in that layout.
        ButterKnife.bind(this);
        setActivityTitleColor(getResources().getColor(R.color.pink_80));

        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes false to the base activity's deeplink back flag before going back.
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        setActivityTitle(R.string.setting_pravicy);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black).init();
        String appName = DeviceUtils.getAppName(this);
        // The app name is formatted into each protocol string, so each string may hold at most one
        // argument placeholder for this call to succeed.
        mPravicyTxt.setText(String.format(getResources().getString(R.string.pravicy_protocol),appName));
        mServiceTxt.setText(String.format(getResources().getString(R.string.service_protocol),appName));
    }

}
