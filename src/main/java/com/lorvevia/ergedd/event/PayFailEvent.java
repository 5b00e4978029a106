package com.lorvevia.ergedd.event;

/**
 * A payment failed, with the error code.
 */
public class PayFailEvent {

    public int code;

    public PayFailEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
