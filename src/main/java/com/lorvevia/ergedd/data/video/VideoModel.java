package com.lorvevia.ergedd.data.video;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.R;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.Share;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.util.Ignore;
import com.lorvevia.ergedd.util.Utility;

import java.io.Serializable;

import v1.AppContextHolder;

@DatabaseTable(tableName = "VideoInfo")
public class VideoModel implements Serializable {


    private long totalSize; // 当前正在下载该视频的大小，非数据库字段

    public static String TABLE_NAME = "VideoInfo";
    public static final int DOWNLOAD_TYPE_NORMAL = 1;
    public static final int DOWNLOAD_TYPE_DISABLE = 2;

    /**
     * Where a played list comes from: one album's videos, or a playlist.
     */
    public enum Type {
        ALBUM, PLAYLIST
    }
    /**
     * Primary key, and the only field equals and hashCode look at; a negative value makes
     * isFakeData true.
     */
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField

    private String name; // 视频名称
    @DatabaseField
    private String detail; // 视频描述（暂时空置）
    @DatabaseField
    private String image; // 视频封面
    @DatabaseField
    private String image_gif; // 视频动图封面
    @DatabaseField
    private String resource; // 视频资源地址
    @DatabaseField
    private String singer; // 演唱者（暂时空置）
    @DatabaseField
    private int authorize; // 授权状态（暂时没用）
    @DatabaseField
    private int play_count; // 播放次数
    @DatabaseField
    private int age_type; // 年龄类型
    @DatabaseField
    private int copyright_type; // 版权类型
    @DatabaseField
    private String copyright_name; // 版权名称
    @DatabaseField
    private String iqiyi_fileid;// 爱奇艺资源ID 下载用
    /**
     * Carries no DatabaseField annotation, so ORMLite does not store it and rows read back leave
     * it at 0.
     */
    private float duration; // 视频时长
    @DatabaseField
    private int index; // 专辑专辑的第几集

    /**
     * Compare against DOWNLOAD_TYPE_NORMAL and DOWNLOAD_TYPE_DISABLE above.
     */
    int download_type;  //当前视频是否可下载。1：可下载，2：可播放不可下载。

    private int isOwner;    // 1：自有广告
    private String downloadUrl; // 当前视频的下载地址。

    private int grade;

    //广告相关数据
    private boolean isLock; //是否锁定视频
    private boolean isOpen;
    private boolean isBackAd;   //是否为后插广告

    private boolean isNeedPay;

    /**
     * Defaults to 1; isAd counts only the value 2 as an ad.
     */
    private int media_type = 1;

    /**
     * Starts at -1 until setReallyIndex assigns a position.
     */
    private int reallyIndex = -1;//真实影集列表的index值

    private int type;

    /**
     * 影集的影片数量
     */
    private int video_count;

    int copyright_sensitive = 0;// 1有版权、0无版权

    /**
     * Every pay and VIP check below reads this album; when it is null those checks treat the video
     * as free and playable.
     */
    @Ignore
    private Album albums;
    // 预告片返回的对象
    private PreInfo vsample;

    /**
     * Matches any VideoModel with the same id, whatever its name or other fields; anything else,
     * including null, fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof VideoModel) {
            VideoModel model = (VideoModel) o;
            if (model != null && model.id == this.id) {
                return true;
            }
        } else {
            return false;
        }
        return false;
    }

    private boolean recommend = false;
    /**
     * Returns the id itself so it stays consistent with equals.
     */
    @Override
    public int hashCode() {
        return id;
    }

    /**
     * @return 是否需要付费才能观看
     */
    private boolean isNeedPay() {
        if (null == albums) {
            return false;
        }
        if (albums.getPayType() == PayType.PAY || albums.getPayType() == PayType.PAY_VIPF) {
            // 收费的
            if (albums.getVids() != null && albums.getVids().size() > 0) {
                if (albums.getVids().contains(id)) {
                    return false;
                }
            }
            // The purchase lookup runs only when getUserStatus() is true, because || stops at the
            // first true operand.
            if (!Utility.getUserStatus() ||
                    !PayRecordManager.getInstance().isPurchased(String.valueOf(albums.getId()), PayRecordManager.Type.VIDEO)) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return 加载中占位用的空视频
     */
    public static VideoModel createEmptyVideo() {
        VideoModel videoModel = new VideoModel();
        videoModel.setId(-1);
        videoModel.setName("读取中...");
        return videoModel;
    }

    public int getAgeType() {
        return age_type;
    }

    public Album getAlbums() {
        return albums;
    }

    public int getAuthorize() {
        return authorize;
    }

    public String getCopyrightName() {
        return copyright_name;
    }

    public int getCopyrightType() {
        return copyright_type;
    }

    public String getDetail() {
        return detail;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getDownload_type() {
        return download_type;
    }

    public float getDuration() {
        return duration;
    }

    public int getGrade() {
        return grade;
    }

    public int getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImage_gif() {
        return image_gif;
    }

    public int getIndex() {
        return index;
    }

    public String getIqiyiFileid() {
        return iqiyi_fileid;
    }

    public int getIsOwner() {
        return isOwner;
    }

    public int getMedia_type() {
        return media_type;
    }

    public String getName() {
        return name;
    }

    /**
     * Falls back to NORMAL when no album is attached, matching how isCanPlay treats album-less
     * videos.
     */
    public PayType getPageType() {
        if (albums != null) {
            return albums.getPayType();
        } else {
            return PayType.NORMAL;
        }
    }

    public int getPlayCount() {
        return play_count;
    }

    public int getReallyIndex() {
        return reallyIndex;
    }

    public String getResource() {
        return resource;
    }

    /**
     * Builds a new Share on each call from the cover, name and id, and reads the app name through
     * the context held by AppContextHolder for the body text.
     */
    public Share getShare() {
        Share share = new Share();
        share.setImageUrl(getImage());
        share.setTitle(getName());
        share.setContent(AppContextHolder.getContext().getString(R.string.app_name));
        share.setUrl("https://www.songapp.example/video/" + getId());
        share.setId(getId());
        return share;
    }

    public String getSinger() {
        return singer;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public int getType() {
        return type;
    }

    public int getVideo_count() {
        return video_count;
    }

    public PreInfo getVsample() {
        return vsample;
    }

    public boolean isAd() {
        return media_type == 2;
    }

    public boolean isBackAd() {
        return isBackAd;
    }

    /**
     * Checks the album pay types in turn. NORMAL always plays, PAY plays unless isNeedPay,
     * PAY_VIPF plays unless payment is needed and the video is not VIP-free, and VIP plays only
     * when isVipFree. Any other pay type is refused.
     */
    public boolean isCanPlay() {
        if (null == albums) {
            return true;
        }

        if(albums.getPayType()==PayType.NORMAL){
            return true;
        }else if(albums.getPayType() == PayType.PAY && !isNeedPay()) {
            return true;
        }else if(albums.getPayType() == PayType.PAY_VIPF && !(isNeedPay() && !isVipFree())){
            return true;
        }else if(albums.getPayType() == PayType.VIP && isVipFree()){
            return true;
        }

        return false;
    }

    public int isCopyright_sensitive() {
        return copyright_sensitive;
    }

    /**
     * @return 是否是虚假数据
     */
    public boolean isFakeData() {
        // Any negative id counts, not only the -1 set by createEmptyVideo.
        return id < 0;
    }

    /**
     * Unlike isNeedPay, this first requires the album's own isPurchase flag. It then needs both a
     * true user status and a VIDEO purchase record stored under the album id as a string.
     */
    public boolean isHasPay() {
        if (null == albums) {
            return false;
        }
        if (!albums.isPurchase()) {
            return false;
        }
        return Utility.getUserStatus() &&
                PayRecordManager.getInstance().isPurchased(String.valueOf(albums.getId()), PayRecordManager.Type.VIDEO);
    }

    public boolean isLock() {
        return isLock;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public boolean isOwnerAd() {
        return isOwner == 1;
    }

    /**
     * True only when the album's vids list contains this id; a null or empty list means the video
     * is not free.
     */
    public boolean isPayFree() {
        if (null == albums) {
            return false;
        }
        if (albums.getVids() == null || albums.getVids().size() <= 0) {
            return false;
        }
        return albums.getVids().contains(id);
    }

    public boolean isPurchase() {
        if (null == albums) {
            return false;
        }
        return albums.isPurchase();
    }

    public boolean isRecommend() {
        return recommend;
    }

    /**
     * Only VIP and PAY_VIPF albums qualify. For those, the video is free when its id is in vids,
     * or when the user status is true and User.getCurrent() reports VIP. For NORMAL or PAY albums
     * the result is always false.
     */
    public boolean isVipFree() {
        if (null == albums) {
            return false;
        }
        if (albums.getPayType() == PayType.VIP || albums.getPayType() == PayType.PAY_VIPF) {
            if (albums.getVids() != null && albums.getVids().size() > 0) {
                if (albums.getVids().contains(id)) {
                    return true;
                }
            }
            // User.getCurrent() is consulted only after the status check passes.
            if (Utility.getUserStatus()) {
                if (User.getCurrent().isVip()) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setAgeType(int age_type) {
        this.age_type = age_type;
    }

    public void setAlbums(Album albums) {
        this.albums = albums;
    }

    public void setAuthorize(int authorize) {
        this.authorize = authorize;
    }

    public void setBackAd(boolean backAd) {
        isBackAd = backAd;
    }

    public void setCopyrightName(String copyright_name) {
        this.copyright_name = copyright_name;
    }

    public void setCopyrightType(int copyright_type) {
        this.copyright_type = copyright_type;
    }

    public void setCopyright_sensitive(int copyright_sensitive) {
        this.copyright_sensitive = copyright_sensitive;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImage_gif(String image_gif) {
        this.image_gif = image_gif;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIqiyiFileid(String iqiyi_fileid) {
        this.iqiyi_fileid = iqiyi_fileid;

    }

    public void setIsOwner(int isOwner) {
        this.isOwner = isOwner;
    }

    public void setLock(boolean lock) {
        isLock = lock;
    }

    public void setMedia_type(int media_type) {
        this.media_type = media_type;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedPay(boolean needPay) {
        isNeedPay = needPay;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPlayCount(int play_count) {
        this.play_count = play_count;
    }

    public void setReallyIndex(int reallyIndex) {
        this.reallyIndex = reallyIndex;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public void setVsample(PreInfo vsample) {
        this.vsample = vsample;
    }

    @Override
    public String toString() {
        return id + ":" + name;
    }

    /**
     * ORMLite and createEmptyVideo build instances through this constructor and fill fields
     * afterwards.
     */
    public VideoModel() {
    }

    /**
     * Sets the persisted core fields plus duration and album. vsample stays null, media_type keeps
     * 1 and reallyIndex keeps -1.
     */
    public VideoModel(int id, String name, String detail, String image, String resource, String singer, int authorize, int play_count, int age_type, int copyright_type, String copyright_name, String iqiyi_fileid, float duration, Album albums) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.image = image;
        this.resource = resource;
        this.singer = singer;
        this.authorize = authorize;
        this.play_count = play_count;
        this.age_type = age_type;
        this.copyright_type = copyright_type;
        this.copyright_name = copyright_name;
        this.iqiyi_fileid = iqiyi_fileid;
        this.duration = duration;
        this.albums = albums;
    }

    /**
     * Same as above but also attaches the trailer info; VideoPlayRecordInfo.getVideoModel uses
     * this form with a null album and trailer.
     */
    public VideoModel(int id, String name, String detail, String image, String resource, String singer, int authorize, int play_count, int age_type, int copyright_type, String copyright_name, String iqiyi_fileid, float duration, Album albums, PreInfo vsample) {
        this.id = id;
        this.name = name;
        this.detail = detail;
        this.image = image;
        this.resource = resource;
        this.singer = singer;
        this.authorize = authorize;
        this.play_count = play_count;
        this.age_type = age_type;
        this.copyright_type = copyright_type;
        this.copyright_name = copyright_name;
        this.iqiyi_fileid = iqiyi_fileid;
        this.duration = duration;
        this.albums = albums;
        this.vsample = vsample;
    }
}
