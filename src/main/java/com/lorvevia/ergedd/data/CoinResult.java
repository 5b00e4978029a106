package com.lorvevia.ergedd.data;

/**
 * Coins of the coin pig: the score, how many coins drop now and the points about to expire.
 */
public class CoinResult {
    private long coin;
    private int random;
    private CoinFindExpireInfo expire;

    public long getCoin() {
        return coin;
    }

    public void setCoin(long coin) {
        this.coin = coin;
    }

    public int getRandom() {
        return random;
    }

    public CoinFindExpireInfo getExpire() {
        return expire;
    }
}
