package com.lorvevia.ergedd.api;

/**
 * Error handed to the API listeners' onApiFailure: the HTTP or server code (0 when the request
 * failed before an answer) and the text to show.
 */
public class ApiErrorMessage {

    private int code;

    private String message;

    public ApiErrorMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiErrorMessage{code=" + code + ", message='" + message + "'}";
    }
}
