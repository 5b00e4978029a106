package com.lorvevia.ergedd.data;

/**
 * A right the user can claim.
 */
public class WelfareInfo {
    private int id;
    private int right_id;

    public int getId() {
        return id;
    }

    public int getRight_id() {
        return right_id;
    }
}
