package com.lorvevia.ergedd.ui.base;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.TrackUtil;

/**
 * Base of the older screens: keeps them in the app's activity stack and tracks the page under
 * getPageName() while it is in the foreground.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        TrackUtil.onPageStart(this, getPageName());
    }

    @Override
    protected void onPause() {
        super.onPause();
        TrackUtil.onPageEnd(this, getPageName());
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /** Title of the page for the statistics. */
    public String getPageTitle() {
        return "";
    }

    /** Tab the page belongs to, if any. */
    public String getTabName() {
        return "";
    }

    /** Name the page is tracked under: its title, else its class name. */
    public String getPageName() {
        String title = getPageTitle();
        return title == null || title.isEmpty() ? getClass().getSimpleName() : title;
    }

    /** Where the page was opened from (the "source" extra). */
    public String getSource() {
        return getIntent() == null ? null : getIntent().getStringExtra("source");
    }
}
