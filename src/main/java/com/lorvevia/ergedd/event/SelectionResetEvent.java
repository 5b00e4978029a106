package com.lorvevia.ergedd.event;

/**
 * The selection in the edit mode was reset.
 */
public class SelectionResetEvent {
}
