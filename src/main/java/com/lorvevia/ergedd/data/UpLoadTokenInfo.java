package com.lorvevia.ergedd.data;

/**
 * Token for uploading a file.
 */
public class UpLoadTokenInfo {
    private String token;

    public String getToken() {
        return token;
    }
}
