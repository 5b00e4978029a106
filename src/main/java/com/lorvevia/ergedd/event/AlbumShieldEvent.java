package com.lorvevia.ergedd.event;

/**
 * An album was shielded (hidden) from the player page.
 */
public class AlbumShieldEvent {
}
