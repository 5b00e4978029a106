package com.lorvevia.ergedd.event;

import com.lorvevia.ergedd.data.CoinResult;

/**
 * The coin result of the day, loaded by one tab and shown by all.
 */
public class CoinResultEvent {

    public final CoinResult coinResult;

    public CoinResultEvent(CoinResult coinResult) {
        this.coinResult = coinResult;
    }

    public CoinResult getCoinResult() {
        return coinResult;
    }

    public CoinResult getResult() {
        return coinResult;
    }
}
