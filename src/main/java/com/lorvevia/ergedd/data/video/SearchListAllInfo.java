/*
 * One row of the search result list, which may be a title, a video, an album, an audio or a book
 * list, and which is passed through Parcels between Android components. The Parcel constructor and
 * writeToParcel mirror each other field by field. VideoModel and Album travel as Serializable and
 * AudioModel as a Parcelable, so those classes must keep those interfaces. equals and hashCode use
 * only the row type, title kind, title and the three models. Rows that differ only in count,
 * keyword, requestId, recommend or book list therefore compare as the same row.
 */
package com.lorvevia.ergedd.data.video;

import android.os.Parcel;
import android.os.Parcelable;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.audio.AudioModel;
import java.util.List;
import java.util.Objects;

/**
 * One row of the search results. showType is the row type (1 a title, 3 an audio, 4 an album, ...);
 * titleType the kind of result a title heads, and titleCount how many there are.
 */
public class SearchListAllInfo implements Parcelable {
    private int showType;
    private String title;
    private int titleType;
    private int titleCount;
    private String keyword;
    private String requestId;
    private boolean recommend;
    private VideoModel videoModels;
    private Album albumModels;
    private AudioModel audioModels;
    private List<String> bookList;

    public SearchListAllInfo() {
    }

    /**
     * The constructor reads in exactly the order writeToParcel writes. Any mismatch shifts every
     * later field and corrupts the row or makes the read fail.
     */
    protected SearchListAllInfo(Parcel in) {
        showType = in.readInt();
        title = in.readString();
        titleType = in.readInt();
        titleCount = in.readInt();
        keyword = in.readString();
        requestId = in.readString();
        recommend = in.readByte() != 0;
        // The casts assume a VideoModel and an Album, or null, were written. A null written with
        // writeSerializable reads back as null.
        videoModels = (VideoModel) in.readSerializable();
        albumModels = (Album) in.readSerializable();
        // AudioModel's class loader is passed so the Parcelable class can be found when the row is
        // rebuilt.
        audioModels = in.readParcelable(AudioModel.class.getClassLoader());
        // A null list written with writeStringList comes back as null rather than as an empty
        // list.
        bookList = in.createStringArrayList();
    }

    public static final Creator<SearchListAllInfo> CREATOR = new Creator<SearchListAllInfo>() {
        @Override
        public SearchListAllInfo createFromParcel(Parcel in) {
            return new SearchListAllInfo(in);
        }

        @Override
        public SearchListAllInfo[] newArray(int size) {
            return new SearchListAllInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(showType);
        dest.writeString(title);
        dest.writeInt(titleType);
        dest.writeInt(titleCount);
        dest.writeString(keyword);
        dest.writeString(requestId);
        dest.writeByte((byte) (recommend ? 1 : 0));
        // These writes succeed only while VideoModel and Album stay Serializable;
        // writeSerializable accepts null.
        dest.writeSerializable(videoModels);
        dest.writeSerializable(albumModels);
        dest.writeParcelable(audioModels, flags);
        dest.writeStringList(bookList);
    }

    /**
     * Two rows are the same when they are of the same type, title and kind, and show the same
     * video, album and audio.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchListAllInfo)) {
            return false;
        }
        SearchListAllInfo other = (SearchListAllInfo) o;
        // For example, two audio rows of showType 3 with the same title and the same AudioModel
        // but different keywords compare equal. The model comparisons rely on those classes' own
        // equals.
        return showType == other.showType && titleType == other.titleType
                && Objects.equals(title, other.title)
                && Objects.equals(videoModels, other.videoModels)
                && Objects.equals(albumModels, other.albumModels)
                && Objects.equals(audioModels, other.audioModels);
    }

    @Override
    public int hashCode() {
        // This hashes exactly the fields equals compares, so equal rows always get equal hashes.
        return Objects.hash(showType, titleType, title, videoModels, albumModels, audioModels);
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }

    public int getTitleCount() {
        return titleCount;
    }

    public void setTitleCount(int titleCount) {
        this.titleCount = titleCount;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getRequestId() {
        return requestId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public boolean isRecommend() {
        return recommend;
    }

    public void setRecommend(boolean recommend) {
        this.recommend = recommend;
    }

    public VideoModel getVideoModels() {
        return videoModels;
    }

    public void setVideoModels(VideoModel videoModels) {
        this.videoModels = videoModels;
    }

    public Album getAlbumModels() {
        return albumModels;
    }

    public void setAlbumModels(Album albumModels) {
        this.albumModels = albumModels;
    }

    public AudioModel getAudioModels() {
        return audioModels;
    }

    public void setAudioModels(AudioModel audioModels) {
        this.audioModels = audioModels;
    }

    public List<String> getBookList() {
        return bookList;
    }
}
