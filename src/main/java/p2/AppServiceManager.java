package p2;

import android.content.Context;
import android.content.Intent;

import com.lorvevia.ergedd.service.PlayService;

import v1.AppContextHolder;

/**
 * Starts the app's background services once the start-up SDKs are ready: the play service that
 * watches the screen for the lock page.
 */
public class AppServiceManager {

    private static final AppServiceManager INSTANCE = new AppServiceManager();

    public static AppServiceManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            context.startService(new Intent(context, PlayService.class));
        }
    }
}
