/*
 * Holds one picture-book page as a picture URL or path, an audio reference with start and end
 * offsets in seconds, a whole-number duration, and the page's download state. It can travel as a
 * Serializable or through an Android Parcel. writeToParcel and the Parcel constructor must read
 * and write the fields in the same order. The getPlayer* methods turn the stored seconds into
 * milliseconds.
 */
package com.lorvevia.ergedd.data.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BookPageInfo implements Serializable, Parcelable {

    private static final long serialVersionUID = 4161503667291429491L;

    private String picture;
    private String audio;
    private float start;
    private float end;
    private int dur;

    private boolean downLoadFinish;
    private String downLoadPath;

    public static final Creator<BookPageInfo> CREATOR = new Creator<BookPageInfo>() {
        @Override
        public BookPageInfo createFromParcel(Parcel in) {
            return new BookPageInfo(in);
        }

        @Override
        public BookPageInfo[] newArray(int size) {
            return new BookPageInfo[size];
        }
    };

    public BookPageInfo() {
    }

    /**
     * A page counts as a picture-only page unless its audio range is positive. For example, start
     * 3.0 with end 3.0, or end 0 with any start, returns true.
     */
    public boolean isPicture() {
        return getEnd() > getStart() ? false : true;
    }

    public String getAudio() {
        return audio;
    }

    public boolean isDownLoadFinish() {
        return downLoadFinish;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public void setDownLoadFinish(boolean downLoadFinish) {
        this.downLoadFinish = downLoadFinish;
    }

    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    public int getDur() {
        return dur;
    }

    public float getEnd() {
        return end;
    }

    public String getPicture() {
        return picture;
    }

    public float getStart() {
        return start;
    }

    public void setDur(int dur) {
        this.dur = dur;
    }

    public void setEnd(float end) {
        this.end = end;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public void setStart(float start) {
        this.start = start;
    }

    /**
     * Truncates toward zero after scaling, so start 1.2345 gives 1234 ms and start 0.0009 gives 0.
     */
    public int getPlayerStart() {
        return (int) (getStart() * 1000);
    }

    public int getPlayerEnd() {
        return (int) (getEnd() * 1000);
    }

    /**
     * dur is whole seconds; scaling to milliseconds wraps in int arithmetic once dur exceeds
     * 2,147,483.
     */
    public int getPlayerDur() {
        return dur * 1000;
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them; reordering either side
     * shifts every later value.
     */
    public BookPageInfo(Parcel in) {
        picture = in.readString();
        audio = in.readString();
        start = in.readFloat();
        end = in.readFloat();
        dur = in.readInt();
        downLoadFinish = in.readByte() != 0;
        downLoadPath = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(picture);
        parcel.writeString(audio);
        parcel.writeFloat(start);
        parcel.writeFloat(end);
        parcel.writeInt(dur);
        // Parcel has no boolean writer here, so the flag travels as one byte, and the constructor
        // treats any nonzero byte as true.
        parcel.writeByte((byte) (downLoadFinish ? 1 : 0));
        parcel.writeString(downLoadPath);
    }

    /**
     * The download flag and path are left out of the text form.
     */
    @Override
    public String toString() {
        return "BookPageInfo{" +
                "picture='" + picture + '\'' +
                ", audio='" + audio + '\'' +
                ", start=" + start +
                ", end=" + end +
                ", dur=" + dur +
                '}';
    }
}
