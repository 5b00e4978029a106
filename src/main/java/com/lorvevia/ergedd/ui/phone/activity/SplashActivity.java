package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;

/**
 * The launch screen (started by EntryActivity): BaseSplashActivity shows the privacy consent, the
 * splash and its ad; when it ends, home opens with the splash's focus model and this screen
 * closes.
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public void onSplashNextPage() {
        if (isFinishing()) {
            return;
        }
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(MainActivity.INTENT_SPLASH_FOCUS, getSplashFocusModel());
        startActivity(intent);
        finish();
    }
}
