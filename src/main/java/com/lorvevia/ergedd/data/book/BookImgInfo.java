/*
 * Holds the horizontal and vertical image strings of a book and can move as a Parcel or through
 * Java serialization; Gson also builds it from the JSON that BookDetailInfo stores in bookImages.
 */
package com.lorvevia.ergedd.data.book;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class BookImgInfo implements Parcelable, Serializable {

    private static final long serialVersionUID = 2811697049678620550L;
    private String hor_image;
    private String ver_image;

    public BookImgInfo(Parcel in) {
        hor_image = in.readString();
        ver_image = in.readString();
    }

    public static final Creator<BookImgInfo> CREATOR = new Creator<BookImgInfo>() {
        @Override
        public BookImgInfo createFromParcel(Parcel in) {
            return new BookImgInfo(in);
        }

        @Override
        public BookImgInfo[] newArray(int size) {
            return new BookImgInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes hor_image before ver_image, the same order the Parcel constructor reads them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(hor_image);
        dest.writeString(ver_image);
    }

    public BookImgInfo() {

    }


    public String getHor_image() {
        return hor_image;
    }

    public void setHor_image(String hor_image) {
        this.hor_image = hor_image;
    }

    public String getVer_image() {
        return ver_image;
    }

    public void setVer_image(String ver_image) {
        this.ver_image = ver_image;
    }

}
