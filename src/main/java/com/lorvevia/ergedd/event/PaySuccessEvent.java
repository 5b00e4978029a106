package com.lorvevia.ergedd.event;

/**
 * A payment succeeded.
 */
public class PaySuccessEvent {
}
