/*
 * Stores one locally kept audio as an ORMLite row keyed by the audio id. The row holds a copy of
 * the AudioModel fields plus the local path, sizes, finished flag, update time and source.
 * createAudioDownloadInfo() copies a model into a new row, and getAudioModel() rebuilds a model
 * from the row, so the audio can be listed and played from local data.
 */
package com.lorvevia.ergedd.data.audio;

import android.text.TextUtils;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import java.io.File;
import java.io.Serializable;

/**
 * An audio stored on the device, with a copy of its AudioModel fields. source tells how it got
 * there: 0 downloaded by the user, 1 downloaded automatically, 2 kept by the play cache.
 */
@DatabaseTable(tableName = "AudioDownloadInfo")
public class AudioDownloadInfo implements Serializable {
    /**
     * The audio id is the primary key, so one audio has at most one row.
     */
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String image;
    @DatabaseField
    private String resource;
    @DatabaseField
    private int play_count;
    @DatabaseField
    private int age_type;
    @DatabaseField
    private int copyright_type;
    @DatabaseField
    private String copyright_name;
    @DatabaseField
    private String singer;
    @DatabaseField
    private int authorize;
    @DatabaseField
    private int status;
    @DatabaseField
    private String lrc_file_url;
    /**
     * Copied from the model, and setDuration() can overwrite it later.
     */
    @DatabaseField
    private float duration;
    @DatabaseField
    private String audio_local_path;
    @DatabaseField
    private boolean is_finished;
    /**
     * Both sizes are written only through setters, and nothing here compares them. Within this
     * class, the finished state comes from is_finished alone.
     */
    @DatabaseField
    private long audio_file_szie;
    @DatabaseField
    private long audio_download_size;
    @DatabaseField
    private long updateTime;
    @DatabaseField
    private int source;
    /**
     * A separate stored flag; this class does not derive it from source.
     */
    @DatabaseField
    private boolean is_auto;

    /**
     * ORMLite builds rows with this constructor.
     */
    public AudioDownloadInfo() {
    }

    /**
     * The model must not be null. Local path, sizes, is_finished, source and is_auto keep their
     * defaults (null, 0, false), so a new row starts unfinished with source 0.
     */
    public static AudioDownloadInfo createAudioDownloadInfo(AudioModel model) {
        AudioDownloadInfo info = new AudioDownloadInfo();
        info.id = model.getId();
        info.name = model.getName();
        info.image = model.getImage();
        info.resource = model.getResource();
        info.play_count = model.getPlayCount();
        info.age_type = model.getAgeType();
        info.copyright_type = model.getCopyrightType();
        info.copyright_name = model.getCopyrightName();
        info.singer = model.getSinger();
        info.authorize = model.getAuthorize();
        info.status = model.getStatus();
        info.lrc_file_url = model.getLrc_file_url();
        info.duration = model.getDuration();
        // Wall-clock milliseconds, so it holds the creation time until setUpdateTime() replaces
        // it.
        info.updateTime = System.currentTimeMillis();
        return info;
    }

    public boolean is_finished() {
        return is_finished;
    }

    /**
     * Whether the file is still on the device.
     */
    public boolean isExist() {
        // An empty or null path returns false without touching the file system. A finished row
        // whose file has been deleted also returns false.
        return !TextUtils.isEmpty(audio_local_path) && new File(audio_local_path).exists();
    }

    /**
     * The audio as an AudioModel, from the fields stored with it.
     */
    public AudioModel getAudioModel() {
        // Builds a new AudioModel on each call, so changes to the result don't alter this row.
        return new AudioModel(id, name, image, resource, play_count, age_type, copyright_type, copyright_name, singer, authorize, status, lrc_file_url, duration);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getResource() {
        return resource;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public String getAudio_local_path() {
        return audio_local_path;
    }

    public void setAudio_local_path(String audio_local_path) {
        this.audio_local_path = audio_local_path;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public void setAudio_file_szie(long audio_file_szie) {
        this.audio_file_szie = audio_file_szie;
    }

    public void setAudio_download_size(long audio_download_size) {
        this.audio_download_size = audio_download_size;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public int getSource() {
        return source;
    }

    public void setSource(int source) {
        this.source = source;
    }

    public boolean isIs_auto() {
        return is_auto;
    }

    public void setIs_auto(boolean is_auto) {
        this.is_auto = is_auto;
    }
}
