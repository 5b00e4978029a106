/*
 * Decode failure; it extends Exception directly, so catching STTException misses it.
 */
package com.lorvevia.sdk.exception;

public class STTDecodeException extends Exception{

    public STTDecodeException(Throwable e) {
        super(e);
    }

    public STTDecodeException(String msg) {
        super(msg);
    }
}
