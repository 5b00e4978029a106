package com.lorvevia.ergedd.event;

/**
 * Opens the profile page.
 */
public class ShowProfileEvent {
}
