package com.lorvevia.ergedd.event;

/**
 * Shows the loading state of the phone login.
 */
public class ShowLoadingEvent {
}
