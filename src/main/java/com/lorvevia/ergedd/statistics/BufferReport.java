/*
 * Carries one buffering report: identifiers, playback position, resource, address and the
 * buffering start and end times. isCanReport derives buffer_time from those times and decides
 * whether the stall was long enough to report. toString prints the fields for logging.
 */
package com.lorvevia.ergedd.statistics;

import com.lorvevia.ergedd.util.Log;

import v1.AppContextHolder;
import v1.MiscPreference;

public class BufferReport {
    private int id;
    private String mark;
    private String dr;
    private long current_position;
    private long startBufferTime;
    private long buffer_time;

    public long getBuffer_time() {
        return buffer_time;
    }

    public void setBuffer_time(long buffer_time) {
        this.buffer_time = buffer_time;
    }

    public String getDr() {
        // Reads dr from MiscPreference rather than returning the field set by setDr, which only
        // toString prints; returns null if the preference lookup throws.
        try {
            return MiscPreference.getInstance(AppContextHolder.getContext().getApplicationContext()).getDr();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setDr(String dr) {
        this.dr = dr;
    }

    public long getEndBufferTime() {
        return endBufferTime;
    }

    public void setEndBufferTime(long endBufferTime) {
        this.endBufferTime = endBufferTime;
    }

    private long endBufferTime;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    private String ip;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getCurrentResource() {
        return currentResource;
    }

    public void setCurrentResource(String currentResource) {
        this.currentResource = currentResource;
    }

    private String currentResource;


    public long getStartBufferTime() {
        return startBufferTime;
    }

    public void setStartBufferTime(long startBufferTime) {
        this.startBufferTime = startBufferTime;
    }

    public long getCurrent_position() {
        return current_position;
    }

    public void setCurrent_position(long current_position) {
        this.current_position = current_position;
    }


    private int ts;


    public int getTs() {
        return ts;
    }

    public void setTs(int ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return "BufferReport{" +
                "id=" + id +
                ", dr='" + dr + "'" +
                ", current_position=" + current_position +
                ", buffer_time=" + buffer_time +
                ", ip='" + ip + "'" +
                ", ts=" + ts +
                ", currentResource='" + currentResource + "'" +
                ", endBufferTime=" + endBufferTime +
                ", startBufferTime=" + startBufferTime +
                ", mark='" + mark + "'" +
                '}';
    }

    public boolean isCanReport() {
        // With neither time set, buffering was never recorded, so there is nothing to report and
        // buffer_time is left untouched.
        if (this.endBufferTime == 0 && this.startBufferTime == 0) {
            return false;
        }
        // An end time of zero means buffering is still in progress, so the duration runs up to
        // now; both times are epoch milliseconds.
        if (this.endBufferTime == 0) {
            buffer_time = System.currentTimeMillis() - startBufferTime;
        } else {
            buffer_time = endBufferTime - startBufferTime;
        }
        Log.d("MBAgent","是否可以上报：" + (buffer_time > 3000) + " " + buffer_time);
        // Only stalls longer than three seconds count: start 10000 with end 14500 gives 4500 and
        // true, while end 12000 gives 2000 and false. Either way, buffer_time keeps the computed
        // value.
        return buffer_time > 3000;
    }

}
