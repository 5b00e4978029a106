package com.lorvevia.ergedd.model.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.AppContext;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Device;
import com.lorvevia.ergedd.data.Share;

import java.io.Serializable;

@DatabaseTable(tableName = "VideoInfo")
public class VideoModel implements Serializable {

    /**
     * Repeats the tableName given in the annotation above; the two strings must be changed
     * together.
     */
    public static String TABLE_NAME = "VideoInfo";

    /**
     * Id -1 makes isFakeData true for this placeholder; only the name is set, as loading text, and
     * every other field keeps its default of null or 0.
     */
    public static VideoModel createEmptyVideo() {
        VideoModel model = new VideoModel();
        model.id = -1;
        model.name = "读取中...";
        return model;
    }

    /**
     * The primary key, which is also the only value equals and hashCode look at.
     */
    @DatabaseField(index = true, id = true, unique = true)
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
    private String iqiyi_fileid;

    /**
     * Stored in the table but never set by the full constructor, so it is 0 unless setIndex is
     * called.
     */
    @DatabaseField
    private int index;

    /**
     * Not persisted; isShow treats exactly 1 as sensitive, and any other value leaves the video
     * visible in restricted mode.
     */
    int copyright_sensitive = 0;

    public enum Type {
        PLAYLIST, ALBUM,
    }

    /**
     * Returns the int flag rather than a boolean; callers compare it with 1.
     */
    public int isCopyright_sensitive() {
        return copyright_sensitive;
    }

    public void setCopyright_sensitive(int copyright_sensitive) {
        this.copyright_sensitive = copyright_sensitive;
    }

    public VideoModel() {
    }

    public VideoModel(
            int id,
            String name,
            String image,
            String resource,
            String singer,
            int authorize,
            int play_count,
            int age_type,
            int copyright_type,
            String copyright_name,
            String iqiyi_fileid) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.resource = resource;
        this.singer = singer;
        this.authorize = authorize;
        this.play_count = play_count;
        this.age_type = age_type;
        this.copyright_type = copyright_type;
        this.copyright_name = copyright_name;
        this.iqiyi_fileid = iqiyi_fileid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public int getPlayCount() {
        return play_count;
    }

    public void setPlayCount(int play_count) {
        this.play_count = play_count;
    }

    public int getAgeType() {
        return age_type;
    }

    public void setAgeType(int age_type) {
        this.age_type = age_type;
    }

    public int getCopyrightType() {
        return copyright_type;
    }

    public void setCopyrightType(int copyright_type) {
        this.copyright_type = copyright_type;
    }

    public String getCopyrightName() {
        return copyright_name;
    }

    public void setCopyrightName(String copyright_name) {
        this.copyright_name = copyright_name;
    }

    public String getSinger() {
        return singer;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public int getAuthorize() {
        return authorize;
    }

    public void setAuthorize(int authorize) {
        this.authorize = authorize;
    }

    public String getIqiyiFileid() {
        return iqiyi_fileid;
    }

    public void setIqiyiFileid(String iqiyi_fileid) {
        this.iqiyi_fileid = iqiyi_fileid;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    int grade;

    public int getGrade() {
        return grade;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    /**
     * Values meant for download_type; the field itself defaults to 0, which is neither of them.
     */
    public static final int DOWNLOAD_TYPE_NORMAL = 1;
    public static final int DOWNLOAD_TYPE_DISABLE = 2;


    int download_type;

    public int getDownload_type() {
        return download_type;
    }

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    @Override
    public boolean equals(Object obj) {
        // Only id is compared, matching hashCode, which returns the id.
        if (obj instanceof VideoModel) {
            VideoModel nobj = (VideoModel) obj;
            if (nobj != null && nobj.id == id) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public String toString() {
        // Gives id and name joined by a colon; the placeholder prints as "-1:" followed by its
        // loading text.
        return id + ":" + name;
    }

    /**
     * Any negative id counts as placeholder data, not only the -1 set by createEmptyVideo.
     */
    public boolean isFakeData() {
        return id < 0;
    }

    /**
     * Builds a new Share on each call. Content is the app_name string resource, and the url is a
     * fixed prefix followed by the id, so id 42 ends in "/video/42".
     */
    public Share getShare() {
        Share share = new Share();
        share.setImageUrl(image);
        share.setTitle(name);
        share.setContent(AppContext.getContext().getString(R.string.app_name));
        share.setUrl("http://videoshare.example/video/" + getId());
        return share;
    }

    // Copyright-sensitive videos are hidden in restricted mode; otherwise visibility depends on the device grade.
    public boolean isShow() {
        // Checked first, so a sensitive video is hidden in restricted mode even when its grade is
        // 0.
        if (AppContext.isRestrictedMode() && isCopyright_sensitive() == 1) {
            return false;
        } else if (this.grade == 0 || (Device.getCurrent() != null && Device.getCurrent().getGrade() >= this.grade)) {
            return true;
        }
        return false;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Not persisted and not set by any constructor, so it is null until setDownloadUrl is called.
     */
    private String downloadUrl;

}
