/*
 * Checked STT error for an operation that is not supported; its code stays -1.
 */
package com.lorvevia.sdk.exception;

/**
 * STT 不支持的操作
 */
public class STTUnsupportedOperationException extends STTException {

    public STTUnsupportedOperationException(String detailMessage) {
        super(detailMessage);
    }
}
