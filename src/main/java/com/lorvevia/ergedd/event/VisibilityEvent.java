package com.lorvevia.ergedd.event;

/**
 * The visibility of the profile page changed.
 */
public class VisibilityEvent {
}
