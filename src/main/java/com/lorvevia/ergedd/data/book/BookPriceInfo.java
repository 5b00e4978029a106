/*
 * Holds the price and VIP price strings of a book collection and parcels them. The Parcel
 * constructor reads the two strings in the same order that writeToParcel writes them, price first.
 */
package com.lorvevia.ergedd.data.book;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Prices of a book collection.
 */
public class BookPriceInfo implements Parcelable {
    private String price;
    private String vip_price;

    public BookPriceInfo() {
    }

    protected BookPriceInfo(Parcel in) {
        price = in.readString();
        vip_price = in.readString();
    }

    public static final Creator<BookPriceInfo> CREATOR = new Creator<BookPriceInfo>() {
        @Override
        public BookPriceInfo createFromParcel(Parcel in) {
            return new BookPriceInfo(in);
        }

        @Override
        public BookPriceInfo[] newArray(int size) {
            return new BookPriceInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order of these two writes matters. Swapping them would swap the prices on the
        // reading side, since a Parcel records no field names.
        dest.writeString(price);
        dest.writeString(vip_price);
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }
}
