// Shared helper for the stand-ins of the ad, push and analytics SDKs that no registry serves (Pangle, Baidu, GDT,
// vivo, OPPO, iQiyi, Xiaomi, Umeng, ...): main-thread delivery, the one plain ad each load answers with, and a local
// in-memory record of the calls the app makes. Nothing here leaves the machine.
package standin;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class PlainAds {
    /** A 1x1 grey PNG as a data URL, so image loaders find a picture without any network. */
    public static final String IMAGE_URL =
            "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR4nGM4c+bMfwAIMANkhLK+mwAAAABJRU5ErkJggg==";

    private static final List<String> CALLS = Collections.synchronizedList(new ArrayList<String>());
    private static Handler main;

    private PlainAds() {
    }

    /** Runs r on the main thread, after the current call returns, as the SDKs answer. */
    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static synchronized void postDelayed(Runnable r, long delayMs) {
        if (main == null) {
            main = new Handler(Looper.getMainLooper());
        }
        main.postDelayed(r, delayMs);
    }

    public static String title(String sdk, String slotId) {
        return sdk + " ad " + (slotId == null ? "" : slotId);
    }

    /** A plain view for an ad: its title on a light background. */
    public static TextView view(Context context, String title) {
        TextView view = new TextView(context);
        view.setText(title);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.LTGRAY);
        return view;
    }

    public static Bitmap logo() {
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.GRAY);
        return bitmap;
    }

    /** Runs shown once, when view is (or becomes) attached to a window. */
    public static void whenShown(final View view, final Runnable shown) {
        if (view == null) {
            return;
        }
        if (view.isAttachedToWindow()) {
            post(shown);
            return;
        }
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                post(shown);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    /** Keeps a call locally (in memory only). */
    public static void record(String sdk, String call, Object... args) {
        CALLS.add(sdk + "." + call + Arrays.deepToString(args));
    }

    /** The calls kept by record, oldest first. */
    public static List<String> recorded() {
        synchronized (CALLS) {
            return new ArrayList<>(CALLS);
        }
    }

    public static void clearRecorded() {
        CALLS.clear();
    }
}
