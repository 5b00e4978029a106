package com.lorvevia.ergedd.event;

/**
 * A share returned.
 */
public class ShareResultEvent {
}
