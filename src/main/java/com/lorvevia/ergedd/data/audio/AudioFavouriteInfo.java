/*
 * Keeps a favourite audio as an ORMLite row. The constructor writes the AudioModel's id as the
 * key, its JSON as the body and the current time as saveTime. getAudioModel parses that JSON back
 * on every call.
 */
package com.lorvevia.ergedd.data.audio;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.helper.JsonParser;

/**
 * A favourite audio, one row per audio id; the audio is kept as JSON.
 */
@DatabaseTable(tableName = "AudioFavouriteInfo")
public class AudioFavouriteInfo {
    /**
     * The audio id is the primary key, so there is at most one stored favourite per audio.
     */
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String audio;
    @DatabaseField
    private long saveTime;

    /**
     * ORMLite needs a no-argument constructor to build rows when it reads them.
     */
    public AudioFavouriteInfo() {
    }

    public AudioFavouriteInfo(AudioModel audioModel) {
        this.id = audioModel.getId();
        this.audio = JsonParser.toJson(audioModel);
        this.saveTime = System.currentTimeMillis();
    }

    public int getId() {
        return id;
    }

    public long getSaveTime() {
        return saveTime;
    }

    /**
     * A row whose audio column is null gives null here instead of being passed to the parser.
     */
    public AudioModel getAudioModel() {
        return audio == null ? null : JsonParser.fromJson(audio, AudioModel.class);
    }
}
