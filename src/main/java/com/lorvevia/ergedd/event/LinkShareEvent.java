package com.lorvevia.ergedd.event;

/**
 * A link was copied for sharing.
 */
public class LinkShareEvent {
}
