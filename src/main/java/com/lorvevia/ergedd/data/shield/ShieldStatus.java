package com.lorvevia.ergedd.data.shield;

/**
 * Whether an album is blocked.
 */
public class ShieldStatus {
    private boolean is_block;

    public boolean isIs_block() {
        return is_block;
    }
}
