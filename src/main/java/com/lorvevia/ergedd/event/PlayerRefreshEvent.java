package com.lorvevia.ergedd.event;

/**
 * The mini player should redraw.
 */
public class PlayerRefreshEvent {
}
