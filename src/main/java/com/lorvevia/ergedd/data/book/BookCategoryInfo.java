/*
 * Carries only a category id and parcels it as a single int, so a category can be passed between
 * Android components. The Parcel constructor reads back exactly what writeToParcel writes.
 */
package com.lorvevia.ergedd.data.book;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A category of the picture books.
 */
public class BookCategoryInfo implements Parcelable {
    private int id;

    public BookCategoryInfo() {
    }

    protected BookCategoryInfo(Parcel in) {
        id = in.readInt();
    }

    public static final Creator<BookCategoryInfo> CREATOR = new Creator<BookCategoryInfo>() {
        @Override
        public BookCategoryInfo createFromParcel(Parcel in) {
            return new BookCategoryInfo(in);
        }

        @Override
        public BookCategoryInfo[] newArray(int size) {
            return new BookCategoryInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write must stay in step with the Parcel constructor, because fields are read back
        // in the order they are written. A new field has to be added to both places.
        dest.writeInt(id);
    }

    public int getId() {
        return id;
    }
}
