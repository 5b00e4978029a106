package com.lorvevia.ergedd.data;

/**
 * Payload of a token; exp is its expiry time in seconds.
 */
public class TokenDecode {
    private int exp;

    public int getExp() {
        return exp;
    }
}
