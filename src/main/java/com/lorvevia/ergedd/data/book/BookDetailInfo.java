/*
 * Describes one book as received from a server and as kept in an ORMLite table, and can travel
 * between Android components as a Parcelable. The nested values ext, contents and collects are not
 * columns; convertDbInfo turns them into JSON strings in bookImages, pageLists and priceInfo
 * before saving, and convertInfo parses those strings back after loading. Gson reads the server's
 * "file" key into bookCode. The Parcel constructor and writeToParcel have to list every field in
 * the same order and type.
 */
package com.lorvevia.ergedd.data.book;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "BookDetailInfo")
public class BookDetailInfo implements Parcelable {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    /**
     * ext, contents and collects survive a database round trip only through the JSON columns
     * bookImages, pageLists and priceInfo; file_status, watch_areas and the three *_at strings are
     * not kept at all.
     */
    private BookImgInfo ext;
    private int file_status;
    private List<BookPageInfo> contents;
    @DatabaseField
    private int rank;
    @DatabaseField
    private int collect_id;
    @DatabaseField
    private int status;
    @DatabaseField
    private int publisher;  //发布人id
    @DatabaseField
    private String tags; //	标签
    @DatabaseField
    private int sensitive;
    private List<String> watch_areas;
    @DatabaseField
    private int free;
    private String created_at; //	首次添加时间
    private String updated_at; //	更新时间
    private String deleted_at; //	删除时间
    private BookPriceInfo collects;
    @DatabaseField
    private String publisher_name; //	发布人昵称
    @DatabaseField
    private String status_text;
    @DatabaseField
    private int count;
    /**
     * bookImages, pageLists and priceInfo hold Gson output of ext, contents and collects, written
     * by convertDbInfo and read by convertInfo.
     */
    @DatabaseField
    private String bookImages;//json String
    @DatabaseField
    private String pageLists;//json String
    @DatabaseField
    private String priceInfo;//json String
    @DatabaseField
    private long updateTime; // 数据更新时间
    private boolean isTrySee; //是否可以试看，默认不可以试看
    private String description;
    @DatabaseField
    private int reader;
    /**
     * Gson reads and writes this under the JSON key "file", while the column keeps the field name.
     */
    @SerializedName("file")
    @DatabaseField
    private String bookCode;
    private boolean isHistory;
    private int progress = 0;

    /**
     * ORMLite and the converters build instances through this no-argument constructor.
     */
    public BookDetailInfo() {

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

    public BookImgInfo getExt() {
        return ext;
    }

    public void setExt(BookImgInfo ext) {
        this.ext = ext;
    }

    public int getFile_status() {
        return file_status;
    }

    public void setFile_status(int file_status) {
        this.file_status = file_status;
    }

    public List<BookPageInfo> getContents() {
        return contents;
    }

    public void setContents(List<BookPageInfo> contents) {
        this.contents = contents;
    }

    public int getRank() {
        return rank;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getPublisher() {
        return publisher;
    }

    public void setPublisher(int publisher) {
        this.publisher = publisher;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getSensitive() {
        return sensitive;
    }

    public void setSensitive(int sensitive) {
        this.sensitive = sensitive;
    }

    public List<String> getWatch_areas() {
        return watch_areas;
    }

    public void setWatch_areas(List<String> watch_areas) {
        this.watch_areas = watch_areas;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getDeleted_at() {
        return deleted_at;
    }

    public void setDeleted_at(String deleted_at) {
        this.deleted_at = deleted_at;
    }

    public BookPriceInfo getCollects() {
        return collects;
    }

    public void setCollects(BookPriceInfo collects) {
        this.collects = collects;
    }

    public String getPublisher_name() {
        return publisher_name;
    }

    public void setPublisher_name(String publisher_name) {
        this.publisher_name = publisher_name;
    }

    public String getStatus_text() {
        return status_text;
    }

    public void setStatus_text(String status_text) {
        this.status_text = status_text;
    }

    public String getBookImages() {
        return bookImages;
    }

    public void setBookImages(String bookImages) {
        this.bookImages = bookImages;
    }

    public String getPageLists() {
        return pageLists;
    }

    public void setPageLists(String pageLists) {
        this.pageLists = pageLists;
    }

    public String getPriceInfo() {
        return priceInfo;
    }

    public void setPriceInfo(String priceInfo) {
        this.priceInfo = priceInfo;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; ext and collects come back
     * through readParcelable with their class loader, contents through BookPageInfo.CREATOR, and
     * each boolean from one byte, non-zero meaning true.
     */
    public BookDetailInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        ext = in.readParcelable(BookImgInfo.class.getClassLoader());
        file_status = in.readInt();
        contents = in.createTypedArrayList(BookPageInfo.CREATOR);
        rank = in.readInt();
        collect_id = in.readInt();
        status = in.readInt();
        publisher = in.readInt();
        tags = in.readString();
        sensitive = in.readInt();
        watch_areas = in.createStringArrayList();
        free = in.readInt();
        created_at = in.readString();
        updated_at = in.readString();
        deleted_at = in.readString();
        collects = in.readParcelable(BookPriceInfo.class.getClassLoader());
        publisher_name = in.readString();
        status_text = in.readString();
        count = in.readInt();
        bookImages = in.readString();
        pageLists = in.readString();
        priceInfo = in.readString();
        updateTime = in.readLong();
        isTrySee = in.readByte() != 0;
        description = in.readString();
        reader = in.readInt();
        bookCode = in.readString();
        progress = in.readInt();
        isHistory = in.readByte() != 0;
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel through the Parcel constructor.
     */
    public static final Creator<BookDetailInfo> CREATOR = new Creator<BookDetailInfo>() {
        @Override
        public BookDetailInfo createFromParcel(Parcel in) {
            return new BookDetailInfo(in);
        }

        @Override
        public BookDetailInfo[] newArray(int size) {
            return new BookDetailInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Any field added here must also be read at the matching position in the Parcel constructor;
     * booleans go out as a byte of 1 or 0 and the nested list and objects use the typed Parcel
     * helpers.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeParcelable(ext, flags);
        dest.writeInt(file_status);
        dest.writeTypedList(contents);
        dest.writeInt(rank);
        dest.writeInt(collect_id);
        dest.writeInt(status);
        dest.writeInt(publisher);
        dest.writeString(tags);
        dest.writeInt(sensitive);
        dest.writeStringList(watch_areas);
        dest.writeInt(free);
        dest.writeString(created_at);
        dest.writeString(updated_at);
        dest.writeString(deleted_at);
        dest.writeParcelable(collects, flags);
        dest.writeString(publisher_name);
        dest.writeString(status_text);
        dest.writeInt(count);
        dest.writeString(bookImages);
        dest.writeString(pageLists);
        dest.writeString(priceInfo);
        dest.writeLong(updateTime);
        dest.writeByte((byte) (isTrySee ? 1 : 0));
        dest.writeString(description);
        dest.writeInt(reader);
        dest.writeString(bookCode);
        dest.writeInt(progress);
        dest.writeByte((byte) (isHistory ? 1 : 0));
    }

    public int getCollect_id() {
        return collect_id;
    }

    public void setCollect_id(int collect_id) {
        this.collect_id = collect_id;
    }

    public int getCount() {
        return count;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCount(int count) {
        this.count = count;
    }


    /**
     * With no price info loaded the book counts as not payable. Examples: price "0" and vip_price
     * "5" gives true, both "0" gives false, and a null price also compares unequal to "0" and so
     * counts as payable.
     */
    public boolean canPay() {
        if (collects != null) {
            // payable unless both price and vip price are "0"
            return !"0".equals(collects.getPrice()) || !"0".equals(collects.getVip_price());
        }
        return false;
    }

    public int getReader() {
        return reader;
    }

    public void setReader(int reader) {
        this.reader = reader;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isTrySee() {
        return isTrySee;
    }

    public void setTrySee(boolean trySee) {
        isTrySee = trySee;
    }

    public boolean isHistory() {
        return isHistory;
    }

    public void setHistory(boolean history) {
        isHistory = history;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Prepares this instance for saving: copies the scalar fields from mData and serialises its
     * ext, contents and collects into the three JSON columns. file_status, watch_areas, the *_at
     * strings and the flag fields are not copied. A null ext, contents or collects serialises as
     * the text null, which convertInfo later parses back to null.
     */
    public BookDetailInfo convertDbInfo(BookDetailInfo mData) {
        this.id = mData.getId();
        this.name = mData.getName();
        this.rank = mData.getRank();
        this.collect_id = mData.getCollect_id();
        this.status = mData.getStatus();
        this.publisher = mData.getPublisher();
        this.tags = mData.getTags();
        this.sensitive = mData.getSensitive();
        this.free = mData.getFree();
        this.publisher_name = mData.getPublisher_name();
        this.status_text = mData.getStatus_text();
        // Takes the time of this call, not mData's updateTime, so the stored value records when
        // the row was prepared.
        this.updateTime = System.currentTimeMillis();
        this.count = mData.getCount();
        this.description = mData.getDescription();
        this.bookCode = mData.getBookCode();
        this.reader = mData.getReader();
        this.bookImages = GsonUtils.getGson().toJson(mData.getExt());
        this.pageLists = GsonUtils.getGson().toJson(mData.getContents());
        this.priceInfo = GsonUtils.getGson().toJson(mData.getCollects());
        return this;
    }

    /**
     * Runs on a row loaded from the database: copies the scalar columns, including the stored
     * updateTime, and rebuilds ext, contents and collects from their JSON strings. An empty or
     * null string leaves the current nested value untouched, and text Gson cannot parse makes it
     * throw, since nothing here catches the exception.
     */
    public BookDetailInfo convertInfo(BookDetailInfo bookDetailInfo) {
        setId(bookDetailInfo.getId());
        setName(bookDetailInfo.getName());
        setRank(bookDetailInfo.getRank());
        setCollect_id(bookDetailInfo.getCollect_id());
        setStatus(bookDetailInfo.getStatus());
        setPublisher(bookDetailInfo.getPublisher());
        setTags(bookDetailInfo.getTags());
        setSensitive(bookDetailInfo.getSensitive());
        setFree(bookDetailInfo.getFree());
        setPublisher_name(bookDetailInfo.getPublisher_name());
        setStatus_text(bookDetailInfo.getStatus_text());
        setUpdateTime(bookDetailInfo.getUpdateTime());
        setCount(bookDetailInfo.getCount());
        setDescription(bookDetailInfo.getDescription());
        setReader(bookDetailInfo.getReader());
        setBookCode(bookDetailInfo.getBookCode());
        if (!TextUtils.isEmpty(bookDetailInfo.getBookImages())) {
            this.ext = GsonUtils.getGson().fromJson(bookDetailInfo.getBookImages(), BookImgInfo.class);
        }
        if (!TextUtils.isEmpty(bookDetailInfo.getPageLists())) {
            // The TypeToken keeps the List<BookPageInfo> element type, which a plain List.class
            // would lose, so each page parses as BookPageInfo.
            this.contents = GsonUtils.getGson().fromJson(bookDetailInfo.getPageLists(), new TypeToken<List<BookPageInfo>>() {}.getType());
        }
        if (!TextUtils.isEmpty(bookDetailInfo.getPriceInfo())) {
            this.collects = GsonUtils.getGson().fromJson(bookDetailInfo.getPriceInfo(), BookPriceInfo.class);
        }
        return this;
    }
}
