/*
 * Builds the about page once in onCreate. The title and the version line both take the app name
 * from DeviceUtils, the back arrow goes back through onBackPressed, and tapping the question row
 * opens CommonQuestionActivity. No state is kept between calls.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.DeviceUtils;

/**
 * About page of the settings: the app name and version, and the common questions.
 */
public class SettingAboutActivity extends UIBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_about);
        // The about_ergedd string is used as a format pattern, and the app name fills its
        // placeholder.
        setActivityTitle(String.format(getResources().getString(R.string.about_ergedd), DeviceUtils.getAppName(this)));
        setTopbarLeftAction(R.drawable.pink_finish_icon, v -> onBackPressed());
        TextView versionText = findViewById(R.id.tv_about_version);
        versionText.setText(DeviceUtils.getAppName(this) + " v7.0.0");
        findViewById(R.id.tv_about_question).setOnClickListener(
                v -> startActivity(new Intent(this, CommonQuestionActivity.class)));
    }
}
