package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.User;

/**
 * The prices to show changed with the user (VIP or not).
 */
public class PriceRefreshEvent {

    public User user;

    public PriceRefreshEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
