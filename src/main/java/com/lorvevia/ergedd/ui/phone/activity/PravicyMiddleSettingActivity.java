/*
 * Shows an intermediate settings page with two entries. One opens the notification settings
 * screen; the other records tracking events and opens the permission settings screen. Clicks
 * arrive through the ButterKnife bindings set up in onCreate, after the layout is set.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.TrackUtil;

public class PravicyMiddleSettingActivity extends UIBaseActivity {

    /**
     * Bound to the notification row, this opens the notification settings screen without sending a
     * tracking event.
     */
    @OnClick(R.id.notification_setting)
    public void clickService (View view){
        startActivity(new Intent(this, PravicyNotificationSettingActivity.class));
    }

    @OnClick(R.id.privage_setting)
    public void clickSetting(View view) {
        // Sends the same two events as the privacy screen's setting row, then opens the permission
        // screen.
        TrackUtil.trackEvent("setting#privacy.setting");

        TrackUtil.trackEvent("pravicy","setting");
        startActivity(new Intent(this, PravicySettingActivity.class));
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_middle_pravicy);
        ButterKnife.bind(this);
        setActivityTitleColor(getResources().getColor(R.color.pink_80));

        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);

                mActivity.onBackPressed();
            }
        });
        setActivityTitle(R.string.setting_name);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black).init();
    }

}
