package lifecycle;

import android.app.Activity;

import com.lorvevia.ergedd.util.AppManager;

/**
 * Bookkeeping of the app's screens over their lifecycle: a destroyed screen is unregistered here.
 */
public class ActivityLifecycleManager {

    private static final ActivityLifecycleManager INSTANCE = new ActivityLifecycleManager();

    public static ActivityLifecycleManager getInstance() {
        return INSTANCE;
    }

    /** Unregisters a destroyed screen; with removeFromStack it also leaves the app's activity stack. */
    public void unregister(Activity activity, boolean removeFromStack) {
        if (removeFromStack) {
            AppManager.getInstance().removeActivity(activity);
        }
    }
}
