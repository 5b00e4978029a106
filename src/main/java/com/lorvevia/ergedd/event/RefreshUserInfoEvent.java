package com.lorvevia.ergedd.event;

/**
 * The user info should be reloaded.
 */
public class RefreshUserInfoEvent {
}
