package com.lorvevia.ergedd.data;

/**
 * A right of the user.
 */
public class RightsInfo {
    private String id;
    private String right_id;

    public String getId() {
        return id;
    }

    public String getRight_id() {
        return right_id;
    }
}
