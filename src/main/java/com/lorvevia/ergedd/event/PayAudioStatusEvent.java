package com.lorvevia.ergedd.event;

/**
 * The state of an audio payment (read as status or code).
 */
public class PayAudioStatusEvent {

    public enum Status {
        START, SUCC, FAIL, REPEAT
    }

    public final Status status;
    public final Status code;

    public PayAudioStatusEvent(Status status) {
        this.status = status;
        this.code = status;
    }

    public Status getStatus() {
        return status;
    }
}
