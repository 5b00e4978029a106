/*
 * Checked STT error for a service that cannot be found; its code stays -1.
 */
package com.lorvevia.sdk.exception;

public class STTServiceNotFoundException extends STTException{

    public STTServiceNotFoundException(Throwable e) {
        super(e);
    }

    public STTServiceNotFoundException(String msg) {
        super(msg);
    }
}
