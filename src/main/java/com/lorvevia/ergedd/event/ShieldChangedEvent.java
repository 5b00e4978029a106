package com.lorvevia.ergedd.event;

/**
 * The shielded albums changed.
 */
public class ShieldChangedEvent {
}
