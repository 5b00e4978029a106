package com.lorvevia.ergedd.event;

/**
 * Show more recommended items.
 */
public class ShowMoreEvent {
}
