package app.playback;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Started at launch: holds the view chain that may show its view over the first screen.
 */
public class PlaybackManager {
    private static volatile PlaybackManager instance;
    private ViewDisplayer viewDisplayer;

    private PlaybackManager() {
    }

    public static PlaybackManager getInstance() {
        if (instance == null) {
            synchronized (PlaybackManager.class) {
                if (instance == null) {
                    instance = new PlaybackManager();
                }
            }
        }
        return instance;
    }

    public synchronized void init() {
        if (viewDisplayer != null) {
            return;
        }
        viewDisplayer = new ViewDisplayer();
    }

    /**
     * Offers the activity's content view to the view chain.
     */
    public void attach(Activity activity) {
        if (activity == null) {
            return;
        }
        init();
        View content = activity.findViewById(android.R.id.content);
        if (content instanceof ViewGroup) {
            viewDisplayer.display(content, (ViewGroup) content, activity, null);
        }
    }
}
