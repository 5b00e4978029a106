package com.lorvevia.ergedd.event;

/**
 * An action for the video player (ACTION_VIDEO_NEXT, ...).
 */
public class PlayerActionEvent {

    public String action;

    public PlayerActionEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
