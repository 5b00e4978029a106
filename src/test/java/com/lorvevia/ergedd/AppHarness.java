package com.lorvevia.ergedd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.UtilsFileProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.Predicate;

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
        giveFreeSpace();
    }

    /** A device's storage has room (Robolectric reports none): 8 GB, 4 GB of it free, on every volume. */
    public static void giveFreeSpace() {
        int blocks = (int) (8L * 1024 * 1024 * 1024 / ShadowStatFs.BLOCK_SIZE);
        ShadowStatFs.registerStats("/", blocks, blocks / 2, blocks / 2);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), blocks, blocks / 2, blocks / 2);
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

    /** A condition a test waits for; it may call what throws. */
    public interface Cond {
        boolean holds() throws Exception;
    }

    /**
     * Lets the main looper and the app's background work (the stand-in server answers on OkHttp's threads) run, in
     * 20 ms steps of the app's time and of the wall clock, until the condition holds, for at most 20 s.
     */
    public static void waitFor(Cond done) throws Exception {
        for (int i = 0; i < 1000 && !done.holds(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /**
     * Robolectric draws no frames by itself: draws the screen's frames, 20 ms of the app's time apart, as a device
     * does, until the condition holds (at most 100 frames), so that scrolls and animations run to their end.
     */
    protected static void drawFramesUntil(View screen, Cond done) throws Exception {
        Canvas frame = new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 100 && !done.holds(); i++) {
            idle(20);
            screen.draw(frame);
        }
    }

    /**
     * A finger's tap: a touch down and up at the centre of the view, sent through its window as Android does,
     * so it reaches whatever lies on top there. The view must show with a size.
     */
    public static void tap(View v) {
        press(v, 50);
    }

    /** A finger held on the view's centre for that long, then lifted (a tap is a short press). */
    public static void press(View v, long holdMs) {
        if (!v.isShown() || v.getWidth() == 0 || v.getHeight() == 0) {
            throw new AssertionError("not tappable (" + v.getWidth() + "x" + v.getHeight() + ", shown " + v.isShown() + "): " + v);
        }
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        idle(holdMs);
        MotionEvent up = MotionEvent.obtain(t, t + holdMs, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        idle(300);
    }

    /** A finger drawn 600 px down the view's middle from fromTop below its top, in ten steps stepMs apart, then lifted. */
    public static void pullDown(View v, float fromTop, long stepMs) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + fromTop;
        View root = v.getRootView();
        long t = SystemClock.uptimeMillis();
        touch(root, MotionEvent.ACTION_DOWN, x, y, t, t);
        for (int i = 1; i <= 10; i++) {
            touch(root, MotionEvent.ACTION_MOVE, x, y + 60 * i, t, t + i * stepMs);
        }
        touch(root, MotionEvent.ACTION_UP, x, y + 600, t, t + 11 * stepMs);
    }

    /** One touch event at (x, y) in v's coordinates, of a gesture that went down at downAt. */
    protected static void touch(View v, int action, float x, float y, long downAt, long at) {
        MotionEvent e = MotionEvent.obtain(downAt, at, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static final int[] GATE_DIGITS = {R.id.btn_bg_0, R.id.btn_bg_1, R.id.btn_bg_2, R.id.btn_bg_3, R.id.btn_bg_4,
            R.id.btn_bg_5, R.id.btn_bg_6, R.id.btn_bg_7, R.id.btn_bg_8, R.id.btn_bg_9};

    /** Taps on the parental gate's pad the sum it asks, or (not right) a wrong number of the same length. */
    public static void answerGate(Dialog gate, boolean right) {
        String[] q = ((TextView) gate.findViewById(R.id.unlock_question)).getText().toString()
                .replace(" = ?", "").split(" \\+ ");
        int sum = Integer.parseInt(q[0].trim()) + Integer.parseInt(q[1].trim());
        String typed = String.valueOf(right ? sum : sum == 9 ? 8 : sum + 1);
        for (char c : typed.toCharArray()) {
            tap(gate.findViewById(GATE_DIGITS[c - '0']));
        }
        idle(100);
    }

    /** Types the text into the focused window of the field as key events, after a tap that focuses it. */
    public static void type(View field, String text) {
        tap(field);
        field.requestFocus();
        KeyEvent[] keys = KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(text.toCharArray());
        for (KeyEvent key : keys) {
            field.getRootView().dispatchKeyEvent(key);
        }
        idle(100);
    }

    /** Draws the view tree (a window's decor view) to target/screens/NAME.png, as a screen shows it. */
    public static File drawPng(View root, String name) throws Exception {
        File dir = new File("target/screens");
        dir.mkdirs();
        File file = new File(dir, name + ".png");
        if (root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        return file;
    }

    /** The stand-in server's data file (stubs/server/data.json), whose answers the tests expect. */
    public static com.google.gson.JsonObject data() throws java.io.IOException {
        return com.google.gson.JsonParser.parseString(new String(java.nio.file.Files.readAllBytes(
                new File("stubs/server/data.json").toPath()), java.nio.charset.StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** A device with WeChat on it: the package the WeChat SDK looks for, signed with the certificate it checks. */
    protected void installWeChat() throws Exception {
        Field cert = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        cert.setAccessible(true);
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        wx.applicationInfo = new ApplicationInfo();
        wx.applicationInfo.packageName = wx.packageName;
        wx.signatures = new Signature[]{new Signature((String) cert.get(null))};
        shadowOf(app.getPackageManager()).installPackage(wx);
    }

    /** The first view of that type in the tree under root (root itself included), or null. */
    protected static <T extends View> T find(View root, Class<T> type) {
        return type.cast(find(root, type::isInstance));
    }

    /** The first view in the tree under root (root itself included, depth first) that passes the test, or null. */
    public static View find(View root, Predicate<View> test) {
        if (test.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), test);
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

    /** Waits for the app to ask Android to start an activity (it may wait for the server) and returns it, or null. */
    protected Intent awaitStarted() throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = nextStarted()) != null);
        return next[0];
    }

    /** The dialog on top, if one shows. */
    protected static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    /**
     * The splash asks for the online settings the screens after it read (the stand-in serves song_album_mode among
     * them) and moves on by its own timer: their answer is let in, the app's clock held, before the timer runs.
     */
    private void settingsStored() throws InterruptedException {
        android.content.SharedPreferences settings = app.getSharedPreferences("app_settings", android.content.Context.MODE_PRIVATE);
        for (int i = 0; i < 1000 && !settings.contains("song_album_mode"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
                    tap(agree);
                    settingsStored();
                }
            }
            idle(6000);
            next = nextStarted();
        }
        return current;
    }
}
