package com.lorvevia.ergedd.event;

/**
 * A general notice to the profile page.
 */
public class EventMessage {
}
