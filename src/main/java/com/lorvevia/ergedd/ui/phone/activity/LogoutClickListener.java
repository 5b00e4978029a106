/*
 * OK-button listener for the logout confirmation dialog: a click calls logout() on the
 * SettingActivity it was built with.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.view.View;

public class LogoutClickListener implements View.OnClickListener {
    public final SettingActivity settingActivity;

    public LogoutClickListener(SettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public void onClick(View view) {
        settingActivity.logout();
    }
}
