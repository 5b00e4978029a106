/*
 * Shows the confirmation screen after account removal succeeds. It records a view event under
 * pageName and binds the single button. The top-bar close icon and that button both call
 * SettingActivity.startClearTop with true. Because of that, leaving this screen always returns to
 * settings rather than to the reason screen.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.TrackUtil;

public class LogoutSuccess extends UIBaseActivity {

    @BindView(R.id.logout_success_button)
    TextView logoutSuccessButton;

    /**
     * Page tag for the view event recorded in onCreate.
     */
    public String pageName = "logout.success";

    public static void start(Context context) {
        Intent intent = new Intent(context, LogoutSuccess.class);

        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logout_success);

        /* 注销成功页面 */
        TrackUtil.trackEvent(pageName, "view");
        // Runs after setContentView so logoutSuccessButton can be found.
        ButterKnife.bind(this);


        // Closing goes to settings, the same target as the button below, instead of simply
        // finishing.
        setTopbarLeftAction(R.drawable.web_close_icon, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.startClearTop(mActivity, true);
            }
        });

        setActivityTitle("注销成功");

        setActivityTitleColor(getResources().getColor(R.color.pink_80));

        ImmersionBar.with(this).fitsSystemWindows(true).statusBarColor(R.color.white).statusBarDarkFont(true).navigationBarColor(R.color.black).init();

        setupButtonListener();
    }

    /**
     * Needs ButterKnife.bind to have run, or logoutSuccessButton is null.
     */
    public final void setupButtonListener() {
        logoutSuccessButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SettingActivity.startClearTop(mActivity, true);
            }
        });
    }
}
