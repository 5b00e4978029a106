/*
 * Persists, through ORMLite, one watch-history row per album, keyed by album id, and links it to
 * downloaded videos through relatedVideos, a comma-separated list of download ids. Instances are
 * built from an Album by createByAlbum or loaded from the table. saveAndUpdateSelf,
 * getRelatedVideosList and getRelatedVideoCounts read and write the download table by those ids,
 * while refreshUpdateTime, saveAndUpdateSelf and delete act on the stored row. Pricing fields
 * without @DatabaseField (price, vip_price, vids, the purchase flag) exist only in memory and
 * drive isPurchase and isNeedPay.
 */
package com.lorvevia.ergedd.data;

import android.content.Context;
import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlbumWatchHistory implements Serializable {

    private static final long serialVersionUID = -645411342914041198L;
    @DatabaseField(id = true, index = true, unique = true)
    int id;
    @DatabaseField
    String name;
    @DatabaseField
    String image_url;
    @DatabaseField
    String icon_gif;
    @DatabaseField
    String description;
    @DatabaseField
    String publisher_name;
    @DatabaseField
    int video_count;
    @DatabaseField
    long play_count;

    @DatabaseField
    int album_category_id;

    @DatabaseField
    String icon_url;

    @DatabaseField
    int video_index;

    @DatabaseField
    int copyright_sensitive = 0;

    /**
     * Comma-separated download ids such as "3,8,9", parsed by getRelatedVideoIds and extended by
     * saveAndUpdateSelf.
     */
    @DatabaseField
    String relatedVideos;

    /**
     * Cached result of getRelatedVideoCounts, where -1 means not yet computed; it is not a table
     * column, so every loaded instance starts at -1.
     */
    int relatedVideoCounts = -1;

    @DatabaseField
    long updateTime;

    /**
     * Stored as a serialized blob in one column rather than as a reference to the download table.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    VideoDownloadInfo last_Video;
    private String image_ver;
    private int type;
    private String title;
    BrandStyle[] brand_styles;
    /**
     * 单专辑价格
     */
    String price;
    /**
     * 单专辑VIP价格
     */
    String vip_price;
    private int free;
    private List<Integer> vids;
    List<VideoModel> videoModels;

    /**
     * Defaults to true, which makes isPurchase depend on whether a price is present; see
     * isPurchase.
     */
    boolean isPurchase = true;

    /**
     * Copies the fifteen persisted fields from the album, leaving the pricing fields unset: price
     * stays null and the flag true, so isPurchase returns false on the non-VIP path.
     */
    public static AlbumWatchHistory createByAlbum(Album album) {
        return new AlbumWatchHistory(album.getId(), album.getName(), album.getImage_url(),
                album.getIcon_gif(), album.getDescription(), album.getPublisher_name(),
                album.getVideo_count(),
                album.getPlay_count(), album.getAlbum_category_id(), album.getIcon_url(),
                album.getVideo_index(), album.copyright_sensitive, album.getRelatedVideos(),
                album.getUpdateTime(), album.getLast_Video());
    }

    public AlbumWatchHistory(int id, String name, String image_url, String icon_gif,
                             String description, String publisher_name, int video_count,
                             long play_count, int album_category_id,
                             String icon_url, int video_index, int copyright_sensitive,
                             String relatedVideos, long updateTime, VideoDownloadInfo last_Video) {
        this.id = id;
        this.name = name;
        this.image_url = image_url;
        this.icon_gif = icon_gif;
        this.description = description;
        this.publisher_name = publisher_name;
        this.video_count = video_count;
        this.play_count = play_count;
        this.album_category_id = album_category_id;
        this.icon_url = icon_url;
        this.video_index = video_index;
        this.copyright_sensitive = copyright_sensitive;
        this.relatedVideos = relatedVideos;
        this.updateTime = updateTime;
        this.last_Video = last_Video;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public int isCopyright_sensitive() {
        return copyright_sensitive;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if(obj == null || getClass() != obj.getClass()){
            return false;
        }
        AlbumWatchHistory albumWatchHistory = (AlbumWatchHistory) obj;
        return id == albumWatchHistory.id;
    }

    public int getAlbum_category_id() {
        return album_category_id;
    }

    public BrandStyle[] getBrand_styles() {
        return brand_styles;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Returns the first style whose type is the string "1", or null when the array is null or no
     * entry matches.
     */
    public BrandStyle getFitstBrandStyle() {
        if (getBrand_styles() == null) {
            return null;
        }
        BrandStyle brandStyle = null;
        for (BrandStyle brand : getBrand_styles()) {
            if ("1".equals(brand.getType())) {
                brandStyle = brand;
                break;
            }
        }
        return brandStyle;
    }

    public int getFree() {
        return free;
    }

    public String getIcon_gif() {
        return icon_gif;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public int getId() {
        return id;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_ver() {
        return image_ver;
    }

    public VideoDownloadInfo getLast_Video() {
        return last_Video;
    }

    public String getName() {
        return name;
    }

    public long getPlay_count() {
        return play_count;
    }

    public String getPrice() {
        return price;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    /**
     * Counts, once per instance, the related ids whose download row exists with a source other
     * than 2, e.g. ids [5,7] where only 5 has a row with source 0 gives 1. Later changes to
     * relatedVideos do not reset the cached value. An id whose query throws is skipped after
     * printing the trace.
     */
    public int getRelatedVideoCounts() {
        if (relatedVideoCounts < 0) {
            relatedVideoCounts = 0;
            for (int vid : getRelatedVideoIds()) {
                try {
                    VideoDownloadInfo videoDownloadInfo = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(vid);
                    if (videoDownloadInfo != null && videoDownloadInfo.getSource() != 2) {
                        relatedVideoCounts = relatedVideoCounts + 1;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return relatedVideoCounts;
    }

    /**
     * Parses relatedVideos into ids in first-seen order without duplicates, e.g. "5,7,5" gives
     * [5,7]. Any token that fails to parse discards the whole list, so "5, 7" (with a space) or
     * "5,x" yields an empty list, as does a null or empty string.
     */
    public ArrayList<Integer> getRelatedVideoIds() {
        try {
            if (!TextUtils.isEmpty(relatedVideos)) {
                String[] strings = relatedVideos.split(",");
                ArrayList<Integer> integers = new ArrayList<>();
                for (int i = 0; i < strings.length; i++) {
                    Integer integer = Integer.parseInt(strings[i]);
                    if (!integers.contains(integer)) {
                        integers.add(integer);
                    }
                }
                return integers;
            } else {
                return new ArrayList<>();
            }
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public String getRelatedVideos() {
        return relatedVideos;
    }

    /**
     * Loads each related download, marks it auto and writes that mark back to the table before
     * adding it, so calling this changes stored rows. Ids with no row, or whose query throws, are
     * skipped.
     */
    public ArrayList<VideoDownloadInfo> getRelatedVideosList() {
        ArrayList<VideoDownloadInfo> videoDownloadInfos = new ArrayList<>();
        for (int vid : getRelatedVideoIds()) {
            try {
                VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(vid);
                if (info != null) {
                    info.setIs_auto(true);
                    LocalDatabaseHelper.getHelper().getDownloadVideosDAO().createOrUpdate(info);
                    videoDownloadInfos.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoDownloadInfos;
    }

    public Share getShare() {
        Share share = new Share();
        share.setImageUrl(image_url);
        // The title reads as the album name followed by the video count in full-width parentheses,
        // e.g. name "ABC" with 12 videos gives "ABC（12集）".
        share.setTitle(name + "（" + video_count + "集）");
        share.setContent(description);
        // The share link ends with the album id.
        share.setUrl("https://www.kidsongs.example/album/" + getId());
        share.setsId(getId());
        return share;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public List<VideoModel> getVideoModels() {
        return videoModels;
    }

    public int getVideo_count() {
        return video_count;
    }

    public int getVideo_index() {
        return video_index;
    }

    public List<Integer> getVids() {
        return vids;
    }

    public String getVip_price() {
        return vip_price;
    }

    /**
     * True only when isPurchase() is true, vids does not contain this album's id, and either
     * Utility.getUserStatus() is false or PayRecordManager has no VIDEO purchase record for this
     * id.
     */
    public boolean isNeedPay() {
        return isPurchase() && !(getVids() != null && getVids().size() > 0 && getVids().contains(id)) && (!Utility.getUserStatus() || !PayRecordManager.getInstance().isPurchased(String.valueOf(getId()), PayRecordManager.Type.VIDEO));
    }

    /**
     * Picks vip_price on the VIP path and price otherwise, then requires the flag to equal "price
     * is non-empty" and the price to differ from "0". With the flag true, "9.9" gives true and "0"
     * gives false.
     */
    public boolean isPurchase() {
        if (Utility.getUserStatus() && User.getCurrent().isVip()) {
            return (isPurchase == !TextUtils.isEmpty(vip_price)) && !vip_price.equals("0");
        }
        return (isPurchase == !TextUtils.isEmpty(price)) && !price.equals("0");
    }

    /**
     * Stamps the current time on the stored row, not on this instance, and does nothing when no
     * row exists for this id.
     */
    public void refreshUpdateTime() {
        try {
            AlbumWatchHistory albumWatchHistory = LocalDatabaseHelper.getHelper().getAlbumWatchHistoryDAO().queryForId(id);
            if (albumWatchHistory != null) {
                albumWatchHistory.setUpdateTime(System.currentTimeMillis());
                LocalDatabaseHelper.getHelper().getAlbumWatchHistoryDAO().createOrUpdate(albumWatchHistory);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Merges into the stored row when one exists, otherwise saves this object. A finished,
     * non-auto download has its id appended to relatedVideos unless that exact token is already
     * present, e.g. stored "3,8" with id 9 becomes "3,8,9" and with id 8 stays "3,8".
     */
    public void saveAndUpdateSelf(Context context, VideoDownloadInfo downloadInfo, boolean isChangeLastVideo) {
        try {
            AlbumWatchHistory watchHistory = LocalDatabaseHelper.getHelper().getAlbumWatchHistoryDAO().queryForId(getId());
            if (downloadInfo.is_finished() && !downloadInfo.isIs_auto()) {
                if (watchHistory != null) {
                    if (!TextUtils.isEmpty(watchHistory.getRelatedVideos())) {
                        if (Arrays.asList(watchHistory.getRelatedVideos().split(",")).contains(String.valueOf(downloadInfo.getId()))) {
                            watchHistory.setRelatedVideos(watchHistory.getRelatedVideos());
                        } else {
                            watchHistory.setRelatedVideos(watchHistory.getRelatedVideos() + "," + downloadInfo.getId());
                        }
                    } else {
                        watchHistory.setRelatedVideos(String.valueOf(downloadInfo.getId()));
                    }
                } else {
                    setRelatedVideos(String.valueOf(downloadInfo.getId()));
                    watchHistory = this;
                }
            }
            // Reached with no stored row when the download was unfinished or auto, so this
            // instance is written as a new row.
            if (watchHistory == null) watchHistory = this;
            // The last video changes for any auto download, and for other downloads only when
            // isChangeLastVideo is false.
            if (downloadInfo.isIs_auto() || !isChangeLastVideo) {
                watchHistory.setLast_Video(downloadInfo);
            }
            watchHistory.setUpdateTime(System.currentTimeMillis());
            // When a stored row was found, it is that copy that is saved, so other fields changed
            // on this instance are not written.
            LocalDatabaseHelper.getHelper().getAlbumWatchHistoryDAO().createOrUpdate(watchHistory);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAlbum_category_id(int album_category_id) {
        this.album_category_id = album_category_id;
    }

    public void setBrand_styles(BrandStyle[] brand_styles) {
        this.brand_styles = brand_styles;
    }

    public void setCopyright_sensitive(int copyright_sensitive) {
        this.copyright_sensitive = copyright_sensitive;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public void setIcon_gif(String icon_gif) {
        this.icon_gif = icon_gif;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImage_url(String image_url) {
        this.image_url = image_url;
    }

    public void setImage_ver(String image_ver) {
        this.image_ver = image_ver;
    }

    public void setLast_Video(VideoDownloadInfo last_Video) {
        this.last_Video = last_Video;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlay_count(long play_count) {
        this.play_count = play_count;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public void setPurchase(boolean purchase) {
        isPurchase = purchase;
    }

    public void setRelatedVideos(String relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVideoModels(List<VideoModel> videoModels) {
        this.videoModels = videoModels;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public void setVideo_index(int video_index) {
        this.video_index = video_index;
    }

    public void setVids(List<Integer> vids) {
        this.vids = vids;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }


    public AlbumWatchHistory() {
    }

    /**
     * Removes the row first and then the files for this id. If the database delete throws, file
     * removal is skipped.
     */
    public void delete() {
        try {
            LocalDatabaseHelper.getHelper().getAlbumWatchHistoryDAO().delete(this);
            FileUtil.removePreFile(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
