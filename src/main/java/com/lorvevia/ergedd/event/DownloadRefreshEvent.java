package com.lorvevia.ergedd.event;

/**
 * The download list should be reloaded.
 */
public class DownloadRefreshEvent {
}
