package com.lorvevia.ergedd.data.audio;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Local play counter of an audio, one row per audio id.
 */
@DatabaseTable(tableName = "AudioPlayRecordInfo")
public class AudioPlayRecordInfo {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private int audioLocalPlayCount;

    public int getId() {
        return id;
    }

    public int getAudioLocalPlayCount() {
        return audioLocalPlayCount;
    }
}
