package com.lorvevia.ergedd.event;

/**
 * A payment finished.
 */
public class PayDoneEvent {
}
