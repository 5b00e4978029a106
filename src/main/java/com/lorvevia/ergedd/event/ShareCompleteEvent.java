package com.lorvevia.ergedd.event;

/**
 * A share finished.
 */
public class ShareCompleteEvent {
}
