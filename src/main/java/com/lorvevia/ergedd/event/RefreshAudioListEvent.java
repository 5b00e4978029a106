package com.lorvevia.ergedd.event;

/**
 * The audio list should be reloaded.
 */
public class RefreshAudioListEvent {
}
