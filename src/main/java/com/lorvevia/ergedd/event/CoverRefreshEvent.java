package com.lorvevia.ergedd.event;

/**
 * The cover image of the playing audio changed.
 */
public class CoverRefreshEvent {
}
