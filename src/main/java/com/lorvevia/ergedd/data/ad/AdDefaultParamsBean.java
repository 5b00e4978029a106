/*
 * Holds default ad parameters: banner id, sid, bid floor, price and display mode. bidfloor,
 * displayMode and price have no access modifier, so other classes in com.lorvevia.ergedd.data.ad
 * can use them directly.
 */
package com.lorvevia.ergedd.data.ad;

public class AdDefaultParamsBean {
    private String bannerId;
    long bidfloor = 0;
    /**
     * Starts at 2, while bidfloor and price start at 0 and the two strings at null.
     */
    int displayMode = 2;
    private String sid;
    long price = 0;

    public String getBannerId() {
        return bannerId;
    }

    public long getBidfloor() {
        return bidfloor;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public long getPrice() {
        return price;
    }

    public String getSid() {
        return sid;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public void setBidfloor(long bidfloor) {
        this.bidfloor = bidfloor;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public void setPrice(long price) {
        this.price = price;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }
}
