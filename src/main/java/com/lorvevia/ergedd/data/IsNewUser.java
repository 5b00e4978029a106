package com.lorvevia.ergedd.data;

/**
 * Whether the device is a new user.
 */
public class IsNewUser {
    private boolean is_new;

    public boolean isIs_new() {
        return is_new;
    }
}
