/*
 * Keeps the audio player's current state in a static cache that is lazily restored from JSON held
 * in AppSettings. setCurrent replaces the cache and writes it back as JSON, so a restart resumes
 * the same playlist, index and position.
 */
package com.lorvevia.ergedd.data;

import android.text.TextUtils;

import com.lorvevia.ergedd.data.audio.AudioModel;
import com.lorvevia.ergedd.util.JSONUtil;

import java.util.ArrayList;
import java.util.List;

import v1.AppContextHolder;
import common.AppSettings;

public class AudioPlayerState {
    private static AudioPlayerState current;
    long currentPlayPosition;
    long songDuration;
    int playlistId;
    String playListName;
    /**
     * Starts as an empty list, which getCurrent treats as no saved state.
     */
    List<AudioModel> audios = new ArrayList<>();
    int index;
    boolean searchStatus;


    /**
     * An empty stored string leaves the cache null, so later calls read settings again. A state
     * whose audio list is null or empty stays cached but is reported as null, so callers get null
     * whenever there is nothing to play.
     */
    public static AudioPlayerState getCurrent() {
        if (current == null) {
            try {
                String state = AppSettings.getInstance(AppContextHolder.getContext()).getAudioPlayerState();
                if (!TextUtils.isEmpty(state)) {
                    current = JSONUtil.toObject(state, AudioPlayerState.class);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (current == null || current.getAudios() == null ||
                current.getAudios().size() == 0) {
            return null;
        }

        return current;
    }

    /**
     * Updates memory and storage together, so the next getCurrent after a restart sees the same
     * state.
     */
    public static void setCurrent(AudioPlayerState current) {
        AudioPlayerState.current = current;
        AppSettings.getInstance(AppContextHolder.getContext()).setAudioPlayerState(JSONUtil.toJSON(current));
    }

    public List<AudioModel> getAudios() {
        return audios;
    }

    public long getCurrentPlayPosition() {
        return currentPlayPosition;
    }

    public int getIndex() {
        return index;
    }

    public String getPlayListName() {
        return playListName;
    }

    public int getPlaylistId() {
        return playlistId;
    }

    public long getSongDuration() {
        return songDuration;
    }

    public boolean isSearchStatus() {
        return searchStatus;
    }

    public void setAudios(List<AudioModel> audios) {
        this.audios = audios;
    }

    public void setCurrentPlayPosition(long currentPlayPosition) {
        this.currentPlayPosition = currentPlayPosition;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setPlayListName(String playListName) {
        this.playListName = playListName;
    }

    public void setPlaylistId(int playlistId) {
        this.playlistId = playlistId;
    }

    public void setSearchStatus(boolean searchStatus) {
        this.searchStatus = searchStatus;
    }

    public void setSongDuration(long songDuration) {
        this.songDuration = songDuration;
    }
}
