package com.lorvevia.ergedd.event;

/**
 * The audio play mode changed.
 */
public class PlayModeChangedEvent {
}
