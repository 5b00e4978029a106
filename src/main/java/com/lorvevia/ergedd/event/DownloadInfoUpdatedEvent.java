package com.lorvevia.ergedd.event;

/**
 * The stored download records changed.
 */
public class DownloadInfoUpdatedEvent {
}
