/*
 * Holds the access and refresh tokens and their type. User keeps one instance in memory and as
 * JSON in its preferences file.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;

/**
 * Tokens of the logged in user.
 */
public class Tokens implements Serializable {
    private String access_token;
    private String token_type;
    private String refresh_token;

    public String getAccess_token() {
        return access_token;
    }

    public String getToken_type() {
        return token_type;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
