package com.lorvevia.ergedd.event;

/**
 * The baby age changed: the video pages reload for the new age.
 */
public class AgeRefreshEvent {
}
