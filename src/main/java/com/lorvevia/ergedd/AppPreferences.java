/*
 * A singleton over the SharedPreferences file "app_preferences". Play reports, audio reports, stay
 * durations and distribution records are each kept as one JSON string under their own key.
 * readList parses such a string with Gson into a new list, the method changes that list, and
 * writeList stores the whole list back. The methods that read and rewrite these lists are
 * synchronized on the instance, so two such updates do not overlap. The remaining methods read or
 * write one key, with a default when the key is unset.
 */
package com.lorvevia.ergedd;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvevia.ergedd.data.PlayReport;
import com.lorvevia.ergedd.data.PlayReportAudio;
import com.lorvevia.ergedd.model.DistriutionEfficiency;
import com.lorvevia.ergedd.model.StayDuration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Preferences of the older code path: player and network settings, the ad timing the server set,
 * launch bookkeeping, and the play reports, stay durations and distribution records kept until
 * they are uploaded.
 */
public class AppPreferences {

    private static final String NAME = "app_preferences";
    private static AppPreferences instance;

    private final SharedPreferences sp;
    private final Gson gson = new Gson();

    private AppPreferences(Context context) {
        // The application context is kept, so the long-lived singleton does not hold on to an
        // activity.
        sp = context.getApplicationContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /**
     * Only the first caller's context is used; the contexts of later calls are ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    // ------------------------------------------------------------ lists kept as JSON

    private <T> List<T> readList(String key, Type type) {
        String json = sp.getString(key, null);
        // A key that was never written, or was removed by a clear method, reads as an empty list.
        if (json == null) {
            return new ArrayList<>();
        }
        try {
            // The Type carries the element class that Gson needs for a generic list. Malformed
            // JSON, or JSON that parses to null, also yields an empty list, and the next write
            // then replaces the stored value.
            List<T> list = gson.fromJson(json, type);
            return list == null ? new ArrayList<T>() : list;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private void writeList(String key, List<?> list) {
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the next readList already sees the new list.
        sp.edit().putString(key, gson.toJson(list)).apply();
    }

    /**
     * Each TypeToken is an anonymous subclass, which keeps the generic element type that erasure
     * would otherwise drop. The tokens are built once and reused.
     */
    private static final Type PLAY_REPORTS = new TypeToken<List<PlayReport>>() {
    }.getType();
    private static final Type AUDIO_REPORTS = new TypeToken<List<PlayReportAudio>>() {
    }.getType();
    private static final Type STAY_DURATIONS = new TypeToken<List<StayDuration>>() {
    }.getType();
    private static final Type EFFICIENCIES = new TypeToken<List<DistriutionEfficiency>>() {
    }.getType();

    // ------------------------------------------------------------ play reports

    public synchronized void addPlayReport(PlayReport report) {
        if (report == null) {
            return;
        }
        // Every add parses the whole stored list, appends one item and serializes everything
        // again, so the cost of an add grows with the number of reports waiting.
        List<PlayReport> list = readList("play_reports", PLAY_REPORTS);
        list.add(report);
        writeList("play_reports", list);
    }

    public void savePlayReport(PlayReport report) {
        addPlayReport(report);
    }

    public synchronized List<PlayReport> getPlayReports() {
        return readList("play_reports", PLAY_REPORTS);
    }

    public List<PlayReport> getVideoPlayReports() {
        return getPlayReports();
    }

    public synchronized void clearPlayReports() {
        // The key is removed rather than set to an empty list; readList treats both as empty.
        sp.edit().remove("play_reports").apply();
    }

    public void clearVideoPlayReports() {
        clearPlayReports();
    }

    public synchronized List<PlayReportAudio> getPlayReportAudios() {
        return readList("audio_play_reports", AUDIO_REPORTS);
    }

    public List<PlayReportAudio> getAudioPlayReports() {
        return getPlayReportAudios();
    }

    public synchronized void clearPlayReportAudios() {
        sp.edit().remove("audio_play_reports").apply();
    }

    public void clearAudioPlayReports() {
        clearPlayReportAudios();
    }

    // ------------------------------------------------------------ stay durations

    /** Keeps a stay duration for the upload; one without an id gets the current time as id. */
    public synchronized void addStayDuration(StayDuration duration) {
        if (duration == null) {
            return;
        }
        // An id of 0 counts as unset and becomes the current time in milliseconds. Two durations
        // added within the same millisecond therefore get the same id.
        if (duration.getStayDurationId() == 0) {
            duration.setStayDurationId(System.currentTimeMillis());
        }
        List<StayDuration> list = readList("stay_durations", STAY_DURATIONS);
        list.add(duration);
        writeList("stay_durations", list);
    }

    public void saveStayDuration(StayDuration duration) {
        addStayDuration(duration);
    }

    public synchronized List<StayDuration> getStayDurations() {
        return readList("stay_durations", STAY_DURATIONS);
    }

    /** After an upload: an uploaded duration leaves the list, one that failed stays for the next try. */
    public synchronized void updateStayDurationUpload(boolean uploaded, long stayDurationId) {
        // A failed upload returns before reading, so the stored list stays exactly as it was.
        if (!uploaded) {
            return;
        }
        List<StayDuration> list = readList("stay_durations", STAY_DURATIONS);
        Iterator<StayDuration> it = list.iterator();
        while (it.hasNext()) {
            // Every entry with this id is removed, not only the first one.
            if (it.next().getStayDurationId() == stayDurationId) {
                it.remove();
            }
        }
        writeList("stay_durations", list);
    }

    /** After uploading all kept durations: uploaded empties the list. */
    public synchronized void updateAllStayDurationUpload(boolean uploaded) {
        // With false nothing changes, and the durations wait for the next upload.
        if (uploaded) {
            sp.edit().remove("stay_durations").apply();
        }
    }

    public void setStayDurationFlag(boolean flag) {
        sp.edit().putBoolean("stay_duration_flag", flag).apply();
    }

    // ------------------------------------------------------------ distribution records

    public synchronized List<DistriutionEfficiency> getDistriutionEfficiencies() {
        return readList("distribution_efficiencies", EFFICIENCIES);
    }

    public List<DistriutionEfficiency> getDistributionEfficiencies() {
        return getDistriutionEfficiencies();
    }

    /** Drops the records up to and including the given id (the uploaded ones). */
    public synchronized void removeDistriutionEfficiencies(long id) {
        List<DistriutionEfficiency> list = readList("distribution_efficiencies", EFFICIENCIES);
        Iterator<DistriutionEfficiency> it = list.iterator();
        while (it.hasNext()) {
            // The comparison is <=, so with id 7 the records with ids 1 through 7 are dropped and
            // id 8 is kept.
            if (it.next().getId() <= id) {
                it.remove();
            }
        }
        writeList("distribution_efficiencies", list);
    }

    public void updateDistriutionEfficiencyUpload(boolean uploading) {
        // Only the flag is stored here; the stored records are not touched.
        sp.edit().putBoolean("distribution_uploading", uploading).apply();
    }

    public void setDistributionFlag(boolean flag) {
        sp.edit().putBoolean("distribution_flag", flag).apply();
    }

    public void saveLastDistributionId(long id) {
        sp.edit().putLong("last_distribution_id", id).apply();
    }

    // ------------------------------------------------------------ ads

    /** Seconds before the first ad of a video; -1 (the default) means no ad. */
    public long getAdDelay() {
        return sp.getLong("ad_delay", -1L);
    }

    /** Seconds after which an ad may be skipped; -1 (the default) means it cannot be skipped. */
    public long getAdSkipTime() {
        return sp.getLong("ad_skip_time", -1L);
    }

    /** Milliseconds between two ads. */
    public long getAdInterval() {
        // 0 when the server never set an interval.
        return sp.getLong("ad_interval", 0L);
    }

    /** Plays before the first ad. */
    public int getAdMinPlayCount() {
        // 0 when never set.
        return sp.getInt("ad_min_play_count", 0);
    }

    public long getLastAdTime() {
        return sp.getLong("last_ad_time", 0L);
    }

    public long getPlayCount() {
        return sp.getLong("play_count", 0L);
    }

    public void setPlayCount(long count) {
        // The play count is only stored here; the caller works out the new value.
        sp.edit().putLong("play_count", count).apply();
    }

    public long getVideoPlayCount() {
        return sp.getLong("video_play_count", 0L);
    }

    public void setVideoPlayCount(long count) {
        sp.edit().putLong("video_play_count", count).apply();
    }

    public void setHaveAdvertisement(boolean have) {
        sp.edit().putBoolean("have_advertisement", have).apply();
    }

    public void setBaiduBannerClickTimeSpan(int seconds) {
        sp.edit().putInt("baidu_banner_click_time_span", seconds).apply();
    }

    public void setBaiduBannerShowLimit(int limit) {
        sp.edit().putInt("baidu_banner_show_limit", limit).apply();
    }

    public void setBaiduBannerShowStartSeconds(int seconds) {
        sp.edit().putInt("baidu_banner_show_start_seconds", seconds).apply();
    }

    // ------------------------------------------------------------ player and network settings

    /** 12 plays the list in order, 21 repeats one item. */
    public int getPlayMode() {
        // 12 is the default when no mode has been stored.
        return sp.getInt("play_mode", 12);
    }

    public void setPlayMode(int mode) {
        sp.edit().putInt("play_mode", mode).apply();
    }

    public void setVideoPlayMode(int mode) {
        sp.edit().putInt("video_play_mode", mode).apply();
    }

    public void setAudioPlayMode(int mode) {
        sp.edit().putInt("audio_play_mode", mode).apply();
    }

    public boolean isIqiyiEnabled() {
        return sp.getBoolean("iqiyi_enabled", false);
    }

    /**
     * There is no setter in this class, so it reads true until the key is written elsewhere.
     */
    public boolean isWifiOnly() {
        return sp.getBoolean("wifi_only", true);
    }

    public boolean isMobileNetworkAlert() {
        return sp.getBoolean("mobile_network_alert", true);
    }

    public boolean isMobileNetworkPromptEnabled() {
        return isMobileNetworkAlert();
    }

    public boolean isProxyCacheEnabled() {
        // Defaults to true until setProxyCacheEnabled stores a value.
        return sp.getBoolean("proxy_cache_enabled", true);
    }

    public void setProxyCacheEnabled(boolean enabled) {
        sp.edit().putBoolean("proxy_cache_enabled", enabled).apply();
    }

    public boolean isVideoCacheEnabled() {
        return sp.getBoolean("video_cache_enabled", true);
    }

    public void setVideoCacheEnabled(boolean enabled) {
        sp.edit().putBoolean("video_cache_enabled", enabled).apply();
    }

    public boolean isDailyScheduleEnabled() {
        return sp.getBoolean("daily_schedule_enabled", false);
    }

    public boolean isDownloadDuringPlay() {
        return sp.getBoolean("download_during_play", false);
    }

    public boolean isLowQualityVideo() {
        return sp.getBoolean("low_quality_video", false);
    }

    // ------------------------------------------------------------ launch bookkeeping

    public long getInstallTime() {
        // 0 means no install time has been stored yet.
        return sp.getLong("install_time", 0L);
    }

    public void setInstallTime(long time) {
        sp.edit().putLong("install_time", time).apply();
    }

    public void setAppLaunched(boolean launched) {
        sp.edit().putBoolean("app_launched", launched).apply();
    }

    public void setExitFlag(int flag) {
        sp.edit().putInt("exit_flag", flag).apply();
    }

    public int getLastTab() {
        // Tab 0 when none has been stored.
        return sp.getInt("last_tab", 0);
    }

    public void setLastTab(int tab) {
        sp.edit().putInt("last_tab", tab).apply();
    }

    public long getLastPlayCountUploadTime() {
        return sp.getLong("last_play_count_upload_time", 0L);
    }

    public void setLastPlayCountUploadTime(long time) {
        sp.edit().putLong("last_play_count_upload_time", time).apply();
    }

    public long getLastBindDeviceTime() {
        return sp.getLong("last_bind_device_time", 0L);
    }

    public void setRefererKey(String key) {
        sp.edit().putString("referer_key", key).apply();
    }

    /** The referer key the server handed out (setRefererKey), sent as the video requests' Referer. */
    public String getReferer() {
        // null when the server has not yet handed out a key.
        return sp.getString("referer_key", null);
    }
}
