package com.lorvevia.ergedd.event;

/**
 * The network came back.
 */
public class NetworkRestoredEvent {
}
