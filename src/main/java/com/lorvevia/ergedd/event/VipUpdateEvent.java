package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.User;

/**
 * The VIP state of the user changed.
 */
public class VipUpdateEvent {

    public User user;

    public VipUpdateEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
