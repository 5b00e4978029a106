package com.lorvevia.ergedd.base;

/**
 * Loads the ad of the given slot when its refresh timer fires.
 */
public interface LoadAdTimeOutInterface {
    void load(int index);
}
