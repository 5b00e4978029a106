package com.lorvevia.ergedd.event;

/**
 * Back was pressed on a page that hands it to the player.
 */
public class BackPressEvent {
}
