package com.lorvevia.ergedd.event;

/**
 * An edit action of the main page (cancel delete, ...).
 */
public class ActionEvent {

    public String action;
    public int count;
    public String mediaType;

    public ActionEvent(String action, int count, String mediaType) {
        this.action = action;
        this.count = count;
        this.mediaType = mediaType;
    }
}
