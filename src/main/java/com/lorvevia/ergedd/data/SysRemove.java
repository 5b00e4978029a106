package com.lorvevia.ergedd.data;

/**
 * Result of removing the account.
 */
public class SysRemove {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
