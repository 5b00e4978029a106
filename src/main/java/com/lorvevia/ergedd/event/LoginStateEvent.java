package com.lorvevia.ergedd.event;

/**
 * The sign-in state changed.
 */
public class LoginStateEvent {
}
