package com.lorvevia.ergedd.data;

/**
 * Points of the user after a share.
 */
public class ShareScore {
    private long user_point;

    public long getUser_point() {
        return user_point;
    }
}
