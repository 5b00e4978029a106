/*
 * Maps one favourite video to an ORMLite table row keyed by the video's id, holding the whole
 * VideoModel and the time it was saved. The VideoModel constructor fills every column; the empty
 * constructor is there for ORMLite.
 */
package com.lorvevia.ergedd.data.video;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A favourite video, one row per video id.
 */
@DatabaseTable(tableName = "VideoFavouriteInfo")
public class VideoFavouriteInfo {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    /**
     * Stored as serialized bytes, so VideoModel must be Serializable.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private VideoModel videoModel;
    @DatabaseField
    private long saveTime;

    public VideoFavouriteInfo() {
    }

    public VideoFavouriteInfo(VideoModel videoModel) {
        this.id = videoModel.getId();
        this.videoModel = videoModel;
        this.saveTime = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public long getSaveTime() {
        return saveTime;
    }

    public VideoModel getVideoModel() {
        return videoModel;
    }
}
