package com.lorvevia.ergedd.event;

/**
 * A payment failed, with the error code.
 */
public class PayFailEvent {

    public String code;

    public PayFailEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
