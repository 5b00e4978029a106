/*
 * Describes a displayable entry with an optional video, two URLs, a display window and optional
 * display restrictions, and keeps per-id display counters in Hawk storage. show() adds one to the
 * count stored under "magnet_display_count_" + id, stores the current time under
 * "magnet_last_show_time_" + id and saves a view stat. filter() later reads those same two keys to
 * decide whether the entry may appear again, so show() must run on every real display. click()
 * only saves a click stat, and getPrevideo() turns the nested video into a player PreVideo tagged
 * with this entry's id.
 */
package com.lorvevia.ergedd.data;

import com.lorvevia.library.player.PreVideo;
import com.orhanobut.hawk.Hawk;

import java.io.Serializable;

import v1.AppContextHolder;
import common.AppSettings;

public class Magnet implements Serializable {
    String id;
    MagnetVideo video;
    String url_intro;
    String url;
    Restrictions restrictions;
    /**
     * Start and end of the display window in seconds since the epoch; filter() multiplies them by
     * 1000 to compare with System.currentTimeMillis(), and 0 leaves that side of the window open.
     */
    long start_time;
    long end_time;
    long duration;
    String placeId;
    String sid;
    float weight;

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    /**
     * The MagnetStat(id, 1, 0) records one view and no click; the counter is read, incremented and
     * written back as two separate Hawk calls.
     */
    public void show() {
        int displayCount = Hawk.get("magnet_display_count_" + id, 0);
        displayCount++;
        Hawk.put("magnet_display_count_" + id, displayCount);
        Hawk.put("magnet_last_show_time_" + id, System.currentTimeMillis());
        AppSettings.getInstance(AppContextHolder.getContext()).saveMagnetStat(new MagnetStat(id, 1, 0));
    }

    /**
     * Records one click and no view; it writes neither Hawk key, so clicks never affect filter().
     */
    public void click() {
        AppSettings.getInstance(AppContextHolder.getContext()).saveMagnetStat(new MagnetStat(id, 0, 1));
    }

    /**
     * Returns true when the entry may be shown now; with no restrictions it returns true at once,
     * without checking the display window. Example: max_display_count 3 rejects after three show()
     * calls, and display_rate 3600 rejects until 3600 * 1000 ms have passed since the last show.
     */
    public boolean filter() {
        if (restrictions == null)
            return true;
        // A max_display_count of 0 or less means no cap.
        if (restrictions.max_display_count > 0) {
            int displayCount = Hawk.get("magnet_display_count_" + id, 0);
            if (displayCount >= restrictions.max_display_count)
                return false;
        }
        if (restrictions.display_rate > 0) {
            // The 0L default for an id never shown makes the elapsed time very large, so the rate
            // check passes.
            long ml = Hawk.get("magnet_last_show_time_" + id, 0L);
            long current = System.currentTimeMillis();
            if (current - ml < restrictions.display_rate * 1000L)
                return false;
        }
        if (start_time != 0 && System.currentTimeMillis() < start_time * 1000)
            return false;
        if (end_time != 0 && System.currentTimeMillis() > end_time * 1000)
            return false;
        return true;
    }

    /**
     * Returns null when no video is attached; url and duration come from the nested video, not
     * from this entry's own url and duration fields.
     */
    public PreVideo getPrevideo() {
        if (video == null)
            return null;
        PreVideo preVideo = new PreVideo();
        preVideo.setReferenceId(id);
        preVideo.setUrl(video.getUrl());
        preVideo.setDuration(video.getDuration());
        return preVideo;
    }

    /**
     * Both limits apply only when positive, as filter() skips any that is 0 or negative.
     */
    public static class Restrictions implements Serializable {
        //显示频率，单位秒
        int display_rate;
        //最大显示次数
        int max_display_count;

        public int getDisplay_rate() {
            return display_rate;
        }

        public void setDisplay_rate(int display_rate) {
            this.display_rate = display_rate;
        }

        public int getMax_display_count() {
            return max_display_count;
        }

        public void setMax_display_count(int max_display_count) {
            this.max_display_count = max_display_count;
        }
    }

    public static class MagnetVideo implements Serializable {
        long duration;
        String url;
        String id;
        String magnet_id;

        public long getDuration() {
            return duration;
        }

        public String getUrl() {
            return url;
        }

        public String getId() {
            return id;
        }

        public String getMagnet_id() {
            return magnet_id;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setMagnet_id(String magnet_id) {
            this.magnet_id = magnet_id;
        }
    }

    public String getPlaceId() {
        return placeId;
    }

    public void setPlaceId(String placeId) {
        this.placeId = placeId;
    }

    public String getId() {
        return id;
    }


    public String getUrl_intro() {
        return url_intro;
    }

    public String getUrl() {
        return url;
    }

    public long getStart_time() {
        return start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public MagnetVideo getVideo() {
        return video;
    }

    public Restrictions getRestrictions() {
        return restrictions;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setVideo(MagnetVideo video) {
        this.video = video;
    }

    public void setUrl_intro(String url_intro) {
        this.url_intro = url_intro;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public void setRestrictions(Restrictions restrictions) {
        this.restrictions = restrictions;
    }


    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
