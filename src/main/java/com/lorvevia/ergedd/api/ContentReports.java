package com.lorvevia.ergedd.api;

/**
 * Answer of a content report (AlbumAPI.reports); the app only needs to know that it succeeded.
 */
public class ContentReports {
}
