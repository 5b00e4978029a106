/*
 * Carries a coin balance as a long.
 */
package com.lorvevia.ergedd.event;

/**
 * The coin (points) balance.
 */
public class CoinEvent {

    public final long coin;

    public CoinEvent(long coin) {
        this.coin = coin;
    }

    public long getCoin() {
        return coin;
    }
}
