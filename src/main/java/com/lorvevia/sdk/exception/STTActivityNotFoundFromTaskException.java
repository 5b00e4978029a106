/*
 * Checked STT error used when no Activity suitable for display is found in running tasks.
 */
package com.lorvevia.sdk.exception;

/**
 * STT 没有在正在运行的Task找到可以用来展示的Activity
 *
 */
public class STTActivityNotFoundFromTaskException extends STTException {

    public STTActivityNotFoundFromTaskException(String detailMessage) {
        super(detailMessage);
    }
}
