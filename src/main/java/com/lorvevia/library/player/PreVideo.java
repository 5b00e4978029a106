/*
 * Plain data holder for one video played first: its address, a reference id, its length and a lock
 * flag, with a getter and setter for each and no checks. Every field starts as null, 0 or false
 * until it is set.
 */
package com.lorvevia.library.player;

/**
 * A short video played before the main one (magnet or tea-timer video).
 */
public class PreVideo {
    private String url;
    private String referenceId;
    private long duration;
    private boolean lock;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getReferenceId() {
        return referenceId;
    }

    public void setReferenceId(String referenceId) {
        this.referenceId = referenceId;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public boolean isLock() {
        return lock;
    }

    public void setLock(boolean lock) {
        this.lock = lock;
    }
}
