package com.lorvevia.ergedd.event;

/**
 * The video quality setting changed.
 */
public class QualityChangedEvent {
}
