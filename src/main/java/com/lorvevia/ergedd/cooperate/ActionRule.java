package com.lorvevia.ergedd.cooperate;

import java.io.Serializable;

/**
 * A rule of the app configuration that decides what unlocks an album.
 */
public class ActionRule implements Serializable {
}
