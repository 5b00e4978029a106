/*
 * Acts as a short-lived entry screen: it copies launch extras (source, scheme, scheme_source,
 * button name and a return URL) into static fields of AppConfig2, optionally reports the launch,
 * then routes onward and finishes itself. When a scheme source is present and privacy has been
 * agreed, reportStatus sends device identifiers plus a fixed tag to the deeplink report endpoint,
 * and two tracking events are logged. A logged-in user arriving with a scheme source goes straight
 * to MainActivity. Everyone else goes to SplashActivity, unless this is a repeat launcher start
 * into an existing task.
 */
package com.lorvevia.ergedd.ui.phone.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitTestAdapter;
import com.lorvevia.ergedd.api.SwooleAPI;
import com.lorvevia.ergedd.base.AdSplashCancelInterface;
import com.lorvevia.ergedd.statistics.StaticsEventUtil;
import com.lorvevia.ergedd.ui.base.UIBaseActivity;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.MacUtils;
import com.lorvevia.ergedd.util.TrackUtil;

import annotation.PageTrack;

import v1.AppContextHolder;
import common.AppSettings;
import common.AppLoginState;

import app.statistics.AppConfig2;

@PageTrack({"splash", "splash/:source"})
public class EntryActivity extends UIBaseActivity implements AdSplashCancelInterface {

    private void reportStatus(Context context, String scheme) {
        String ua = DeviceUtils.getUserAgent(context);
        if (TextUtils.isEmpty(ua)) {
            ua = "N/A";
        }
        String ip = DeviceUtils.getIp_address();
        if (TextUtils.isEmpty(ip)) {
            ip = "0.0.0.0";
        }
        String device = DeviceUtils.getModel();
        String mac = MacUtils.getMacFromHardware(context);
        if (TextUtils.isEmpty(mac)) {
            mac = "";
        }
        // mao is always sent as the constant "0".
        String mao = "0";
        String android_id = DeviceUtils.getAndroidId(context);
        if (TextUtils.isEmpty(android_id)) {
            android_id = "";
        }
        String imei = DeviceUtils.getImei(context);
        if (TextUtils.isEmpty(imei)) {
            imei = "";
        }
        String oaid = DeviceUtils.getOaid();
        if (TextUtils.isEmpty(oaid)) {
            oaid = "";
        }

        // The request is enqueued, so reportStatus returns at once; neither callback affects
        // navigation, which onCreate decides on its own.
        RetrofitTestAdapter.getInstance().create(SwooleAPI.class).deeplinkReport(ua, device, ip, mac, mao, imei, oaid,
                        android_id, scheme)
                .enqueue(new BaseApiListener<String>() {
                    @Override
                    public void onApiSuccess(String result) {
                        if (TextUtils.isEmpty(result)) {
                        }
                        else {
                        }
                    }

                    @Override
                    public void onApiFailure(ApiErrorMessage e) {
                        e.getMessage();

                    }
                });

    }

    // Reports the immersion bar as disabled to the base class; onCreate hides the bars directly
    // with ImmersionBar instead.
    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_HIDE_BAR hides both the status bar and the navigation bar while this screen is up.
        ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_BAR).init();

        // These AppConfig2 fields are static, so later screens can read the launch parameters from
        // them. An extra missing from the intent overwrites any earlier value with null.
        // deeplinkTarget mirrors scheme, and deeplinkSource mirrors schemeSource, through chained
        // assignment.
        AppConfig2.source = getIntent().getStringExtra("source");
        AppConfig2.deeplinkTarget = AppConfig2.scheme = getIntent().getStringExtra("scheme");
        new StringBuilder().append("获取：").append(AppConfig2.scheme);
        AppConfig2.deeplinkSource = AppConfig2.schemeSource = getIntent().getStringExtra("scheme_source");
        AppConfig2.btnName = getIntent().getStringExtra("btn_name");

        // backUrl is only set when scheme_source matches one of the first two substrings, each of
        // which reads a different extra key (back_url or backurl). Otherwise backUrl keeps
        // whatever value it held before.
        if (!TextUtils.isEmpty(AppConfig2.schemeSource)) {
            if (AppConfig2.schemeSource.contains("oppo")) {
                AppConfig2.backUrl = getIntent().getStringExtra("back_url");
            }
            else if (AppConfig2.schemeSource.contains("vivo")) {
                AppConfig2.backUrl = getIntent().getStringExtra("backurl");
            }
        }
        // Reporting needs both a scheme source and prior privacy agreement. The substring checks
        // run in order, so a source matching several of them reports only the first. A source
        // matching none still fires the two tracking events but sends no deeplink report.
        if (!TextUtils.isEmpty(AppConfig2.schemeSource) && AppSettings.getInstance(AppContextHolder.getContext()).isPrivacyAgreed()) {
            if(AppConfig2.schemeSource.contains("oppo")){
                reportStatus(this,"oppo");
            }else if(AppConfig2.schemeSource.contains("vivo")){
                reportStatus(this,"vivo");
            }else if(AppConfig2.schemeSource.contains("huawei")){
                reportStatus(this,"huawei");
            }else if(AppConfig2.schemeSource.contains("xiaomi")){
                reportStatus(this,"xiaomi");
            }
            StaticsEventUtil.statisCommonTdEvent("deeplink.enter.source",AppConfig2.schemeSource);
            TrackUtil.trackEvent("entry","deeplink.enter.source",AppConfig2.schemeSource,-1L);
        }

        // Example: with a scheme source present, privacy agreed and a logged-in user, MainActivity
        // opens directly; if any of the three is false, the splash path runs instead.
        if (!TextUtils.isEmpty(AppConfig2.schemeSource) && AppSettings.getInstance(AppContextHolder.getContext()).isPrivacyAgreed() && AppLoginState.get(AppContextHolder.getContext()).isLoggedIn()) {
            MainActivity.startMain(this);
        } else {
            try {
                // When another activity already sits below this one in the task and the intent is
                // the launcher's MAIN/LAUNCHER start, the activity just finishes instead of
                // opening another splash.
                if (!isTaskRoot()) {
                    Intent intent = getIntent();
                    if (intent != null) {
                        String action = intent.getAction();
                        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                            finish();
                            return;
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the task check is logged, and the splash screen is still
                // started.
                e.printStackTrace();
            }
            startActivity(new Intent(this, SplashActivity.class));
        }
        // Both branches reach finish(), so this activity never stays in the back stack.
        finish();
    }


}
