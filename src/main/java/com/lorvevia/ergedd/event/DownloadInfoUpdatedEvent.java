package com.lorvevia.ergedd.event;

/**
 * The stored download records changed: the download lists reload (a DownloadRefreshEvent).
 */
public class DownloadInfoUpdatedEvent extends DownloadRefreshEvent {
}
