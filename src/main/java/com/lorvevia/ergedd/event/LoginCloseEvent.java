package com.lorvevia.ergedd.event;

/**
 * Closes the login page.
 */
public class LoginCloseEvent {
}
