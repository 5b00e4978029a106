package com.lorvevia.ergedd.event;

/**
 * A delete-mode action posted by the older main page: the same as a DeleteActionEvent.
 */
public class ActionEvent extends DeleteActionEvent {

    public ActionEvent(String action, int count, String mediaType) {
        super(action, count, mediaType);
    }
}
