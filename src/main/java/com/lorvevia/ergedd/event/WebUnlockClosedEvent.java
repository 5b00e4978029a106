package com.lorvevia.ergedd.event;

/**
 * The web unlock page was closed.
 */
public class WebUnlockClosedEvent {
}
