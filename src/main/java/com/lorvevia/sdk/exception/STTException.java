/*
 * Base checked exception for the STT exceptions shown here, except STTDecodeException. It can
 * carry an integer error code alongside the message or cause.
 */
package com.lorvevia.sdk.exception;

public class STTException extends Exception{

    /**
     * Stays -1 unless one of the two constructors taking a code is used, so getCode returns -1 for
     * the other three.
     */
    private int code = -1;

    public STTException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public STTException(String detailMessage) {
        super(detailMessage);
    }

    public STTException(int code, String s) {
        super(s);
        this.code = code;
    }

    public STTException(int code, Throwable e) {
        super(e);
        this.code = code;
    }

    public STTException(Throwable throwable) {
        super(throwable);
    }


    public int getCode() {
        return code;
    }
}
