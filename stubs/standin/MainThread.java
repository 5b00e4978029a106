// Shared helper for the stand-ins of the SDKs and libraries that no registry serves: runs their answers on the
// main thread (Handler(Looper.getMainLooper())), after the current call returns, as the real SDKs answer.
package standin;

import android.os.Handler;
import android.os.Looper;

public final class MainThread {
    private MainThread() {
    }

    public static void post(Runnable r) {
        postDelayed(r, 0);
    }

    public static void postDelayed(Runnable r, long delayMs) {
        new Handler(Looper.getMainLooper()).postDelayed(r, delayMs);
    }
}
