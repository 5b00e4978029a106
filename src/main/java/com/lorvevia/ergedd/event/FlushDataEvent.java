package com.lorvevia.ergedd.event;

/**
 * Reload the download history data.
 */
public class FlushDataEvent {
}
