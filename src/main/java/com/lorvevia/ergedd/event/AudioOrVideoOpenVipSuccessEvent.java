package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.User;

/**
 * VIP was opened from an audio, video or book page; the user is the updated one.
 */
public class AudioOrVideoOpenVipSuccessEvent {

    public enum Type {
        AUDIO, VIDEO, BOOK
    }

    private final User user;
    private final Type type;
    private final boolean piggyBankOpen;

    public AudioOrVideoOpenVipSuccessEvent(User user, Type type) {
        this(user, type, false);
    }

    public AudioOrVideoOpenVipSuccessEvent(User user, Type type, boolean piggyBankOpen) {
        this.user = user;
        this.type = type;
        this.piggyBankOpen = piggyBankOpen;
    }

    public User getUser() {
        return user;
    }

    public Type getType() {
        return type;
    }
}
