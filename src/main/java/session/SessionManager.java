package session;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's session in the app: it pauses when the app goes to the background and carries on
 * when a screen comes back to the foreground, at which point the listeners (the open screens)
 * resume their tea timers. endSession closes it when the user leaves the app.
 */
public class SessionManager {

    public interface SessionListener {
        void resumeTeaTimer();
    }

    private static final SessionManager INSTANCE = new SessionManager();

    private final List<SessionListener> listeners = new ArrayList<>();
    private boolean paused;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public synchronized void addListener(SessionListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * The app is in the foreground again. Unless a new session starts, a paused session carries on
     * and the listeners resume their timers.
     */
    public void setForeground(boolean newSession) {
        List<SessionListener> toResume;
        synchronized (this) {
            boolean wasPaused = paused && !newSession;
            paused = false;
            toResume = wasPaused ? new ArrayList<>(listeners) : new ArrayList<SessionListener>();
        }
        for (SessionListener listener : toResume) {
            listener.resumeTeaTimer();
        }
    }

    public synchronized void pauseSession() {
        if (!paused) {
            paused = true;
        }
    }

    public synchronized void endSession() {
        listeners.clear();
        paused = false;
    }
}
