/*
 * Carries the reloaded User, fixed at construction and returned as is by getUser.
 */
package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.User;

/**
 * The user info was reloaded.
 */
public class UserInfoEvent {

    public final User user;

    public UserInfoEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
