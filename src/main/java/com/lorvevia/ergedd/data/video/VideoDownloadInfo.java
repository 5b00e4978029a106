/*
 * Keeps one ORMLite row per video id that describes a video file on the device, together with a
 * flat copy of its VideoModel fields. Rows are built by createVideoDownloadInfoByVideoModel, or by
 * createVideoDownloadInfo when an old SongDownloadInfo row is moved over. The local path, sizes,
 * finished flag, source and other download fields are then filled through setters. getViewModel
 * rebuilds a VideoModel from the stored copy. isExist checks the file itself, so callers can tell
 * when a row's file is gone.
 */
package com.lorvevia.ergedd.data.video;

import android.text.TextUtils;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.SongDownloadInfo;
import java.io.File;
import java.io.Serializable;

/**
 * A video stored on the device, with a copy of its VideoModel fields. source tells how it got
 * there: 0 downloaded by the user, 1 downloaded automatically, 2 kept by the play cache.
 */
@DatabaseTable(tableName = "VideoDownloadInfo")
public class VideoDownloadInfo implements Serializable {
    /**
     * The video id is the primary key, so each video has at most one stored row.
     */
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String detail;
    @DatabaseField
    private String image;
    @DatabaseField
    private String image_gif;
    @DatabaseField
    private String resource;
    @DatabaseField
    private String singer;
    @DatabaseField
    private int authorize;
    @DatabaseField
    private int playCount;
    @DatabaseField
    private int ageType;
    @DatabaseField
    private int copyrightType;
    @DatabaseField
    private String copyrightName;
    @DatabaseField
    private String iqiyiFileid;
    @DatabaseField
    private float duration;
    /**
     * Album is stored as a serialized blob, so it must stay Serializable and compatible with saved
     * data, or old rows fail to load.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    private Album albums;
    @DatabaseField
    private String video_local_path;
    @DatabaseField
    private boolean is_finished;
    /**
     * The field name is kept as spelled because ORMLite takes the column name from it by default;
     * renaming it would change the column.
     */
    @DatabaseField
    private long video_file_szie;
    @DatabaseField
    private long video_download_size;
    @DatabaseField
    private long updateTime;
    @DatabaseField
    private int source;
    @DatabaseField
    private String reportType;
    @DatabaseField
    private String definition;
    @DatabaseField
    private boolean is_auto;

    /**
     * ORMLite builds rows with this constructor.
     */
    public VideoDownloadInfo() {
    }

    /**
     * Only the display fields are copied. Local path, sizes, finished flag, source, reportType,
     * definition and is_auto keep their defaults (null, 0 or false) for the caller to set, so
     * source reads as 0 until changed.
     */
    public static VideoDownloadInfo createVideoDownloadInfoByVideoModel(VideoModel model) {
        VideoDownloadInfo info = new VideoDownloadInfo();
        info.id = model.getId();
        info.name = model.getName();
        info.detail = model.getDetail();
        info.image = model.getImage();
        info.image_gif = model.getImage_gif();
        info.resource = model.getResource();
        info.singer = model.getSinger();
        info.authorize = model.getAuthorize();
        info.playCount = model.getPlayCount();
        info.ageType = model.getAgeType();
        info.copyrightType = model.getCopyrightType();
        info.copyrightName = model.getCopyrightName();
        info.iqiyiFileid = model.getIqiyiFileid();
        info.duration = model.getDuration();
        info.albums = model.getAlbums();
        info.updateTime = System.currentTimeMillis();
        return info;
    }

    /**
     * Moves a row of the old SongDownloadInfo table over.
     */
    public static VideoDownloadInfo createVideoDownloadInfo(SongDownloadInfo song) {
        // Fields the old row lacks, such as detail, image_gif, singer, authorize, iqiyiFileid,
        // duration and albums, keep their defaults. The local path and finished flag carry over so
        // the moved row still points at the fetched file.
        VideoDownloadInfo info = new VideoDownloadInfo();
        info.id = song.getSong_id();
        info.name = song.getSong_name();
        info.image = song.getSong_image();
        info.resource = song.getSong_url();
        info.playCount = song.getSong_play_count();
        info.ageType = song.getSong_age_type();
        info.copyrightType = song.getSong_copy_right_type();
        info.copyrightName = song.getCopyright_name();
        info.video_local_path = song.getSong_local_path();
        info.is_finished = song.getIs_finished();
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
        // An empty or null path counts as missing without touching the disk; otherwise the file
        // system is checked on every call.
        return !TextUtils.isEmpty(video_local_path) && new File(video_local_path).exists();
    }

    /**
     * The video as a VideoModel, from the fields stored with it.
     */
    public VideoModel getViewModel() {
        // A new VideoModel is built on each call. image_gif and the download fields are not passed
        // in, and rows moved from SongDownloadInfo give null detail and singer and zero duration.
        return new VideoModel(id, name, detail, image, resource, singer, authorize, playCount, ageType, copyrightType, copyrightName, iqiyiFileid, duration, albums);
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

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getVideo_local_path() {
        return video_local_path;
    }

    public void setVideo_local_path(String video_local_path) {
        this.video_local_path = video_local_path;
    }

    public void setIs_finished(boolean is_finished) {
        this.is_finished = is_finished;
    }

    public void setVideo_file_szie(long video_file_szie) {
        this.video_file_szie = video_file_szie;
    }

    public void setVideo_download_size(long video_download_size) {
        this.video_download_size = video_download_size;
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

    public String getReportType() {
        return reportType;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public String getDefinition() {
        return definition;
    }

    public void setDefinition(String definition) {
        this.definition = definition;
    }

    public boolean isIs_auto() {
        return is_auto;
    }

    public void setIs_auto(boolean is_auto) {
        this.is_auto = is_auto;
    }
}
