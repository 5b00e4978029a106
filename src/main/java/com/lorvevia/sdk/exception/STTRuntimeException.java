/*
 * Unchecked STT error, built from either a message or a wrapped cause.
 */
package com.lorvevia.sdk.exception;

/**
 * STT Runtime Exception
 */
public class STTRuntimeException extends RuntimeException{

    public STTRuntimeException(String s) {
        super(s);
    }

    public STTRuntimeException(Throwable e) {
        super(e);
    }
}
