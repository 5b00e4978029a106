package com.lorvevia.ergedd.event;

/**
 * The playing state was reset.
 */
public class PlayResetEvent {
}
