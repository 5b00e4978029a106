/*
 * Runs app-wide startup through a Tinker application delegate. onBaseContextAttached prepares
 * multidex and Tinker. onCreate then initialises shared helpers, analytics and push, and runs a
 * main-process-only block. That block binds the device at most once per calendar day, retrying on
 * failure, and starts a timer that uploads play, audio and stay-duration reports queued in
 * AppPreferences; their network callbacks clear or flag the stored records. A lifecycle callback
 * counts started activities to see the app leave or return to the foreground, launching the splash
 * ad on return and tracking how long the last screen was visible.
 */
package com.lorvevia.ergedd;

import coin.CoinManager;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.orhanobut.hawk.Hawk;
import com.orhanobut.hawk.NoEncryption;
import com.growingio.android.sdk.collection.Configuration;
import com.growingio.android.sdk.collection.GrowingIO;
import com.lorvevia.ergedd.api.ApiErrorMessage;
import com.lorvevia.ergedd.api.BaseApiListener;
import com.lorvevia.ergedd.api.RetrofitAdapter;
import com.lorvevia.ergedd.api.ServerApi;
import com.lorvevia.ergedd.api.VideoAPI;
import com.lorvevia.ergedd.helper.JsonParser;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.data.LocalDatabaseHelper;
import com.lorvevia.ergedd.util.AlbumJsonSerializer;
import com.lorvevia.ergedd.AppConfig;
import com.lorvevia.ergedd.util.AppUtil;
import com.lorvevia.ergedd.util.EventTracker;
import com.lorvevia.ergedd.util.ImageLoader;
import com.lorvevia.ergedd.util.PreferenceStore;
import com.lorvevia.ergedd.util.DeviceUtils;
import com.lorvevia.ergedd.util.tinker.TinkerLogImpl;
import com.lorvevia.ergedd.util.ReportUtil;
import com.lorvevia.ergedd.model.DeviceModel;
import com.lorvevia.ergedd.model.DistriutionEfficiency;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.model.StayDuration;
import com.lorvevia.ergedd.base.AdSplashCancelInterface;
import com.lorvevia.ergedd.ui.base.BaseActivity;
import com.lorvevia.ergedd.ui.phone.activity.AdSplashActivity;
import com.lorvevia.ergedd.util.ADUtil;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Tinker's loader drives this delegate in place of a normal Application, so every call needing a
 * context goes through getApplication().
 */
public class ApplicationLike extends DefaultApplicationLike {

    private static final String TAG = "Tinker.SampleAppLike";

    public ApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        // All Tinker launch flags and timestamps are passed to the superclass unchanged.
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // Installed right after the base context is attached, so classes in secondary dex files
        // can load before the DeviceUtils and Tinker code below runs.
        android.support.multidex.MultiDex.install(base);

        // The delegate is handed to DeviceUtils before init and install, which follow it.
        DeviceUtils.setApplicationLike(this);


        DeviceUtils.init();
        DeviceUtils.setEnabled(true);

        // Set before Tinker.with so Tinker's log output goes through TinkerLogImpl from the start.
        TinkerInstaller.setLogIml(new TinkerLogImpl());

        DeviceUtils.install(this);
        // Tinker.with returns the Tinker singleton bound to the real Application, creating it on
        // the first call.
        Tinker.with(getApplication());
    }

    /**
     * Cached process name shared by getCurProcessName and checkProcess; it is filled once and then
     * never recomputed.
     */
    private static String processName = null;

    @Override
    public void onCreate() {
        super.onCreate();

        // These helpers get the Application first because later steps, such as isNeedUpdateDevice
        // and the upload callbacks, read AppContext.get().
        AppContext.init(getApplication());
        JsonParser.init(getApplication());
        LocalDatabaseHelper.init(getApplication());

        // Push registration happens only in the main process; other processes of the app skip it.
        if (shouldInitMipush()) {
            MiPushClient.a(getApplication(), "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        }

        // Runs on every process start, so any play modes stored earlier are overwritten each
        // launch.
        initPlayMode();

        MobclickAgent.UMAnalyticsConfig umAnalyticsConfig = new MobclickAgent.UMAnalyticsConfig(getApplication(), AppConfig.getUmengAppKey(), AppConfig.getUmengChannel(getApplication()));
        // Analytics starts outside the checkProcess block, so it runs in every process of the app.
        MobclickAgent.startWithConfigure(umAnalyticsConfig);


        // Device binding, report uploads, image loading, Hawk storage and GrowingIO run only in
        // the main process; a null process name counts as not main.
        if (checkProcess(getApplication())) {
            if (isNeedUpdateDevice(getApplication())) {
                // Delay 0 makes the first attempt immediate; only failures lead to delayed
                // retries.
                bindDevice(0);
            }
            startTimer();

            ImageLoader.init();

            // Hawk is built without encryption, and its log lines go through logHawk.
            Hawk.init(getApplication())
                    .setEncryption(new NoEncryption())
                    .setLogInterceptor(ApplicationLike::logHawk)
                    .build();
            if (AppContext.isTrackingEnabled()) {
                GrowingIO.startWithConfiguration(getApplication(), new Configuration()
                        .useID()
                        .trackAllFragments()
                        .setChannel(AppConfig.getChannel()));
            }
        }
        // Glide keeps its request under this resource id, leaving View.setTag free for other code.
        com.bumptech.glide.request.target.ViewTarget.setTagId(R.id.glide_tag);

        // Registered in every process, so each process counts its own activities.
        bindActivityLifecycle();

    }

    /**
     * Log interceptor handed to Hawk as a method reference; messages go to logcat under the tag
     * Hawk.
     */
    static void logHawk(String s) {
        Log.d("Hawk", s);
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void registerActivityLifecycleCallbacks(Application.ActivityLifecycleCallbacks callback) {
        // Forwards to the real Application.
        getApplication().registerActivityLifecycleCallbacks(callback);
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, never on production devices.
        MiPushClient.g(getApplication());
        super.onTerminate();
    }

    /**
     * True when an entry with this process's pid is named exactly like the package, i.e. the main
     * process. It scans the list every call and caches nothing.
     */
    private boolean shouldInitMipush() {
        ActivityManager am = ((ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = getApplication().getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    private void initPlayMode() {
        // The literal modes 12 and 21 are written unconditionally.
        AppPreferences.getInstance(getApplication()).setVideoPlayMode(12);
        AppPreferences.getInstance(getApplication()).setAudioPlayMode(21);
    }

    /**
     * Posts the bind request after the given delay on a Handler made for the calling thread. On
     * error it calls itself again with a larger delay, so attempts chain without a loop.
     */
    private void bindDevice(final long BIND_DEVICE_DELAY_TIME) {
        new Handler().postDelayed(() ->
                ServerApi.bindDevice(
                        s -> {
                            try {
                                // A parse failure is caught and printed, leaving the current
                                // Device unchanged.
                                DeviceModel deviceBean = JsonParser.parse(s, DeviceModel.class);
                                Device.setCurrent(deviceBean.getData());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        },
                        (error) -> {
                            // retry with a growing delay until it exceeds five minutes
                            if (BIND_DEVICE_DELAY_TIME <= 300000) {
                                // Delays run 0, 2000, 6000, 14000, 30000, 62000, 126000, 254000,
                                // 510000 ms. A failure at 254000 still schedules 510000, and a
                                // failure at 510000 ends the chain.
                                bindDevice(2 * BIND_DEVICE_DELAY_TIME + 2000);
                            }
                        }),
                BIND_DEVICE_DELAY_TIME);
    }

    /**
     * Created by startTimer; each startTimer call replaces it.
     */
    Timer timer;

    /**
     * Runs on the Timer's background thread. Play reports, audio reports and stay durations are
     * read from AppPreferences and uploaded asynchronously. Records are cleared or flagged only
     * from success or failure callbacks, so entries stay queued for the next tick until a callback
     * changes them.
     */
    private void uploadPlayReport() {
        ReportUtil.prepare();

        List<PlayReport> reports = AppPreferences.getInstance(getApplication()).getPlayReports();
        if (reports != null && reports.size() != 0) {
            // When the stored play reports fail the check, they are all cleared and the method
            // returns, so audio reports and stay durations also wait for the next tick.
            if (!PlayReport.checkReports(reports)) {
                AppPreferences.getInstance(getApplication()).clearPlayReports();
                return;
            } else {
                // Reports are cleared only on success. The error listener does nothing, so a
                // failed batch is sent again ten minutes later.
                ServerApi.uploadPlayRecord(reports, new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String str) {
                        AppPreferences.getInstance(getApplication()).clearPlayReports();
                    }
                }, new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(com.android.volley.VolleyError error) {

                    }
                });
            }
        }

        // Raw List: its element type isn't checked here; it is passed to the upload call as is.
        List reportAudios = AppPreferences.getInstance(getApplication()).getPlayReportAudios();
        if (reportAudios != null && reportAudios.size() > 0) {
            ServerApi.uploadPlayRecordAudio(reportAudios, new com.android.volley.Response.Listener<String>() {
                @Override
                public void onResponse(String str) {
                    AppPreferences.getInstance(getApplication()).clearPlayReportAudios();
                }
            }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError error) {

                }
            });
        }

        List<StayDuration> durations = AppPreferences.getInstance(getApplication()).getStayDurations();
        if (durations != null && durations.size() > 0) {
            // Only the newest entry can still be in progress.
            StayDuration stayDuration = durations.get(durations.size() - 1);
            if (!stayDuration.isFinished()) {
                // An unfinished newest entry is left out of this upload.
                durations.remove(stayDuration);
            }
            // Read from the newest entry even after it was removed, so one flag chooses how both
            // callbacks mark records.
            final boolean finished = stayDuration.isFinished();
            List<StayDuration> durationList = new ArrayList<StayDuration>();
            List<DistriutionEfficiency> distriutionEfficiencyList = new ArrayList<DistriutionEfficiency>();
            for (StayDuration duration : durations) {
                // Entries from home_item are cleared and sent as stay durations; every other
                // source is turned into a distribution efficiency record and sent through
                // uploadStat.
                if ("home_item".equals(duration.getSource())) {
                    duration.clear();
                    durationList.add(duration);
                } else {
                    distriutionEfficiencyList.add(duration.getDistriutionEfficiency());
                }
            }
            if (durationList.size() > 0) {
                // The report id is read from PreferenceStore at send time. On success, an
                // unfinished newest entry means only its id is marked uploaded; otherwise all
                // stored stay durations are.
                RetrofitAdapter.getInstance().create(VideoAPI.class).uploadStayDurationReport(PreferenceStore.getInstance().getString(PreferenceStore.KEY_REPORT_ID), AlbumJsonSerializer.toJson(durationList)).enqueue(new BaseApiListener<Void>() {
                    @Override
                    protected void onApiSuccess(Void response) {
                        if (!finished) {
                            AppPreferences.getInstance(AppContext.get()).updateStayDurationUpload(true, stayDuration.getStayDurationId());
                        } else {
                            AppPreferences.getInstance(AppContext.get()).updateAllStayDurationUpload(true);
                        }
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        // Records are marked not uploaded only while Wi-Fi or mobile data is
                        // connected. With no connection the failure leaves their flags untouched.
                        if (AppUtil.isWifiConnected(AppContext.get())) {
                            if (!finished) {
                                AppPreferences.getInstance(AppContext.get()).updateStayDurationUpload(false, stayDuration.getStayDurationId());
                            } else {
                                AppPreferences.getInstance(AppContext.get()).updateAllStayDurationUpload(false);
                            }
                        } else if (AppUtil.isMobileConnected(AppContext.get())) {
                            if (!finished) {
                                AppPreferences.getInstance(AppContext.get()).updateStayDurationUpload(false, stayDuration.getStayDurationId());
                            } else {
                                AppPreferences.getInstance(AppContext.get()).updateAllStayDurationUpload(false);
                            }
                        }
                    }
                });
            }
            if (distriutionEfficiencyList.size() > 0) {
                // Same marking rules as the stay-duration upload, keyed on the same newest entry.
                RetrofitAdapter.getInstance().create(VideoAPI.class).uploadStat(AlbumJsonSerializer.toJson(distriutionEfficiencyList)).enqueue(new BaseApiListener<Void>() {
                    @Override
                    protected void onApiSuccess(Void response) {
                        if (!finished) {
                            AppPreferences.getInstance(AppContext.get()).updateStayDurationUpload(true, stayDuration.getStayDurationId());
                        } else {
                            AppPreferences.getInstance(AppContext.get()).updateAllStayDurationUpload(true);
                        }
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        if (AppUtil.isWifiConnected(AppContext.get())) {
                            if (!finished) {
                                AppPreferences.getInstance(AppContext.get()).updateStayDurationUpload(false, stayDuration.getStayDurationId());
                            } else {
                                AppPreferences.getInstance(AppContext.get()).updateAllStayDurationUpload(false);
                            }
                        } else if (AppUtil.isMobileConnected(AppContext.get())) {
                            if (!finished) {
                                AppPreferences.getInstance(AppContext.get()).updateStayDurationUpload(false, stayDuration.getStayDurationId());
                            } else {
                                AppPreferences.getInstance(AppContext.get()).updateAllStayDurationUpload(false);
                            }
                        }
                    }
                });
            }
            // A separate queue read from preferences, sent only when it holds at least two
            // entries.
            List<DistriutionEfficiency> distriutionEfficiencies = AppPreferences.getInstance(AppContext.get()).getDistriutionEfficiencies();
            if (distriutionEfficiencies != null && distriutionEfficiencies.size() > 1) {
                // The newest record is held back. With three stored, two are sent, and success
                // removes by the held-back record's id.
                final DistriutionEfficiency efficiency = distriutionEfficiencies.remove(distriutionEfficiencies.size() - 1);
                RetrofitAdapter.getInstance().create(VideoAPI.class).uploadStat(AlbumJsonSerializer.toJson(distriutionEfficiencies)).enqueue(new BaseApiListener<Void>() {
                    @Override
                    protected void onApiSuccess(Void response) {
                        AppPreferences.getInstance(AppContext.get()).removeDistriutionEfficiencies(efficiency.getId());
                    }

                    @Override
                    protected void onApiFailure(ApiErrorMessage error) {
                        // As above, the not-uploaded flag is set only while a network connection
                        // is present.
                        if (AppUtil.isWifiConnected(AppContext.get())) {
                            AppPreferences.getInstance(AppContext.get()).updateDistriutionEfficiencyUpload(false);
                        } else if (AppUtil.isMobileConnected(AppContext.get())) {
                            AppPreferences.getInstance(AppContext.get()).updateDistriutionEfficiencyUpload(false);
                        }
                    }
                });
            }
        }
    }

    private void startTimer() {
        timer = new Timer();
        // The first run comes two minutes after start, then every ten minutes. Timer.schedule with
        // a period is fixed-delay, so a slow run pushes later ones back.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                uploadPlayReport();
            }
        }, 2 * 60 * 1000, 10 * 60 * 1000);
    }

    /**
     * Started minus stopped activities; 0 means nothing is visible.
     */
    private int showingActivityCount = 0;
    /**
     * Start time in milliseconds per activity simple name. Two instances of one class share an
     * entry, and the later start overwrites it.
     */
    private HashMap<String, Long> timeMap = new HashMap<String, Long>();

    private void bindActivityLifecycle() {
        getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Incremented before the check, so the first visible activity brings the count
                // from 0 to 1.
                showingActivityCount++;
                // Back from the background (no other activity showing): the back-to-front splash ad,
                // unless this screen cancels it.
                if (showingActivityCount == 1 && !(activity instanceof AdSplashCancelInterface)
                        && ADUtil.isShowSplashAd("btfsplash")) {
                    // The first activity of a cold start also gives a count of 1, so it opens the
                    // splash too unless it implements AdSplashCancelInterface.
                    AdSplashActivity.start(activity, false);
                }
                timeMap.put(activity.getClass().getSimpleName(), System.currentTimeMillis());
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // The coin check answers only the screen on top (CoinManager.checkCoinStatus).
                CoinManager.getInstance().setTargetName(activity.getClass().getSimpleName());
            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                // Reaching 0 means the last visible activity stopped and the app went to the
                // background.
                showingActivityCount--;
                if (showingActivityCount == 0) {
                    String source;
                    // Only BaseActivity subclasses supply a source; any other activity reports the
                    // string NULL.
                    if (activity instanceof BaseActivity) {
                        source = ((BaseActivity) activity).getSource();
                    } else {
                        source = "NULL";
                    }
                    // Uses the start time of the activity that stopped last, not of the whole
                    // visit.
                    if (null != timeMap.get(activity.getClass().getSimpleName())) {
                        // Converted to whole seconds: a start 90500 ms earlier gives 90.
                        long time = (System.currentTimeMillis() - (timeMap.get(activity.getClass().getSimpleName()))) / 1000;
                        // Accepts 0 to 14399 seconds; a clock moved backwards gives a negative
                        // value and skips tracking.
                        if (time >= 0 && time < 4 * 60 * 60) {
                            //每次启动后台 并且 停留时间在 4小时内
                            long duration = (System.currentTimeMillis() - (timeMap.get(activity.getClass().getSimpleName()))) / 1000;
                            EventTracker.track("app.go.background", activity.getClass().getSimpleName(), source, duration);
                        }
                    }
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /**
     * Scans running processes for this pid on the first call and caches the match in the static
     * field. Later calls return the cache without a context lookup.
     */
    public static String getCurProcessName(Context context) {
        if (processName == null) {
            int pid = android.os.Process.myPid();
            ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if (appProcess.pid == pid) {
                    processName = appProcess.processName;
                    return processName;
                }
            }
        } else {
            return processName;
        }

        // When no match is found, null is returned and nothing is cached, so the next call scans
        // again.
        return null;
    }

    /**
     * True only in the process whose name equals the package name; a null name gives false.
     */
    public static boolean checkProcess(Context context) {
        String processName = getCurProcessName(context);
        if (context.getPackageName().equals(processName)) {
            return true;
        }
        return false;
    }

    /**
     * Binding is needed unless the last bind was under 24 hours ago and on the same day of the
     * year. A bind at 23:00 checked at 01:00 is only 2 hours old but falls on a different day, so
     * it returns true.
     */
    public boolean isNeedUpdateDevice(Context context) {
        boolean need = true;
        long lastTimeStamp = AppPreferences.getInstance(AppContext.get()).getLastBindDeviceTime();
        if (lastTimeStamp > 0 && System.currentTimeMillis() - lastTimeStamp <= 24 * 60 * 60 * 1000) {
            Calendar today = Calendar.getInstance();
            int todayDay = today.get(Calendar.DAY_OF_YEAR);
            Calendar lastDay = Calendar.getInstance();
            lastDay.setTimeInMillis(lastTimeStamp);
            int lastDayDay = lastDay.get(Calendar.DAY_OF_YEAR);
            if (todayDay == lastDayDay) {
                need = false;
            }
        }
        return need;
    }
}
