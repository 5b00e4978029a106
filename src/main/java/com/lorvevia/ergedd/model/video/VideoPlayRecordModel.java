package com.lorvevia.ergedd.model.video;

/**
 * Local plays of a video on a day, for the play record upload.
 */
public class VideoPlayRecordModel {
    private int id;
    private int count;
    private String day;
    private int type;

    public VideoPlayRecordModel(int id, int count, String day, int type) {
        this.id = id;
        this.count = count;
        this.day = day;
        this.type = type;
    }
}
