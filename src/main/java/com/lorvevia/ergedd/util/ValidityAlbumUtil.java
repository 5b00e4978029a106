/*
 * Keeps one time-limited album in AppSettings and hands it out only until its validity date
 * passes. Each read parses the album's yyyy-MM-dd validity string and compares it against
 * currentTimer, which holds the class-load time until updateDate replaces it. An expired entry is
 * erased from settings, so later reads see nothing. The two getValidity*Album methods return the
 * stored album in place of the caller's album when both ids match and the stored entry has not
 * expired.
 */
package com.lorvevia.ergedd.util;

import android.text.TextUtils;

import com.lorvevia.ergedd.App;
import com.lorvevia.ergedd.data.Album;
import com.lorvevia.ergedd.data.ValidityAlbumInfo;
import com.lorvevia.ergedd.data.audio.AudioPlaylistModel;

import java.util.Date;

import common.AppSettings;

public class ValidityAlbumUtil {
    public static final String TIMER_FORMAT = "yyyy-MM-dd";
    /**
     * Reference time for expiry checks; it stays at class-load time until updateDate is called, so
     * a long-running process compares against that earlier moment.
     */
    private static long currentTimer = System.currentTimeMillis();

    public static ValidityAlbumInfo getValidityAlbum() {
        ValidityAlbumInfo info = getAlbum();
        if (info == null) {
            return null;
        }
        String dateString = null;
        int type = info.getType();
        // 1: video album, 2: audio album
        if (type == 1) {
            if (info.getVideoAlbum() != null) {
                dateString = info.getVideoAlbum().getValidity();
            }
        } else if (type == 2) {
            if (info.getAudioAlbum() != null) {
                dateString = info.getAudioAlbum().getValidity();
            }
        }
        // A type other than 1 or 2, a missing album, or an empty validity all return null here
        // without clearing the stored entry.
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        long validity = TimeUtils.getDateFormatLong(dateString, TIMER_FORMAT);
        // Expiry removes the whole stored entry, whichever album type it held.
        if (validity < currentTimer) {
            clearAlbum();
            return null;
        }
        return info;
    }

    public static ValidityAlbumInfo getAlbum() {
        return AppSettings.getInstance(
                App.getInstance().getApplicationContext()).getAlbumInfo();
    }

    public static void setAlbumInfo(ValidityAlbumInfo albumInfo) {
        AppSettings.getInstance(
                App.getInstance().getApplicationContext()).setAlbumInfo(albumInfo);
    }

    public static void clearAlbum() {
        AppSettings.getInstance(
                App.getInstance().getApplicationContext()).setAlbumInfo(null);
    }

    public static void updateDate(Date date) {
        // A null date resets the reference time to now.
        date = date == null ? new Date() : date;
        currentTimer = date.getTime();
    }

    public static String currentUpdateFormat(String fomat) {
        return TimeUtils.format(currentTimer, fomat);
    }

    public static Album getValidityVideoAlbum(Album videoAlbum) {
        if (videoAlbum == null) {
            return videoAlbum;
        }
        ValidityAlbumInfo info = getAlbum();
        if (info != null && info.getVideoAlbum() != null) {
            Album album = info.getVideoAlbum();
            // Ids differ: the stored entry belongs to another album and is left untouched.
            if (videoAlbum.getId() != album.getId()) {
                return videoAlbum;
            }
            String validity = album.getValidity();
            if (TextUtils.isEmpty(validity)) {
                return videoAlbum;
            }
            long v = TimeUtils.getDateFormatLong(validity, TIMER_FORMAT);
            if (v < currentTimer) {
                clearAlbum();
                return videoAlbum;
            }
            // Returns the stored copy, which carries the validity, rather than the caller's
            // object.
            return album;
        }
        return videoAlbum;
    }


    public static AudioPlaylistModel getValidityAudioAlbum(AudioPlaylistModel audioAlbum) {
        if (audioAlbum == null) {
            return audioAlbum;
        }
        ValidityAlbumInfo info = getAlbum();
        if (info != null && info.getAudioAlbum() != null) {
            AudioPlaylistModel album = info.getAudioAlbum();
            if (audioAlbum.getId() != album.getId()) {
                return audioAlbum;
            }
            String validity = album.getValidity();
            if (TextUtils.isEmpty(validity)) {
                return audioAlbum;
            }
            long v = TimeUtils.getDateFormatLong(validity, TIMER_FORMAT);
            if (v < currentTimer) {
                clearAlbum();
                return audioAlbum;
            }
            return album;
        }
        return audioAlbum;
    }
}
