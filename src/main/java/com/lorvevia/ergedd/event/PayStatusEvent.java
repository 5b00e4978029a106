package com.lorvevia.ergedd.event;

/**
 * The state of a video (or book) payment.
 */
public class PayStatusEvent {

    public enum Status {
        START, SUCC, FAIL, REPEAT, OPEN_VIP_SUCC
    }

    private final Status status;

    public PayStatusEvent(Status status) {
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }
}
