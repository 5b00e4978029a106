/*
 * Carries the updated User in a public, non-final field that getUser returns.
 */
package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.User;

/**
 * The user was updated.
 */
public class UserUpdateEvent {

    public User user;

    public UserUpdateEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
