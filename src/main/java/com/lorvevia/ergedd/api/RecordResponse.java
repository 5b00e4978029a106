/*
 * Gson-filled reply envelope; isSuccess accepts status 200–299, so a missing status, left at 0,
 * fails.
 */
package com.lorvevia.ergedd.api;

import java.io.Serializable;

public class RecordResponse<T> implements Serializable {

    int status;

    String  message;

    T record;

    public String getMessage(){
        return message;
    }

    public boolean isSuccess() {
        return status >= 200 && status <= 299;
    }

    public T getData() {
        return  record;
    }
}
