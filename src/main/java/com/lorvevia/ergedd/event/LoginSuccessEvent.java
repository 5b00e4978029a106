package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.User;

/**
 * A user signed in.
 */
public class LoginSuccessEvent {

    public final User user;

    public LoginSuccessEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
