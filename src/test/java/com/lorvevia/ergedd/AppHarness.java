package com.lorvevia.ergedd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.UtilsFileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Does the host's part for the tests: the stand-in backend is up before the Application is created, the
 * Application (App, from the manifest) runs as on a device, and {@link #startApp()} goes from the launcher
 * activity through every activity the started one starts, the way Android would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    protected Application app;

    @BeforeClass
    public static void startBackend() {
        // Retrofit hands its callbacks to the main thread only on Android's VM.
        System.setProperty("java.vm.name", "Dalvik");
        server.LocalServer.start();
        // The stand-in Qiniu uploader posts the files here.
        System.setProperty("qiniu.upload.url", server.LocalServer.baseUrl() + "/upload");
    }

    @Before
    public void createProviders() {
        app = RuntimeEnvironment.getApplication();
        // Android creates the manifest's content providers at start; utilcode's provider sets up its Utils.
        ProviderInfo info = new ProviderInfo();
        info.authority = app.getPackageName() + ".utilcode.fileprovider";
        info.grantUriPermissions = true;
        Robolectric.buildContentProvider(UtilsFileProvider.class).create(info);
        // OkDownload's provider keeps the context its downloads use.
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class, app.getPackageName() + ".com.liulishuo.okdownload");
    }

    /** A device starts a new process for each start; Glide's view tag id is process-wide and may be set once. */
    @After
    public void resetProcessState() throws Exception {
        Class<?> target = Class.forName("com.bumptech.glide.request.target.ViewTarget");
        for (String name : new String[]{"tagId", "isTagUsedAtLeastOnce"}) {
            Field f = target.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, name.equals("tagId") ? (Object) 0 : false);
        }
        // The app's singletons that keep the process's context or data: the next test's App makes them anew.
        com.lorvevia.ergedd.data.LocalDatabaseHelper db = com.lorvevia.ergedd.data.LocalDatabaseHelper.getHelper();
        if (db != null) {
            db.close();
        }
        String[][] singletons = {{"common.AppSettings", "sInstance"}, {"com.lorvevia.ergedd.data.User", "current"},
                {"com.lorvevia.ergedd.data.User", "tokens"}, {"com.lorvevia.ergedd.data.LocalDatabaseHelper", "_instance"},
                {"app.statistics.AppConfig2", "backUrl"}};
        for (String[] s : singletons) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        // ButterKnife re-enables clicks by a message on the main looper, which the end of a test drops.
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
    }

    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The first view of that type in the tree under root (root itself included), or null. */
    @SuppressWarnings("unchecked")
    protected static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T v = find(g.getChildAt(i), type);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Starts the activity the intent names, as Android would, and lets its first work run. */
    protected static Activity start(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<Activity> cls = (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        idle(500);
        return activity;
    }

    /** The next activity the app asked Android to start, or null. */
    protected Intent nextStarted() {
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() == null) {
            next = shadowOf(app).getNextStartedActivity();
        }
        return next;
    }

    /** The dialog on top, if one shows. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * Launches the app from its launcher entry and follows each activity it starts until it starts no other,
     * agreeing to the privacy consent where it is asked; returns the last activity.
     */
    protected Activity startApp() throws Exception {
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity current = null;
        for (int step = 0; step < 6 && next != null; step++) {
            current = start(next);
            Dialog d = dialog();
            if (d != null) {
                View agree = d.findViewById(R.id.privacy_agree);
                if (agree != null) {
                    agree.performClick();
                }
            }
            idle(6000);
            next = nextStarted();
        }
        return current;
    }
}
