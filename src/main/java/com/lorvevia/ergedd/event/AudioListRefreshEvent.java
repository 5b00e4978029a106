package com.lorvevia.ergedd.event;

/**
 * The audio service changed its play list.
 */
public class AudioListRefreshEvent {
}
