package com.lorvevia.ergedd.data.video;

/**
 * Whether the user must confirm the coins found, and how many there are.
 */
public class CoinStatusResult {
    private boolean need_confirm;
    private int point;

    public boolean isNeed_confirm() {
        return need_confirm;
    }

    public int getPoint() {
        return point;
    }
}
