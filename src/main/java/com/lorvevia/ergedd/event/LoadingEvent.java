package com.lorvevia.ergedd.event;

/**
 * Shows the login loading state.
 */
public class LoadingEvent {
}
