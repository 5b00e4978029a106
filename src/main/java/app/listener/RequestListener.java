package app.listener;

/**
 * Listener an AsyncRequest may carry for its outcome (no caller sets one yet).
 */
public interface RequestListener {
}
