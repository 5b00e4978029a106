package com.lorvevia.ergedd.data;

/**
 * Error body the API returns with a failed response.
 */
public class APIError {
    private int code;
    private String message;

    public String getMessage() {
        return message;
    }
}
