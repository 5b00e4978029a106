package com.lorvevia.ergedd.model.audio;

/**
 * Local plays of an audio on a day, for the play record upload.
 */
public class AudioPlayRecordModel {
    private int id;
    private int count;
    private String day;
    private int type;

    public AudioPlayRecordModel(int id, int count, String day, int type) {
        this.id = id;
        this.count = count;
        this.day = day;
        this.type = type;
    }
}
