package com.lorvevia.ergedd.event;

/**
 * The shielded albums changed: the blocked albums changed (a BlocksChangedEvent).
 */
public class ShieldChangedEvent extends BlocksChangedEvent {
}
