package com.lorvevia.ergedd.api;

import java.io.Serializable;

/**
 * Common answer of the app's JSON API: {"success":..,"code":..,"message":..,"data":..}, with the
 * paging offset "next", the server "timestamp" (seconds) and an "expiration" (seconds) on some
 * endpoints.
 */
public class ApiResponse<T> implements Serializable {

    boolean success;

    String code;

    String message;

    T data;

    int next;

    long timestamp;

    long expiration;

    public boolean isSuccess() {
        return success;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public int getNext() {
        return next;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getExpiration() {
        return expiration;
    }
}
