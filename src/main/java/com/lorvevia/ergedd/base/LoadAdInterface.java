package com.lorvevia.ergedd.base;

/**
 * Loads an ad again when its timer fires.
 */
public interface LoadAdInterface {
    void load();
}
