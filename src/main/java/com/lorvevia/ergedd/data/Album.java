package com.lorvevia.ergedd.data;

import android.text.TextUtils;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.lorvevia.ergedd.data.video.VideoDownloadInfo;
import com.lorvevia.ergedd.data.video.VideoModel;
import com.lorvevia.ergedd.model.UnlockStyle;
import com.lorvevia.ergedd.util.FileUtil;
import com.lorvevia.ergedd.util.Utility;
import com.lorvevia.ergedd.util.ValidityAlbumUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A video album as the server sends it, and the album row of the local cache (table Album,
 * created by LocalDatabaseHelper). The stored columns are the ones LocalDatabaseHelper copies into
 * AlbumWatchHistory; prices, pay type and styles come from the server only.
 */
@DatabaseTable(tableName = "Album")
public class Album implements Serializable {

    private static final long serialVersionUID = -5304386216327283453L;

    /**
     * Primary key, and the only field equals and hashCode use.
     */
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
     * Comma-separated ids of the downloaded videos of this album.
     */
    @DatabaseField
    String relatedVideos;
    @DatabaseField
    long updateTime;
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    VideoDownloadInfo last_Video;

    private String image_ver;
    private String hor_image;
    private int type;
    private String title;
    private int is_vip;
    private int free;
    String price;
    String vip_price;
    String cost;
    private String is_gift;
    private String validity;
    private AlbumExtraInfo ext;
    BrandStyle[] brand_styles;
    List<UnlockStyle> unlock_styles;
    private List<Integer> vids;
    List<VideoModel> videoModels;

    /**
     * Defaults to true. isPurchase() compares it with whether a price string is present.
     */
    boolean isPurchase = true;

    /**
     * ORMLite and Gson need a no-argument constructor.
     */
    public Album() {
    }

    @Override
    public int hashCode() {
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        return id == ((Album) obj).id;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Banner ids come as text; one that is not a number leaves the id unchanged.
     */
    public void setId(String id) {
        try {
            this.id = Integer.parseInt(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public String getImage_url() {
        return image_url;
    }

    public String getImage_ver() {
        return image_ver;
    }

    public void setImage_ver(String image_ver) {
        this.image_ver = image_ver;
    }

    public String getHorImage() {
        return hor_image;
    }

    public String getIcon_gif() {
        return icon_gif;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getDescription() {
        return description;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public int getVideo_count() {
        return video_count;
    }

    public void setVideo_count(int video_count) {
        this.video_count = video_count;
    }

    public long getPlay_count() {
        return play_count;
    }

    public int getAlbum_category_id() {
        return album_category_id;
    }

    public int getVideo_index() {
        return video_index;
    }

    public int isCopyright_sensitive() {
        return copyright_sensitive;
    }

    public int getType() {
        return type;
    }

    public int getFree() {
        return free;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public String getCost() {
        return cost;
    }

    public String getIs_gift() {
        return is_gift;
    }

    public AlbumExtraInfo getExt() {
        return ext;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public List<Integer> getVids() {
        return vids;
    }

    public List<VideoModel> getVideoModels() {
        return videoModels;
    }

    public void setVideoModels(List<VideoModel> videoModels) {
        this.videoModels = videoModels;
    }

    public VideoDownloadInfo getLast_Video() {
        return last_Video;
    }

    public void setLast_Video(VideoDownloadInfo last_Video) {
        this.last_Video = last_Video;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public String getRelatedVideos() {
        return relatedVideos;
    }

    public void setRelatedVideos(String relatedVideos) {
        this.relatedVideos = relatedVideos;
    }

    /**
     * The ids in relatedVideos, without duplicates, in first-seen order. Text that does not parse
     * gives an empty list.
     */
    public ArrayList<Integer> getRelatedVideoIds() {
        ArrayList<Integer> integers = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(relatedVideos)) {
                for (String piece : relatedVideos.split(",")) {
                    Integer integer = Integer.parseInt(piece);
                    if (!integers.contains(integer)) {
                        integers.add(integer);
                    }
                }
            }
            return integers;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * The stored downloads of the related ids; ids with no row are skipped.
     */
    public ArrayList<VideoDownloadInfo> getRelatedVideosList() {
        ArrayList<VideoDownloadInfo> videoDownloadInfos = new ArrayList<>();
        for (int vid : getRelatedVideoIds()) {
            try {
                VideoDownloadInfo info = LocalDatabaseHelper.getHelper().getDownloadVideosDAO().queryForId(vid);
                if (info != null) {
                    videoDownloadInfos.add(info);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return videoDownloadInfos;
    }

    public BrandStyle[] getBrand_styles() {
        return brand_styles;
    }

    /**
     * The first brand style whose type is "1", or null.
     */
    public BrandStyle getFitstBrandStyle() {
        if (brand_styles == null) {
            return null;
        }
        for (BrandStyle brand : brand_styles) {
            if ("1".equals(brand.getType())) {
                return brand;
            }
        }
        return null;
    }

    public List<UnlockStyle> getUnlock_styles() {
        return unlock_styles;
    }

    /**
     * The first unlock style whose type is "1", or null.
     */
    public UnlockStyle getFirstUnlockStyle() {
        if (unlock_styles == null) {
            return null;
        }
        for (UnlockStyle style : unlock_styles) {
            if ("1".equals(style.getType())) {
                return style;
            }
        }
        return null;
    }

    public Share getShare() {
        Share share = new Share();
        share.setImageUrl(image_url);
        // Full-width parentheses, for example "Name（12集）".
        share.setTitle(name + "（" + video_count + "集）");
        share.setContent(description);
        share.setUrl("https://www.kidsongs.example/album/" + getId());
        share.setsId(getId());
        return share;
    }

    /**
     * The time-limited album of type 1 with this id is bought (PAY). Otherwise is_vip 1 to 4 pick
     * the type, and 0 or any other value decides from the prices.
     */
    public PayType getPayType() {
        ValidityAlbumInfo validityAlbum = ValidityAlbumUtil.getValidityAlbum();
        if (null != validityAlbum && validityAlbum.getType() == 1 && validityAlbum.getVideoAlbum() != null
                && validityAlbum.getVideoAlbum().getId() == getId()) {
            return PayType.PAY;
        }
        switch (is_vip) {
            case 1:
                return PayType.PAY_VIPF;
            case 2:
                return PayType.PAY;
            case 3:
                return PayType.NORMAL;
            case 4:
                return PayType.VIP;
            default:
                return payTypeFromPrices();
        }
    }

    /**
     * Empty and "0" count as free: both free gives NORMAL; a price with no VIP price gives VIP;
     * a VIP price gives PAY.
     */
    private PayType payTypeFromPrices() {
        boolean hasPrice = !TextUtils.isEmpty(price) && !"0".equals(price);
        boolean hasVipPrice = !TextUtils.isEmpty(vip_price) && !"0".equals(vip_price);
        if (hasVipPrice) {
            return PayType.PAY;
        }
        return hasPrice ? PayType.VIP : PayType.NORMAL;
    }

    /**
     * The VIP price is the same as the price: VIPs get no discount. False if either is empty.
     */
    public boolean isNoCheap() {
        return !TextUtils.isEmpty(price) && !TextUtils.isEmpty(vip_price) && price.equals(vip_price);
    }

    /**
     * Uses vip_price when the user is signed in and VIP, and price otherwise. With isPurchase
     * true, the result is true only for a non-empty price other than "0".
     */
    public boolean isPurchase() {
        if (Utility.getUserStatus() && User.getCurrent().isVip()) {
            return (isPurchase == !TextUtils.isEmpty(vip_price)) && !"0".equals(vip_price);
        }
        return (isPurchase == !TextUtils.isEmpty(price)) && !"0".equals(price);
    }

    /**
     * Deletes the row, then the album's pre-download file. If the delete throws, the file stays.
     */
    public void delete() {
        try {
            LocalDatabaseHelper.getHelper().getAlbumDAO().delete(this);
            FileUtil.removePreFile(id);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
