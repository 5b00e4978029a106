package com.lorvevia.ergedd.data.video;

/**
 * Stop timer of the player: by time (presetTime in ms) or by count (presetTime videos).
 * remainingTime counts down from presetTime. custom marks a value the user picked himself.
 */
public class TimeSetModel {
    private int type;
    private long presetTime;
    private long remainingTime;
    private String content;
    private boolean custom;

    public TimeSetModel(int type, long presetTime, String content) {
        this(type, presetTime, content, false);
    }

    public TimeSetModel(int type, long presetTime, String content, boolean custom) {
        this.type = type;
        this.presetTime = presetTime;
        this.remainingTime = presetTime;
        this.content = content;
        this.custom = custom;
    }

    public int getType() {
        return type;
    }

    public long getPresetTime() {
        return presetTime;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public String getContent() {
        return content;
    }

    public boolean isCustom() {
        return custom;
    }
}
