package com.lorvevia.ergedd.event;

/**
 * A sign-in failed.
 */
public class LoginFailEvent {
}
