/*
 * Keeps a compact copy of a book for a local ORMLite table and can pass it between Android
 * components as a Parcelable. convertToBookCacheInfo fills this instance from a BookDetailInfo and
 * stamps the save time, and convertToBookDetailInfo builds a fresh BookDetailInfo back from the
 * stored columns. The Parcel constructor, readFromParcel and writeToParcel must handle the nine
 * fields in the same order and with the same types, or values shift into the wrong fields.
 */
package com.lorvevia.ergedd.data.book;

import android.os.Parcel;
import android.os.Parcelable;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "BookCacheInfo")
public class BookCacheInfo implements Parcelable {
    @DatabaseField(id = true, index = true, unique = true)
    private int id;
    @DatabaseField
    private String name;
    @DatabaseField
    private String bookImg;
    @DatabaseField
    private String bookCode;
    @DatabaseField
    private int fileStatus;
    @DatabaseField
    private int reader;
    @DatabaseField
    private String desc;
    @DatabaseField
    private int free;
    @DatabaseField
    private long updateTime;

    public BookCacheInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        bookImg = in.readString();
        bookCode = in.readString();
        fileStatus = in.readInt();
        reader = in.readInt();
        desc = in.readString();
        free = in.readInt();
        updateTime = in.readLong();
    }
    /**
     * Refills an existing instance in place, reading in the same order as the Parcel constructor.
     */
    public void readFromParcel(Parcel in) {
        id = in.readInt();
        name = in.readString();
        bookImg = in.readString();
        bookCode = in.readString();
        fileStatus = in.readInt();
        reader = in.readInt();
        desc = in.readString();
        free = in.readInt();
        updateTime = in.readLong();
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(bookImg);
        dest.writeString(bookCode);
        dest.writeInt(fileStatus);
        dest.writeInt(reader);
        dest.writeString(desc);
        dest.writeInt(free);
        dest.writeLong(updateTime);
    }

    /**
     * Lets Android rebuild instances and arrays from a Parcel through the Parcel constructor.
     */
    public static final Creator<BookCacheInfo> CREATOR = new Creator<BookCacheInfo>() {
        @Override
        public BookCacheInfo createFromParcel(Parcel in) {
            return new BookCacheInfo(in);
        }

        @Override
        public BookCacheInfo[] newArray(int size) {
            return new BookCacheInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public BookCacheInfo() {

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

    public String getBookImg() {
        return bookImg;
    }

    public void setBookImg(String bookImg) {
        this.bookImg = bookImg;
    }

    public String getBookCode() {
        return bookCode;
    }

    public void setBookCode(String bookCode) {
        this.bookCode = bookCode;
    }

    public int getFileStatus() {
        return fileStatus;
    }

    public void setFileStatus(int fileStatus) {
        this.fileStatus = fileStatus;
    }

    public int getReader() {
        return reader;
    }

    public void setReader(int reader) {
        this.reader = reader;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getFree() {
        return free;
    }

    public void setFree(int free) {
        this.free = free;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * Mutates and returns this. When the detail has no ext, bookImg keeps whatever it held before
     * instead of being cleared. updateTime is set to the current time in milliseconds, not copied
     * from the source.
     */
    public BookCacheInfo convertToBookCacheInfo(BookDetailInfo bookDetailInfo) {
        setId(bookDetailInfo.getId());
        setName(bookDetailInfo.getName());
        if (bookDetailInfo.getExt() != null) {
            setBookImg(bookDetailInfo.getExt().getVer_image());
        }
        setBookCode(bookDetailInfo.getBookCode());
        setFileStatus(bookDetailInfo.getFile_status());
        setReader(bookDetailInfo.getReader());
        setDesc(bookDetailInfo.getDescription());
        setFree(bookDetailInfo.getFree());
        setUpdateTime(System.currentTimeMillis());
        return this;

    }

    /**
     * Only the vertical image survives the round trip: the new ext gets ver_image from bookImg and
     * leaves hor_image null, and detail fields this class does not store stay at their defaults.
     */
    public BookDetailInfo convertToBookDetailInfo() {
        BookDetailInfo bookDetailInfo = new BookDetailInfo();
        bookDetailInfo.setId(id);
        bookDetailInfo.setName(name);
        BookImgInfo ext = new BookImgInfo();
        ext.setVer_image(bookImg);
        bookDetailInfo.setExt(ext);
        bookDetailInfo.setBookCode(bookCode);
        bookDetailInfo.setFile_status(fileStatus);
        bookDetailInfo.setReader(reader);
        bookDetailInfo.setDescription(desc);
        bookDetailInfo.setFree(free);
        bookDetailInfo.setUpdateTime(updateTime);
        return bookDetailInfo;
    }
}
