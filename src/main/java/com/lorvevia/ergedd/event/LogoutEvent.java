package com.lorvevia.ergedd.event;

/**
 * The user was signed out (true).
 */
public class LogoutEvent {

    public boolean logout;

    public LogoutEvent(boolean logout) {
        this.logout = logout;
    }

    public boolean isLogout() {
        return logout;
    }
}
