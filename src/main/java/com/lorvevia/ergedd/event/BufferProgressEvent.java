package com.lorvevia.ergedd.event;

/**
 * How much of the playing audio is buffered, in percent.
 */
public class BufferProgressEvent {

    public final int percent;

    public BufferProgressEvent(int percent) {
        this.percent = percent;
    }
}
