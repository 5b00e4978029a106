package com.lorvevia.ergedd.data;

/**
 * Points that expire soon and the date they expire.
 */
public class CoinFindExpireInfo {
    private int point;
    private String date;

    public int getPoint() {
        return point;
    }

    public String getDate() {
        return date;
    }
}
