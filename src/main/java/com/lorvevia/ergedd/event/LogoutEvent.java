package com.lorvevia.ergedd.event;

/**
 * The user was signed out (true): a change of the sign-in state.
 */
public class LogoutEvent extends LoginStateEvent {

    public final boolean logout;

    public LogoutEvent(boolean logout) {
        this.logout = logout;
    }

    public boolean isLogout() {
        return logout;
    }
}
