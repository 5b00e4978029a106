package com.lorvevia.ergedd.data;

/**
 * Referer key of the install.
 */
public class Reference {
    private String refererKey;

    public String getRefererKey() {
        return refererKey;
    }
}
