/*
 * Keeps one ORMLite row per video id with its name and the time of a click. createVideoClickInfo
 * copies the id and name from a VideoModel and stamps the current time.
 */
package com.lorvevia.ergedd.data.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The last time a video was picked from the list, per video id.
 */
@DatabaseTable(tableName = "VideoClickInfo")
public class VideoClickInfo {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private long clickTime;

    public static VideoClickInfo createVideoClickInfo(VideoModel model) {
        VideoClickInfo info = new VideoClickInfo();
        info.id = model.getId();
        info.name = model.getName();
        // The time is wall-clock milliseconds, so it shifts if the device clock is changed.
        info.clickTime = System.currentTimeMillis();
        return info;
    }
}
