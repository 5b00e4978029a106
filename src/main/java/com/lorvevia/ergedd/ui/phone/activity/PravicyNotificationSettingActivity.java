/*
 * Shows two toggles, one for push and one for recommendations. Their starting states come from
 * AppSettings, and each change is written back to it. Turning push on starts push through
 * SdkInitManagerUtil; turning it off stops push and sends a statistics event. The recommendation
 * toggle saves its state and reports it as "1" or "0".
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.SdkInitManagerUtil;
import com.lorvevia.ergedd.view.togglebutton.ToggleButton;

import common.AppSettings;

public class PravicyNotificationSettingActivity extends UIBaseActivity {

    @BindView(R.id.setting_push_enable)
    ToggleButton mPushBtn;
    @BindView(R.id.setting_recommend_enable)
    ToggleButton settingRecommendEnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_pravicy);
        // Binding after setContentView fills mPushBtn and settingRecommendEnable, which the code
        // below uses.
        ButterKnife.bind(this);
        setActivityTitleColor(getResources().getColor(R.color.pink_80));

        setTopbarLeftAction(R.drawable.pink_finish_icon, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackByDeeplink(false);
                mActivity.onBackPressed();
            }
        });
        setActivityTitle(R.string.setting_notification_name);

        ImmersionBar.with(this)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.white)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black).init();

        /**
         * Push设置
         */
        mPushBtn.setToggle(AppSettings.getInstance(mActivity).isPushEnabled(), true);
        // The initial state is set before the listener is attached, so showing the stored value
        // does not itself run initPush or stopPush.
        mPushBtn.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                // The setting is saved before push is started or stopped, so it holds the new
                // value whichever branch runs.
                AppSettings.getInstance(mActivity).setPushEnabled(on);
                if (on) {
                    //开启Push
                    SdkInitManagerUtil.getInstance().initPush(getApplicationContext());
                } else {
                    //关闭Push
                    SdkInitManagerUtil.getInstance().stopPush(getApplicationContext());
                    // Only the off branch reports an event; turning push on sends none.
                    StaticsEventUtil.statisCommonTdEvent("notification_close", "2");
                }
            }
        });

        /**
         * 推荐开关
         */
        settingRecommendEnable.setToggle(AppSettings.getInstance(mActivity).isRecommendEnabled(), true);
        // As with push, the listener is added only after the stored state is shown.
        settingRecommendEnable.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onToggle(boolean on) {
                AppSettings.getInstance(mActivity).setRecommendEnabled(on);
                StaticsEventUtil.statisCommonTdEvent("recommend_toggle_status", on ? "1" : "0");
            }
        });
    }

}
