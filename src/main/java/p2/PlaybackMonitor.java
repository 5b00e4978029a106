package p2;

import android.content.Context;
import android.content.Intent;

import com.lorvevia.ergedd.service.PlayService;

import v1.AppContextHolder;

/**
 * The service that watches the screen during playback (PlayService, started by
 * AppServiceManager); stop ends it when the player closes.
 */
public class PlaybackMonitor {

    private static final PlaybackMonitor INSTANCE = new PlaybackMonitor();

    public static PlaybackMonitor getInstance() {
        return INSTANCE;
    }

    public void stop() {
        Context context = AppContextHolder.getContext();
        if (context != null) {
            context.stopService(new Intent(context, PlayService.class));
        }
    }
}
