package com.lorvevia.ergedd.event;

/**
 * The audio service stopped playback.
 */
public class AudioStoppedEvent {
}
