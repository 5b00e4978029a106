/*
 * Stores a reduced play-history copy of a video in the VideoPlayRecordInfo table through ORMLite.
 * creatVideoPlayRecordInfo copies most persisted fields of a VideoModel into a new record.
 * getVideoModel turns a record back into a VideoModel with empty detail, zero duration and no
 * album, so the rebuilt video counts as free to play. videoLocalPlayCount is kept separately from
 * the copied playCount.
 */
package com.lorvevia.ergedd.data.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "VideoPlayRecordInfo")
public class VideoPlayRecordInfo {

    public static String TABLE_NAME = "VideoPlayRecordInfo";
    /**
     * Reuses the video's id as primary key, so the table holds at most one record per video.
     */
    @DatabaseField(id = true, index = true, unique = true)
    private int id;

    /**
     * Starts videoLocalPlayCount at 1 rather than 0; the copied playCount is stored exactly as
     * given.
     */
    public VideoPlayRecordInfo(int id, String name, String image, String resource, String singer, int authorize, int playCount, int ageType, int copyrightType, String copyrightName, String iqiyiFileid) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.resource = resource;
        this.singer = singer;
        this.authorize = authorize;
        this.playCount = playCount;
        this.ageType = ageType;
        this.copyrightType = copyrightType;
        this.copyrightName = copyrightName;
        this.iqiyiFileid = iqiyiFileid;
        this.videoLocalPlayCount = 1;
    }

    @DatabaseField
    private String name; // 视频名称

    @DatabaseField
    private String image; // 视频封面

    @DatabaseField
    private String resource; // 视频资源地址

    @DatabaseField
    private String singer; // 演唱者（暂时空置）

    @DatabaseField
    private int authorize; // 授权状态（暂时没用）

    @DatabaseField
    private int playCount; // 播放次数

    @DatabaseField
    private int ageType; // 年龄类型

    @DatabaseField
    private int copyrightType; // 版权类型

    @DatabaseField
    private String copyrightName; // 版权名称

    @DatabaseField
    private String iqiyiFileid;// 爱奇艺资源ID 下载用

    @DatabaseField
    private int videoLocalPlayCount; // 本地视频播放次数

    public int getAgeType() {
        return ageType;
    }

    /**
     * Returns null for a null video. Otherwise it reads each field through VideoModel getters;
     * description, animated cover, duration and album are not copied.
     */
    public static VideoPlayRecordInfo creatVideoPlayRecordInfo(VideoModel videoModel) {
        if (null == videoModel) {
            return null;
        }
        int id = videoModel.getId();
        int ageType = videoModel.getAgeType();
        int authorize = videoModel.getAuthorize();
        int copyrightType = videoModel.getCopyrightType();
        String copyrightName = videoModel.getCopyrightName();
        String image = videoModel.getImage();
        String iqiyiFileid = videoModel.getIqiyiFileid();
        String singer = videoModel.getSinger();
        int playCount = videoModel.getPlayCount();
        String name = videoModel.getName();
        String resource = videoModel.getResource();


        // Arguments must follow the constructor's order: name comes before image and resource, and
        // playCount sits between authorize and ageType.
        return new VideoPlayRecordInfo(id, name, image, resource, singer, authorize, playCount, ageType, copyrightType, copyrightName, iqiyiFileid);
    }

    public int getAuthorize() {
        return authorize;
    }

    public String getCopyrightName() {
        return copyrightName;
    }

    public int getCopyrightType() {
        return copyrightType;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getIqiyiFileid() {
        return iqiyiFileid;
    }

    public String getName() {
        return name;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getResource() {
        return resource;
    }

    public String getSinger() {
        return singer;
    }

    public int getVideoLocalPlayCount() {
        return videoLocalPlayCount;
    }

    public void setAgeType(int ageType) {
        this.ageType = ageType;
    }

    public void setAuthorize(int authorize) {
        this.authorize = authorize;
    }

    public void setCopyrightName(String copyrightName) {
        this.copyrightName = copyrightName;
    }

    public void setCopyrightType(int copyrightType) {
        this.copyrightType = copyrightType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIqiyiFileid(String iqiyiFileid) {
        this.iqiyiFileid = iqiyiFileid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setVideoLocalPlayCount(int videoLocalPlayCount) {
        this.videoLocalPlayCount = videoLocalPlayCount;
    }

    /**
     * Builds a new VideoModel on each call with empty detail, duration 0 and null album and
     * trailer, so isCanPlay returns true for it. The local play count is not carried over.
     */
    public VideoModel getVideoModel() {
        return new VideoModel(id, name, "", image, resource, singer, authorize, playCount, ageType, copyrightType, copyrightName, iqiyiFileid, 0, null, null);
    }

    /**
     * ORMLite uses this no-arg constructor to create records before filling their fields.
     */
    public VideoPlayRecordInfo() {
    }


}
