/*
 * Carries the settings for an ad animation: run length, repeat count, gap between runs, cancel
 * flag, random-or-assigned choice, an A/B flag and two refresh times. AdAnimConfigManager builds
 * and fills these; its presets pass times in milliseconds, for example 10 * 1000 for a ten-second
 * interval.
 */
package com.lorvevia.ergedd.data.ad;

public class AdAnimConfig {
    /**
     * Every field is a primitive, so a fresh instance reads 0 or false until a setter runs.
     */
    private long animExcTime;
    private int repeatCount;
    private long interval;
    private boolean isCancelAD;
    private boolean isRandom;
    /**
     * Holds an animation resource id. Among the manager's presets only getD sets it, to an R.anim
     * value; the others leave it at 0.
     */
    private int assignAnim;
    private boolean isABTest;
    /**
     * Only the manager's getE preset sets the two refresh times, each to 30 * 1000; the other
     * presets leave both at 0.
     */
    private long b1RefreshTime;
    private long b2RefreshTime;

    public long getAnimExcTime() {
        return animExcTime;
    }

    public int getAssignAnim() {
        return assignAnim;
    }

    public long getB1RefreshTime() {
        return b1RefreshTime;
    }

    public long getB2RefreshTime() {
        return b2RefreshTime;
    }

    public long getInterval() {
        return interval;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public boolean isABTest() {
        return isABTest;
    }

    public boolean isCancelAD() {
        return isCancelAD;
    }

    public boolean isRandom() {
        return isRandom;
    }

    /**
     * The boolean accessors use the is-prefix for reads and drop the prefix on writes, so
     * setABTest writes isABTest and isABTest() reads it back.
     */
    public void setABTest(boolean ABTest) {
        isABTest = ABTest;
    }

    public void setAnimExcTime(long animExcTime) {
        this.animExcTime = animExcTime;
    }

    public void setAssignAnim(int assignAnim) {
        this.assignAnim = assignAnim;
    }

    public void setB1RefreshTime(long b1RefreshTime) {
        this.b1RefreshTime = b1RefreshTime;
    }

    public void setB2RefreshTime(long b2RefreshTime) {
        this.b2RefreshTime = b2RefreshTime;
    }

    public void setCancelAD(boolean cancelAD) {
        isCancelAD = cancelAD;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setRandom(boolean random) {
        isRandom = random;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }

    @Override
    public String toString() {
        return "AdAnimConfig{" +
                "animExcTime=" + animExcTime +
                ", repeatCount=" + repeatCount +
                ", interval=" + interval +
                ", isCancelAD=" + isCancelAD +
                ", isRandom=" + isRandom +
                ", assignAnim=" + assignAnim +
                ", isABTest=" + isABTest +
                ", b1RefreshTime=" + b1RefreshTime +
                ", b2RefreshTime=" + b2RefreshTime +
                '}';
    }
}
