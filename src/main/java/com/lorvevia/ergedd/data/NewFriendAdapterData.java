package com.lorvevia.ergedd.data;

/**
 * One row of the brand page: type 1 and 2 are the brand header rows, then albums and other brands.
 */
public class NewFriendAdapterData {
    private int type;
    private BrandStyle brandInfo;
    private Album album;
    private BrandEntranceItem friendInfo;

    public void setType(int type) {
        this.type = type;
    }

    public void setBrandInfo(BrandStyle brandInfo) {
        this.brandInfo = brandInfo;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setFriendInfo(BrandEntranceItem friendInfo) {
        this.friendInfo = friendInfo;
    }

    public int getType() {
        return type;
    }

    public BrandStyle getBrandInfo() {
        return brandInfo;
    }

    public Album getAlbum() {
        return album;
    }

    public BrandEntranceItem getFriendInfo() {
        return friendInfo;
    }
}
