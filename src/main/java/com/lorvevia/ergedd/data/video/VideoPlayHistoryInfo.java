/*
 * Stores what was played last as an ORMLite row keyed by albumId: the playlist information and
 * name, plus the index within it. The three-argument constructor stamps the current time and
 * always uses key 0.
 */
package com.lorvevia.ergedd.data.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * What was played last: the album (its id, as JSON) or the playlist (id 0), the index in it and the
 * time it was saved.
 */
@DatabaseTable(tableName = "VideoPlayHistoryInfo")
public class VideoPlayHistoryInfo {
    /**
     * Primary key: every row made by the three-argument constructor shares key 0, so the table can
     * hold at most one such playlist row.
     */
    @DatabaseField(id = true)
    private int albumId;
    @DatabaseField
    private long saveTime;
    @DatabaseField
    private int playIndex;
    @DatabaseField
    private String playlistInformation;
    @DatabaseField
    private String playlistName;

    /**
     * ORMLite needs this to build the rows it reads.
     */
    public VideoPlayHistoryInfo() {
    }

    public VideoPlayHistoryInfo(int albumId, long saveTime, int playIndex, String playlistInformation, String playlistName) {
        this.albumId = albumId;
        this.saveTime = saveTime;
        this.playIndex = playIndex;
        this.playlistInformation = playlistInformation;
        this.playlistName = playlistName;
    }

    public VideoPlayHistoryInfo(int playIndex, String playlistInformation, String playlistName) {
        this(0, System.currentTimeMillis(), playIndex, playlistInformation, playlistName);
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public String getPlaylistInformation() {
        return playlistInformation;
    }

    public String getPlaylistName() {
        return playlistName;
    }
}
