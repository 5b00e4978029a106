/*
 * Checked STT error for a service that is not yet ready; its code stays -1.
 */
package com.lorvevia.sdk.exception;

/**
 * STT 服务尚未就绪
 */
public class STTServiceNoReadyException extends STTException {

    public STTServiceNoReadyException(String msg) {
        super(msg);
    }

    public STTServiceNoReadyException(Throwable e) {
        super(e);
    }
}
