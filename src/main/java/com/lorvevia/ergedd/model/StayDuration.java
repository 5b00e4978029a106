package com.lorvevia.ergedd.model;

/**
 * Time spent on a page, in ms. A stay on a home item has its item type and id; any other stay has
 * a source and key and is reported as a DistriutionEfficiency.
 */
public class StayDuration {
    private long stayDurationId;
    private String source;
    private String key;
    private String item_type;
    private int item_id;
    private long duration;
    private boolean finished;

    /**
     * Drops what the stay report of a home item does not carry: the source and key and the local
     * finished flag.
     */
    public void clear() {
        source = null;
        key = null;
        finished = false;
    }

    public DistriutionEfficiency getDistriutionEfficiency() {
        return new DistriutionEfficiency(stayDurationId, item_type, item_id, source, key, duration);
    }

    public long getStayDurationId() {
        return stayDurationId;
    }

    public void setStayDurationId(long stayDurationId) {
        this.stayDurationId = stayDurationId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setItem_type(String item_type) {
        this.item_type = item_type;
    }

    public void setItem_id(int item_id) {
        this.item_id = item_id;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }
}
