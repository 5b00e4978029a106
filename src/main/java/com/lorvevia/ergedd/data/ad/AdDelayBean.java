/*
 * Records a delay for one ad id: a timestamp, the delay still to apply, the accumulated total
 * delay, and a level. The class does no arithmetic itself, so keeping totalDelayMinute consistent
 * with delayMinute is up to the caller.
 */
package com.lorvevia.ergedd.data.ad;

public class AdDelayBean {
    private String ads_id;
    private long currentTime;
    private long delayMinute;//需要延时的时间
    private long totalDelayMinute;//总延时时间
    /**
     * Starts at -1 rather than 0, so a bean that never had setLevel called reports -1.
     */
    private int level = -1;

    public String getAds_id() {
        return ads_id;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getDelayMinute() {
        return delayMinute;
    }

    public int getLevel() {
        return level;
    }

    public long getTotalDelayMinute() {
        return totalDelayMinute;
    }

    public void setAds_id(String ads_id) {
        this.ads_id = ads_id;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setDelayMinute(long delayMinute) {
        this.delayMinute = delayMinute;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTotalDelayMinute(long totalDelayMinute) {
        this.totalDelayMinute = totalDelayMinute;
    }
}
