package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.User;

/**
 * A user signed in on a web page: a LoginEvent.
 */
public class LoginSuccessEvent extends LoginEvent {

    public LoginSuccessEvent(User user) {
        super(user);
    }
}
