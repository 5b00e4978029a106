package com.lorvevia.ergedd.event;

/**
 * An edit action of the profile download list, with the number selected.
 */
public class ProfileEditEvent {

    public String action;
    public int count;
    public String type;

    public ProfileEditEvent(String action, int count, String type) {
        this.action = action;
        this.count = count;
        this.type = type;
    }
}
