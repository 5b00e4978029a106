package com.lorvevia.ergedd.event;

/**
 * Asks the open page to finish.
 */
public class ActivityFinishEvent {
}
