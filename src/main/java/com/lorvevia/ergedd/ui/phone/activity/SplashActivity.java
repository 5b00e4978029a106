package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.lorvevia.ergedd.util.ADUtil;

import common.AppSettings;

/**
 * The launch screen (started by EntryActivity): BaseSplashActivity shows the privacy consent, the
 * splash and its ad; when it ends, home opens with the splash's focus model and this screen
 * closes.
 */
public class SplashActivity extends BaseSplashActivity {

    /** With the splash's own image on screen the ad is asked for this much later, as AdSplashActivity does. */
    public final long delayMillis = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Consent given before: the start flow has run in super.onCreate. The splash ad is asked for
        // when ADUtil allows it for this page, as AdSplashActivity.loadSplashAd does.
        if (!isFinishing() && AppSettings.getInstance(this).isPrivacyAgreed() && ADUtil.isShowSplashAd(pageName)) {
            loadSplashAd();
        }
    }

    public final void loadSplashAd() {
        if (imageLoaded) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        adSplashManager.requestSplashAd();
                    }
                }
            }, delayMillis);
        } else {
            adSplashManager.requestSplashAd();
        }
    }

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
