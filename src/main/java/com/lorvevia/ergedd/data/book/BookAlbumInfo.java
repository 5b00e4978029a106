package com.lorvevia.ergedd.data.book;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import com.lorvevia.ergedd.data.PayType;

import java.io.Serializable;

/**
 * A picture book collection. Empty and "0" prices count as free: with both prices free it is free
 * (NORMAL), with only the VIP price free it is free for VIPs (VIP), else it is bought (PAY).
 */
public class BookAlbumInfo implements Parcelable, Serializable {
    private int id;
    private String name;
    private String description;
    private String cost;
    private String price;
    private String vip_price;
    private int count;
    private int free;
    private String expires_at;
    private BookImgInfo ext;

    /**
     * Local flag of the buy dialog, not sent by the server.
     */
    private boolean showMath;

    public BookAlbumInfo() {
    }

    protected BookAlbumInfo(Parcel in) {
        id = in.readInt();
        name = in.readString();
        description = in.readString();
        cost = in.readString();
        price = in.readString();
        vip_price = in.readString();
        count = in.readInt();
        free = in.readInt();
        expires_at = in.readString();
        ext = in.readParcelable(BookImgInfo.class.getClassLoader());
        showMath = in.readByte() != 0;
    }

    public static final Creator<BookAlbumInfo> CREATOR = new Creator<BookAlbumInfo>() {
        @Override
        public BookAlbumInfo createFromParcel(Parcel in) {
            return new BookAlbumInfo(in);
        }

        @Override
        public BookAlbumInfo[] newArray(int size) {
            return new BookAlbumInfo[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeString(cost);
        dest.writeString(price);
        dest.writeString(vip_price);
        dest.writeInt(count);
        dest.writeInt(free);
        dest.writeString(expires_at);
        dest.writeParcelable(ext, flags);
        dest.writeByte((byte) (showMath ? 1 : 0));
    }

    private static boolean isFree(String value) {
        return TextUtils.isEmpty(value) || "0".equals(value);
    }

    public PayType getPayType() {
        if (isFree(price) && isFree(vip_price)) {
            return PayType.NORMAL;
        }
        if (isFree(vip_price)) {
            return PayType.VIP;
        }
        return PayType.PAY;
    }

    /**
     * Payable unless both prices are "0"; a null price counts as payable, as in BookDetailInfo.
     */
    public boolean canPay() {
        return !"0".equals(price) || !"0".equals(vip_price);
    }

    /**
     * Whether the collection is bought rather than free or free for VIPs.
     */
    public boolean isPurchase() {
        return getPayType() == PayType.PAY;
    }

    /**
     * True when the VIP price is no lower than the price, i.e. both strings are equal.
     */
    public boolean isNoCheap() {
        return !TextUtils.isEmpty(price) && !TextUtils.isEmpty(vip_price) && price.equals(vip_price);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getCost() {
        return cost;
    }

    public String getPrice() {
        return price;
    }

    public String getVip_price() {
        return vip_price;
    }

    public int getCount() {
        return count;
    }

    public int getFree() {
        return free;
    }

    public String getExpires_at() {
        return expires_at;
    }

    public BookImgInfo getExt() {
        return ext;
    }

    public boolean isShowMath() {
        return showMath;
    }

    public void setShowMath(boolean showMath) {
        this.showMath = showMath;
    }
}
