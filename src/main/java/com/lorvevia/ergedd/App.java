package com.lorvevia.ergedd;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.BabyInfo;
import com.tencent.tinker.loader.app.TinkerApplication;

import java.util.List;

import v1.AppContextHolder;

/**
 * The application. Its lifecycle is handed to ApplicationLike, the Tinker delegate, as Tinker's
 * loader does; it also holds the app-wide state of one run (start time, main-thread handler,
 * cached lists, click flags).
 */
public class App extends TinkerApplication {

    /** The SDKs are started: true in the app's main process. */
    public static boolean inMainProcess;

    /** The app is running: false once the user exits through the main screen. */
    public static boolean isRunning;

    private static App instance;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long startTime;
    private long lastActiveTime;
    private List<Album> recommendAlbums;
    private BabyInfo babyInfo;
    private boolean monkeyClicked;
    private boolean coinEntryClicked;
    private boolean lazyLoad;
    private boolean keepAllPages;
    private boolean pagePreloadEnabled;

    public App() {
        // 7: dex, library and resource patches are all enabled (Tinker's "enable all" flags).
        super(7, "com.lorvevia.ergedd.ApplicationLike");
    }

    public static App getInstance() {
        return instance;
    }

    public static App getApp() {
        return instance;
    }

    @Override
    protected void attachBaseContext(Context base) {
        instance = this;
        startTime = System.currentTimeMillis();
        AppContextHolder.init(this);
        super.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        inMainProcess = isMainProcess();
        isRunning = true;
        super.onCreate();
    }

    private boolean isMainProcess() {
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am == null ? null : am.getRunningAppProcesses();
        if (infos == null) {
            return true;
        }
        int pid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : infos) {
            if (info.pid == pid) {
                return getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /** The main-thread handler. */
    public Handler getMainHandler() {
        return handler;
    }

    /** The monkey entry was clicked in this run. */
    public boolean isMonkeyClicked() {
        return monkeyClicked;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLastActiveTime() {
        return lastActiveTime;
    }

    public void setLastActiveTime(long lastActiveTime) {
        this.lastActiveTime = lastActiveTime;
    }

    public List<Album> getRecommendAlbums() {
        return recommendAlbums;
    }

    public void setRecommendAlbums(List<Album> recommendAlbums) {
        this.recommendAlbums = recommendAlbums;
    }

    public BabyInfo getBabyInfo() {
        return babyInfo;
    }

    public void setBaby(BabyInfo babyInfo) {
        this.babyInfo = babyInfo;
    }

    public void setMonkeyClicked(boolean monkeyClicked) {
        this.monkeyClicked = monkeyClicked;
    }

    public boolean isCoinEntryClicked() {
        return coinEntryClicked;
    }

    public void setCoinEntryClicked(boolean coinEntryClicked) {
        this.coinEntryClicked = coinEntryClicked;
    }

    /** The home pages load their data when first shown, not when created. */
    public boolean isLazyLoad() {
        return lazyLoad;
    }

    /** The home pager keeps all its pages alive. */
    public boolean isKeepAllPages() {
        return keepAllPages;
    }

    /** The study page loads its neighbours ahead. */
    public boolean isPagePreloadEnabled() {
        return pagePreloadEnabled;
    }
}
