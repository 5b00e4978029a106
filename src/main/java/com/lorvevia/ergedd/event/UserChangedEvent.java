/*
 * Carries the new User in a final field; getUser returns that same reference.
 */
package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.User;

/**
 * The signed-in user changed.
 */
public class UserChangedEvent {

    public final User user;

    public UserChangedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
