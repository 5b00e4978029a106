package com.lorvevia.ergedd.event;

/**
 * The list should be reloaded.
 */
public class ListRefreshEvent {
}
