package com.lorvevia.ergedd.event;

/**
 * Closes the pay page.
 */
public class FinishEvent {
}
