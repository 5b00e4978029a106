/*
 * Carries the signed-in User; the field is final and getUser returns that same reference.
 */
package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.User;

/**
 * A user signed in.
 */
public class LoginEvent {

    public final User user;

    public LoginEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
