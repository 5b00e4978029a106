package com.lorvevia.ergedd.event;

/**
 * Asks the player page to reload its list adapter.
 */
public class AdapterReloadEvent {
}
