/*
 * Represents one playable audio track that is passed between Android components as a Parcelable,
 * and decides whether the current user may play it. The Parcel constructor, readFromParcel and
 * writeToParcel all walk the same fixed field order, and they carry the playlist, image info and
 * attached ad as Java-serialized objects. The pay checks read the track's playlist: its pay type,
 * its aids id list whose members count as free, the Utility user status, the current User's VIP
 * flag and the playlist's purchase record in PayRecordManager. isCanPlay combines isNeedPay and
 * isVipFree per pay type, and identity is the numeric id alone.
 */
package com.lorvevia.ergedd.data.audio;

import android.os.Parcel;
import android.os.Parcelable;

import com.lorvevia.ergedd.data.PayType;
import com.lorvevia.ergedd.data.User;
import com.lorvevia.ergedd.data.ads.UnionBean;
import com.lorvevia.ergedd.pay.PayRecordManager;
import com.lorvevia.ergedd.util.Utility;

public class AudioModel implements Parcelable {
    /**
     * Parcelable requires this public static field. createFromParcel delegates to the Parcel
     * constructor, so reading follows that constructor's field order.
     */
    public static final Creator<AudioModel> CREATOR = new Creator<AudioModel>() {
        @Override
        public AudioModel createFromParcel(Parcel source) {
            return new AudioModel(source);
        }

        @Override
        public AudioModel[] newArray(int size) {
            return new AudioModel[size];
        }
    };
    public static final int DOWNLOAD_TYPE_NORMAL = 1;
    public static final int DOWNLOAD_TYPE_DISABLE = 2;
    private int id;
    private String name;
    private String image;
    private String resource;
    private int play_count;
    private int age_type;
    private int copyright_type;
    private String copyright_name;
    private String singer;
    private int authorize;
    private int status;
    private String lrc_file_url;
    /**
     * Unlike the other fields, duration and grade are package-private, so classes in this package
     * can read and write them without the accessors.
     */
    float duration;
    int grade;
    private String ignore_copyrights;
    /**
     * Both value constructors leave this at 0, which matches neither DOWNLOAD_TYPE_NORMAL nor
     * DOWNLOAD_TYPE_DISABLE; only the setter or unparcelling assigns it.
     */
    private int download_type;
    private long totalSize;
    /**
     * Drives every pay check below; when it is null, the track needs no payment and isCanPlay
     * returns true.
     */
    private AudioPlaylistModel playlists;
    private AudioModelImgInfo ext;
    private boolean fromDownload = false;
    private boolean loadFinish = false;
    /**
     * A non-null value marks the item as an ad entry through isAd. It is parcelled as a
     * Serializable, so the receiving side gets its own deserialized copy.
     */
    private UnionBean ad; //对应广告的UnionBean数据

    public AudioModel() {
    }

    public AudioModel(int id, String name, String image, String resource, int play_count, int age_type, int copyright_type, String copyright_name, String singer, int authorize, int status, String lrc_file_url) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.resource = resource;
        this.play_count = play_count;
        this.age_type = age_type;
        this.copyright_type = copyright_type;
        this.copyright_name = copyright_name;
        this.singer = singer;
        this.authorize = authorize;
        this.status = status;
        this.lrc_file_url = lrc_file_url;
    }

    /**
     * The same as the twelve-argument constructor plus duration, which that one leaves at 0.
     */
    public AudioModel(int id, String name, String image, String resource, int play_count, int age_type, int copyright_type, String copyright_name, String singer, int authorize, int status, String lrc_file_url, float duration) {
        this.id = id;
        this.name = name;
        this.image = image;
        this.resource = resource;
        this.play_count = play_count;
        this.age_type = age_type;
        this.copyright_type = copyright_type;
        this.copyright_name = copyright_name;
        this.singer = singer;
        this.authorize = authorize;
        this.status = status;
        this.lrc_file_url = lrc_file_url;
        this.duration = duration;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, which differs from declaration
     * order (grade comes before duration). Any change to one of the three Parcel methods must be
     * mirrored in the other two, or later fields will be read from the wrong bytes.
     */
    public AudioModel(Parcel in) {
        this.id = in.readInt();
        this.name = in.readString();
        this.image = in.readString();
        this.resource = in.readString();
        this.play_count = in.readInt();
        this.age_type = in.readInt();
        this.copyright_type = in.readInt();
        this.copyright_name = in.readString();
        this.singer = in.readString();
        this.authorize = in.readInt();
        this.status = in.readInt();
        this.lrc_file_url = in.readString();
        this.grade = in.readInt();
        this.duration = in.readFloat();
        // Booleans travel as a byte of 1 or 0, and any non-zero byte reads back as true.
        this.fromDownload = in.readByte() != 0;
        this.ignore_copyrights = in.readString();
        this.download_type = in.readInt();
        this.totalSize = in.readLong();
        this.playlists = (AudioPlaylistModel) in.readSerializable();
        this.ext = (AudioModelImgInfo) in.readSerializable();
        this.loadFinish = in.readByte() != 0;
        this.ad = (UnionBean) in.readSerializable();
    }

    /**
     * Two models are equal whenever their ids match, even if every other field differs, and
     * hashCode returns the id to stay consistent. Sets and contains checks therefore treat tracks
     * with the same id as one.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof AudioModel) {
            AudioModel audio = (AudioModel) obj;
            if (audio != null && audio.id == id) {
                return true;
            }
        }
        return false;
    }

    public UnionBean getAd() {
        return ad;
    }

    public int getAgeType() {
        return age_type;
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

    public int getDownload_type() {
        return download_type;
    }

    public float getDuration() {
        return duration;
    }

    public AudioModelImgInfo getExt() {
        return ext;
    }

    public int getGrade() {
        return grade;
    }

    public int getId() {
        return id;
    }

    public String getIgnore_copyrights() {
        return ignore_copyrights;
    }

    public String getImage() {
        return image;
    }

    public String getLrc_file_url() {
        return lrc_file_url;
    }

    public String getName() {
        return name;
    }

    public PayType getPageType() {
        return playlists != null ? playlists.getPayType() : PayType.NORMAL;
    }

    public int getPlayCount() {
        return play_count;
    }

    public AudioPlaylistModel getPlaylists() {
        return playlists;
    }

    public String getResource() {
        return resource;
    }

    public String getSinger() {
        return singer;
    }

    public int getStatus() {
        return status;
    }

    public long getTotalSize() {
        return totalSize;
    }

    @Override
    public int hashCode() {
        return id;
    }

    public boolean isAd() {
        return ad != null;
    }

    /**
     * With no playlist or a NORMAL pay type, the track is playable. PAY needs the track to be free
     * or bought, PAY_VIPF accepts either that or VIP access, VIP needs VIP access, and any other
     * pay type returns false. Example: on a PAY_VIPF playlist, track 7 is not in aids [5, 9] and
     * has not been bought, but the user is VIP; isNeedPay is true, yet isVipFree is true, so the
     * result is true.
     */
    public boolean isCanPlay() {
        if (playlists != null && playlists.getPayType() != PayType.NORMAL) {
            if (playlists.getPayType() == PayType.PAY && !isNeedPay()) {
                return true;
            } else if (playlists.getPayType() == PayType.PAY_VIPF && (!isNeedPay() || isVipFree())) {
                return true;
            } else {
                if (playlists.getPayType() == PayType.VIP && isVipFree()) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    public boolean isFromDownload() {
        return fromDownload;
    }

    /**
     * Unlike isNeedPay, this ignores aids and also checks VIP-type playlists. It is true only when
     * the user status check passes and the playlist id, as a string, has an AUDIO purchase record,
     * so the lookup is keyed by playlist, not by track.
     */
    public boolean isHasPay() {
        if (playlists != null && playlists.getPayType() != PayType.NORMAL) {
            if (Utility.getUserStatus()) {
                return PayRecordManager.getInstance().isPurchased(String.valueOf(playlists.getId()), PayRecordManager.Type.AUDIO);
            }
        }
        return false;
    }

    public boolean isLoadFinish() {
        return loadFinish;
    }

    /**
     * Only PAY and PAY_VIPF playlists can require payment. A track whose id is in aids is free;
     * otherwise payment is needed when the user status check fails or no AUDIO purchase exists for
     * the playlist id. VIP membership is not considered here.
     */
    public boolean isNeedPay() {
        if (playlists != null && (playlists.getPayType() == PayType.PAY || playlists.getPayType() == PayType.PAY_VIPF)) {
            if (playlists.getAids() != null && playlists.getAids().size() > 0) {
                if (playlists.getAids().contains(id)) {
                    return false;
                }
            }
            return !Utility.getUserStatus() || !PayRecordManager.getInstance().isPurchased(String.valueOf(playlists.getId()), PayRecordManager.Type.AUDIO);
        }
        return false;
    }

    /**
     * Checks only whether the id is in aids, whatever the pay type, so it can also be true on a
     * NORMAL or VIP playlist.
     */
    public boolean isPayFree() {
        if (playlists != null && playlists.getAids() != null && playlists.getAids().size() > 0) {
            if (playlists.getAids().contains(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Applies only to VIP and PAY_VIPF playlists. A track in aids counts as free for everyone;
     * otherwise the result is the current user's VIP flag, which is read only when the user status
     * check passes, so a failed check gives false without touching User.
     */
    public boolean isVipFree() {
        if (playlists != null && (playlists.getPayType() == PayType.VIP || playlists.getPayType() == PayType.PAY_VIPF)) {
            if (playlists.getAids() != null && playlists.getAids().size() > 0) {
                if (playlists.getAids().contains(id)) {
                    return true;
                }
            }
            if (Utility.getUserStatus()) {
                return User.getCurrent().isVip();
            }
        }
        return false;
    }

    /**
     * The VIP-only counterpart of isNeedPay: on VIP playlists it is true unless the track is in
     * aids, or the user status check passes and the user is VIP. PAY_VIPF playlists always return
     * false here.
     */
    public boolean isVipNeedPay() {
        if (playlists != null && playlists.getPayType() == PayType.VIP) {
            if (playlists.getAids() != null && playlists.getAids().size() > 0) {
                if (playlists.getAids().contains(id)) {
                    return false;
                }
            }
            return !Utility.getUserStatus() || !User.getCurrent().isVip();
        }
        return false;
    }

    /**
     * Fills an existing instance from a parcel in the same order as the Parcel constructor,
     * overwriting every parcelled field.
     */
    public void readFromParcel(Parcel source) {
        this.id = source.readInt();
        this.name = source.readString();
        this.image = source.readString();
        this.resource = source.readString();
        this.play_count = source.readInt();
        this.age_type = source.readInt();
        this.copyright_type = source.readInt();
        this.copyright_name = source.readString();
        this.singer = source.readString();
        this.authorize = source.readInt();
        this.status = source.readInt();
        this.lrc_file_url = source.readString();
        this.grade = source.readInt();
        this.duration = source.readFloat();
        this.fromDownload = source.readByte() != 0;
        this.ignore_copyrights = source.readString();
        this.download_type = source.readInt();
        this.totalSize = source.readLong();
        this.playlists = (AudioPlaylistModel) source.readSerializable();
        this.ext = (AudioModelImgInfo) source.readSerializable();
        this.loadFinish = source.readByte() != 0;
        this.ad = (UnionBean) source.readSerializable();
    }

    public void setAd(UnionBean ad) {
        this.ad = ad;
    }

    public void setAgeType(int ageType) {
        this.age_type = ageType;
    }

    public void setAuthorize(int authorize) {
        this.authorize = authorize;
    }

    public void setCopyrightName(String copyrightName) {
        this.copyright_name = copyrightName;
    }

    public void setCopyrightType(int copyrightType) {
        this.copyright_type = copyrightType;
    }

    public void setDownload_type(int download_type) {
        this.download_type = download_type;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public void setExt(AudioModelImgInfo ext) {
        this.ext = ext;
    }

    public void setFromDownload(boolean fromDownload) {
        this.fromDownload = fromDownload;
    }

    public void setGrade(int grade) {
        this.grade = grade;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIgnore_copyrights(String ignore_copyrights) {
        this.ignore_copyrights = ignore_copyrights;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLoadFinish(boolean loadFinish) {
        this.loadFinish = loadFinish;
    }

    public void setLrc_file_url(String lrc_file_url) {
        this.lrc_file_url = lrc_file_url;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayCount(int playCount) {
        this.play_count = playCount;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public void setSinger(String singer) {
        this.singer = singer;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel carries no file descriptors.
        return 0;
    }

    /**
     * Writes playlists, ext and ad with writeSerializable, so their classes and everything they
     * hold must be Java-serializable, and the order here must match both readers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.resource);
        dest.writeInt(this.play_count);
        dest.writeInt(this.age_type);
        dest.writeInt(this.copyright_type);
        dest.writeString(this.copyright_name);
        dest.writeString(this.singer);
        dest.writeInt(this.authorize);
        dest.writeInt(this.status);
        dest.writeString(this.lrc_file_url);
        dest.writeInt(this.grade);
        dest.writeFloat(this.duration);
        dest.writeByte(this.fromDownload ? (byte) 1 : (byte) 0);
        dest.writeString(this.ignore_copyrights);
        dest.writeInt(this.download_type);
        dest.writeLong(this.totalSize);
        dest.writeSerializable(this.playlists);
        dest.writeSerializable(this.ext);
        dest.writeByte(this.loadFinish ? (byte) 1 : (byte) 0);
        dest.writeSerializable(this.ad);
    }
}
