package com.lorvevia.ergedd.event;

/**
 * Whether the coin page should reload.
 */
public class CoinRefreshEvent {

    public boolean refresh;

    public CoinRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
