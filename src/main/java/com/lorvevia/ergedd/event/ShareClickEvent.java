package com.lorvevia.ergedd.event;

/**
 * The share button was tapped.
 */
public class ShareClickEvent {
}
