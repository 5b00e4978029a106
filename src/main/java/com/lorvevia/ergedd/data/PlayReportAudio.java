/*
 * Records one audio playback session by id, start and end times, end position and duration, and
 * applies the same two-day freshness check as the video report.
 */
package com.lorvevia.ergedd.data;

import java.io.Serializable;

public class PlayReportAudio implements Serializable {
    String audio_id;
    long end_time;
    long start_time;

    private long end_position;
    private long duration;

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setAudio_id(String audio_id) {
        this.audio_id = audio_id;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public String getAudio_id() {
        return audio_id;
    }

    /**
     * Returns false when start_time, in seconds, lies in the future or more than 172,800,000 ms
     * (two days) in the past; otherwise returns true.
     */
    public boolean filter() {
        long current = System.currentTimeMillis();
        long diff = current - getStart_time() * 1000;
        if (diff > 1000 * 60 * 60 * 24 * 2 || diff < 0)
            return false;
        return true;
    }

    public void setEnd_position(long end_position) {
        this.end_position = end_position;
    }

    public long getEnd_position() {
        return end_position;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
