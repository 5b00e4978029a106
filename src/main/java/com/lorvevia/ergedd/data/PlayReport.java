/*
 * Collects one video playback session for reporting: ids, start and end times, progress, end
 * position, an online flag, related-album info and a cache config object. It also holds four lists
 * of Extra events, for prepares, loads, lags and failures. The add methods cap each list, at 5
 * entries or 10 for lags, and drop the rest without notice. checkReports() rejects a batch of more
 * than 100 reports or any report with more than 10 lags, fails or loads, and filter() keeps only
 * reports started within the last two days.
 */
package com.lorvevia.ergedd.data;

import com.danikula.videocache.ProxyCache;
import com.lorvevia.ergedd.ui.phone.player.VideoUrlFetcher;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlayReport implements Serializable {

    String video_id;
    String mark;
    long play_progress;
    long duration;
    long end_time;
    long start_time;
    boolean online;
    long end_position;
    /**
     * The lists start empty rather than null, so the add methods, getters and checkReports() can
     * call size() on a newly built report.
     */
    ArrayList<Extra> loads = new ArrayList<>();
    ArrayList<Extra> lags = new ArrayList<>();
    ArrayList<Extra> fails = new ArrayList<>();
    ArrayList<Extra> prepare = new ArrayList<>();

    ProxyCache.b_2 config;
    RelatedAlbum related_stats;
    long backRestTime;

    public static class RelatedAlbum {
        /**
         * A source that is null, zero or negative leaves source as null; for example
         * RelatedAlbum(7, 0) keeps only album_id 7.
         */
        public RelatedAlbum(Integer album_id, Integer source) {
            this.album_id = album_id;
            if (source != null && source > 0)
                this.source = source;
        }

        Integer album_id;
        Integer source;

        public RelatedAlbum(Integer album_id) {
            this.album_id = album_id;
        }

        public void setAlbum_id(int album_id) {
            this.album_id = album_id;
        }

        public int getAlbum_id() {
            return album_id;
        }

        public void setSource(int source) {
            this.source = source;
        }

        public int getSource() {
            return source;
        }
    }

    /**
     * Each call replaces any earlier related_stats object rather than merging with it.
     */
    public void setRelated_stats(Integer albumId, Integer source) {
        related_stats = new RelatedAlbum(albumId, source);
    }

    public void setRelated_stats(Integer album_id) {
        related_stats = new RelatedAlbum(album_id);
    }

    public ProxyCache.b_2 getConfig() {
        return config;
    }

    public void setBackRestTime(long backRestTime) {
        this.backRestTime = backRestTime;
    }

    public long getBackRestTime() {
        return backRestTime;
    }

    public void setConfig(ProxyCache.b_2 config) {
        this.config = config;
    }

    /**
     * One timed playback event. The constructor used decides which fields are set: the first takes
     * a duration and URL, the second an error code and URL, and the third takes its code and URL
     * from an ErrorInfo.
     */
    public static class Extra {

        /**
         * 时间点
         **/
        long time;
        /**
         * 播放的position点
         **/
        long position;

        /**
         * 持续时长
         **/
        long duration;

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public long getPosition() {
            return position;
        }

        public void setPosition(long position) {
            this.position = position;
        }

        public long getDuration() {
            return duration;
        }

        public void setDuration(long duration) {
            this.duration = duration;
        }

        String url;

        String error_code;

        public String getError_code() {
            return error_code;
        }

        public void setError_code(String error_code) {
            this.error_code = error_code;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        String header_info;

        public String getHeader_info() {
            return header_info;
        }

        public void setHeader_info(String header_info) {
            this.header_info = header_info;
        }

        String header_code;

        public String getHeader_code() {
            return header_code;
        }

        public void setHeader_code(String header_code) {
            this.header_code = header_code;
        }

        String error_stack;

        public String getError_stack() {
            return error_stack;
        }

        public void setError_stack(String error_stack) {
            this.error_stack = error_stack;
        }

        public Extra(long time, long position, long duration, String url) {
            this.time = time;
            this.position = position;
            this.duration = duration;
            this.url = url;
        }

        public Extra(long time, long position, String url, String error_code) {
            this.time = time;
            this.position = position;
            this.error_code = error_code;
            this.url = url;
        }

        /**
         * position stays 0 here. With a null error_info only time and duration are set, and a URL
         * of 1024 characters or more is dropped while the error code is still kept.
         */
        public Extra(long time, long duration, VideoUrlFetcher.ErrorInfo error_info) {
            this.time = time;
            this.duration = duration;
            if (error_info != null) {
                this.error_code = error_info.getErrorCode();
                if (error_info.getUrl()!=null&&(error_info.getUrl().length() < 1024)) {
                    String url = error_info.getUrl();
                    this.url = url;
                }
            }
        }
    }

    /**
     * Keeps at most 5 entries; later ones are ignored.
     */
    public void addPrepare(Extra extra) {
        if (prepare.size() < 5)
            prepare.add(extra);
    }

    public void addLoad(Extra extra) {
        if (loads.size() < 5)
            loads.add(extra);
    }

    /**
     * Lags take up to 10 entries, twice the limit of the other lists.
     */
    public void addLag(Extra extra) {
        if (lags.size() < 10)
            lags.add(extra);
    }

    public void addFail(Extra extra) {
        if (fails.size() < 5)
            fails.add(extra);
    }


    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
    }

    public long getPlayProgress() {
        return play_progress;
    }

    public void setPlay_progress(long play_progress) {
        this.play_progress = play_progress;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    /**
     * start_time is in seconds, so it is scaled to milliseconds; 1000 * 60 * 60 * 24 * 2 is
     * 172,800,000 ms, which is two days and still fits in an int. A start 3 days ago gives a diff
     * of about 259,200,000 and is rejected, and a start in the future gives a negative diff and is
     * rejected too.
     */
    public boolean filter() {
        long current = System.currentTimeMillis();
        long diff = current - getStart_time() * 1000;
        if (diff > 1000 * 60 * 60 * 24 * 2 || diff < 0)
            return false;
        return true;
    }

    public long getEnd_position() {
        return end_position;
    }

    public ArrayList<Extra> getLoads() {
        return loads;
    }

    public ArrayList<Extra> getLags() {
        return lags;
    }

    public ArrayList<Extra> getFails() {
        return fails;
    }

    public void setEnd_position(long end_position) {
        this.end_position = end_position;
    }

    /**
     * More than 100 reports, or any one report with more than 10 lags, fails or loads, fails the
     * whole batch; the prepare list is not inspected. Reports filled only through the add methods
     * hold at most 5 loads and fails and 10 lags, so they pass the per-report test.
     */
    public static boolean checkReports(List<PlayReport> reports) {
        if (reports.size() > 100)
            return false;
        for (PlayReport report : reports) {
            if (report.getLags().size() > 10 || report.getFails().size() > 10 || report.getLoads().size() > 10)
                return false;
        }
        return true;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isOnline() {
        return online;
    }
}
