package com.lorvevia.ergedd.event;

/**
 * The blocked (shielded) albums changed.
 */
public class BlocksChangedEvent {
}
