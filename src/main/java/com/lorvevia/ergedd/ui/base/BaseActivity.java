package com.lorvevia.ergedd.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.lorvevia.ergedd.data.APIError;

import com.lorvevia.ergedd.util.AppManager;
import com.lorvevia.ergedd.util.TrackUtil;

/**
 * Base of the older screens: keeps them in the app's activity stack and tracks the page under
 * getPageName() while it is in the foreground.
 */
public class BaseActivity extends AppCompatActivity {

    protected Activity mActivity;
    protected Context context;
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = this;
        context = this;
        mContext = this;
        AppManager.getInstance().addActivity(this);
    }

    private View.OnClickListener topBarLeftListener;

    /** Shows the text as the screen's title (in its toolbar when it has one). */
    public void setTitleText(String text) {
        setTitle(text);
    }

    public void setTopBarTitle(int resId) {
        setTitle(resId);
    }

    /** Shows the action bar, with a back arrow that finishes the screen when showBack is set. */
    public void setupToolbar(boolean showBack) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.show();
            bar.setDisplayHomeAsUpEnabled(showBack);
        }
    }

    /** Sets the icon of the action bar's left button and what a tap on it does. */
    public void setTopBarLeftButton(int iconRes, View.OnClickListener listener) {
        topBarLeftListener = listener;
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            bar.setDisplayHomeAsUpEnabled(true);
            bar.setHomeAsUpIndicator(iconRes);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (topBarLeftListener != null) {
                topBarLeftListener.onClick(null);
            } else {
                finish();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** The frame that holds the screen's layout. */
    public ViewGroup getRootLayout() {
        return findViewById(android.R.id.content);
    }

    /** The screen's own layout (the first child of the content frame). */
    public View getContentView() {
        ViewGroup root = getRootLayout();
        return root != null && root.getChildCount() > 0 ? root.getChildAt(0) : root;
    }

    /** Shows the message of a failed API call. */
    public void showApiError(com.lorvevia.ergedd.api.ApiErrorMessage error) {
        if (error != null && error.getMessage() != null) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /** Shows the server's error message. */
    public void showError(APIError error) {
        if (error != null && error.getMessage() != null) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_SHORT).show();
        }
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

    /** True once the screen is finishing or gone, so late answers leave its views alone. */
    public boolean isPageClosed() {
        return isFinishing() || isDestroyed();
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
