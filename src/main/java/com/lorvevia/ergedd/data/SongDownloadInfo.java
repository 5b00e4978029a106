/*
 * Maps one song row of the ORMLite table SongDownloadInfo, with the song id as primary key,
 * descriptive fields, a local file path, a finished flag and play counts. compareTo sorts
 * instances by local_play_count, highest first. Only the URL, finished flag, local play count and
 * local path have setters, so the other fields come from the full constructor or from rows ORMLite
 * loads through the no-argument constructor. The class is marked deprecated.
 */
package com.lorvevia.ergedd.data;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "SongDownloadInfo")
@Deprecated
public class SongDownloadInfo implements Comparable<SongDownloadInfo> {

    /**
     * id = true makes this the primary key; the no-argument constructor sets it to -1 before
     * ORMLite fills a loaded row.
     */
    @DatabaseField(id = true, index = true, unique = true)
    private int id;//歌曲id
    @DatabaseField(index = true)
    private int song_type;//歌曲类型
    @DatabaseField
    private String song_name;//歌曲名称
    @DatabaseField
    private int song_age_type;//年龄类型
    @DatabaseField
    private String song_image;//歌曲图片
    @DatabaseField
    private String song_image_suffix;//歌曲图片后缀
    @DatabaseField
    private String song_url;//歌曲url
    @DatabaseField
    private String song_lyrics_url;//歌词url
    @DatabaseField
    private int song_copy_right_type;//歌曲版权类型
    @DatabaseField
    private String copyright_name;//歌曲版权名称
    @DatabaseField
    private String song_local_path;//歌曲本地存储的路径
    @DatabaseField
    private int local_play_count;//本地播放次数
    @DatabaseField
    private boolean is_finished;//歌曲是否下载完毕
    @DatabaseField
    private int song_play_count;//歌曲总播放次数
    @DatabaseField
    private int song_status;//歌曲状态
    /**
     * time has no getter; only the full constructor writes it, and it is persisted as a column.
     */
    @DatabaseField
    private long time;

    /**
     * Sorts by local_play_count, highest first: comparing an item with count 3 to one with count 8
     * gives -3 + 8 = 5, so the item with 3 sorts after the one with 8.
     */
    @Override
    public int compareTo(SongDownloadInfo another) {
        return -this.local_play_count + another.local_play_count;
    }

    public String getCopyright_name() {
        return copyright_name;
    }

    public boolean getIs_finished() {
        return is_finished;
    }

    public int getLocal_play_count() {
        return local_play_count;
    }

    public int getSong_age_type() {
        return song_age_type;
    }

    public int getSong_copy_right_type() {
        return song_copy_right_type;
    }

    /**
     * Returns the primary key id under a song-specific getter name.
     */
    public int getSong_id() {
        return id;
    }

    public String getSong_image() {
        return song_image;
    }

    public String getSong_image_suffix() {
        return song_image_suffix;
    }

    public String getSong_local_path() {
        return song_local_path;
    }

    public String getSong_lyrics_url() {
        return song_lyrics_url;
    }


    public String getSong_name() {
        return song_name;
    }

    public int getSong_play_count() {
        return song_play_count;
    }

    public int getSong_status() {
        return song_status;
    }

    public int getSong_type() {
        return song_type;
    }

    public String getSong_url() {
        return song_url;
    }

    public void setSong_url(String songUrl) {
        this.song_url = songUrl;
    }

    public void setIs_finished(boolean isfinished) {
        this.is_finished = isfinished;
    }

    public void setLocal_play_count(int local_play_count) {
        this.local_play_count = local_play_count;
    }

    public void setSong_local_path(String song_local_path) {
        this.song_local_path = song_local_path;
    }

    /**
     * Holds the same string as the annotation's tableName; the two are not linked, so renaming the
     * table means changing both.
     */
    public static String TABLE_NAME = "SongDownloadInfo";

    /**
     * ORMLite builds loaded rows through a no-argument constructor; id starts at -1 here instead
     * of 0.
     */
    public SongDownloadInfo() {
        id = -1;
    }

    /**
     * local_play_count is not a parameter, so it starts at 0 and changes only through its setter.
     */
    public SongDownloadInfo(int id, int song_type, String song_name, int song_age_type, String song_image, String song_image_suffix,
                            String song_url, String song_lyrics_url, int song_copy_right_type,
                            String copyright_name, String song_local_path, boolean is_finished,
                            int song_play_count, int song_status, long time) {
        this.id = id;
        this.song_type = song_type;
        this.song_name = song_name;
        this.song_age_type = song_age_type;
        this.song_image = song_image;
        this.song_image_suffix = song_image_suffix;
        this.song_url = song_url;
        this.song_lyrics_url = song_lyrics_url;
        this.song_copy_right_type = song_copy_right_type;
        this.copyright_name = copyright_name;
        this.song_local_path = song_local_path;
        this.is_finished = is_finished;
        this.song_play_count = song_play_count;
        this.song_status = song_status;
        this.time = time;
    }
}
