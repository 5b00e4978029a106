package com.lorvevia.ergedd.event;

/**
 * The audio service paused playback.
 */
public class AudioPausedEvent {
}
